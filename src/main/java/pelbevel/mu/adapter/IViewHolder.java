package pelbevel.mu.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * The view side of one BaseListAdapter row: createView inflates the row, initView (called by
 * BaseViewHolder) finds its child views, updateView shows one item.
 */
public interface IViewHolder<T> {
    View createView(ViewGroup parent);

    void initView();

    void updateView(T item, int position);
}
