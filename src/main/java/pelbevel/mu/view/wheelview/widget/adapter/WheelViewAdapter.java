package pelbevel.mu.view.wheelview.widget.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * Items of a WheelView. The wheel asks for each item's view once and keeps it.
 */
public interface WheelViewAdapter {
    int getItemsCount();

    View getItem(int index, View convertView, ViewGroup parent);
}
