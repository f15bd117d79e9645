package pelbevel.mu.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import pelbevel.mu.R;

/**
 * Full-width bottom popup with the camera, album and cancel buttons of popupwindow_selectphoto.
 * Their clicks go to the given listener, which dismisses the popup itself.
 */
public class SelectPhotoPopupWindow extends PopupWindow {

    public SelectPhotoPopupWindow(Context context, View.OnClickListener itemsOnClick) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.popupwindow_selectphoto, null);
        view.findViewById(R.id.btn_upload_pic_popupwindows_camera).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.btn_upload_pic_popupwindows_photo).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.btn_upload_pic_popupwindows_cancel).setOnClickListener(itemsOnClick);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setAnimationStyle(R.style.AnimBottom);
    }
}
