// Stand-in for com.yanzhenjie.recyclerview.swipe (recyclerview-swipe 1.0 API): a small replacement
// written for this project, not the library's code.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;

/**
 * One menu button: background drawable, optional image and text, size in pixels (or a
 * ViewGroup.LayoutParams constant). The setters return this for chaining.
 */
public class SwipeMenuItem {
    final Context mContext;
    int mBackground;
    int mImage;
    String mText;
    int mTextColor;
    int mWidth;
    int mHeight;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public SwipeMenuItem setBackgroundDrawable(int resId) {
        mBackground = resId;
        return this;
    }

    public SwipeMenuItem setImage(int resId) {
        mImage = resId;
        return this;
    }

    public SwipeMenuItem setText(String text) {
        mText = text;
        return this;
    }

    public SwipeMenuItem setTextColor(int color) {
        mTextColor = color;
        return this;
    }

    public SwipeMenuItem setWidth(int width) {
        mWidth = width;
        return this;
    }

    public SwipeMenuItem setHeight(int height) {
        mHeight = height;
        return this;
    }
}
