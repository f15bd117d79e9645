package pelbevel.mu.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import pelbevel.mu.view.SelectPhotoPopupWindow;

/**
 * Shows the camera / album / cancel popup at the bottom of parent's window.
 */
public class PhotoUtilChange {

    public static SelectPhotoPopupWindow getPicPopupWindow(Context context, View.OnClickListener itemsOnClick, View parent) {
        SelectPhotoPopupWindow window = new SelectPhotoPopupWindow(context, itemsOnClick);
        window.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        return window;
    }
}
