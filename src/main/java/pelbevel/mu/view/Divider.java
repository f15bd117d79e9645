/*
 * Row separators for a RecyclerView. getItemOffsets reserves mHeight pixels below each row, and
 * onDraw paints the drawable into that gap for every attached child, so both must use the same
 * height.
 */
package pelbevel.mu.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a horizontal line under every row of a vertical list: the theme's listDivider, or the
 * given drawable. Each row is offset by the line's height.
 */
public class Divider extends RecyclerView.ItemDecoration {
    private Drawable mDivider;
    private int mHeight;

    public Divider(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        Drawable divider = a.getDrawable(0);
        a.recycle();
        // If the theme has no listDivider, a fixed ColorDrawable is used, so this constructor
        // never leaves mDivider null.
        init(divider != null ? divider : new ColorDrawable(0x1F000000));
    }

    public Divider(Context context, @DrawableRes int drawableRes) {
        init(ContextCompat.getDrawable(context, drawableRes));
    }

    private void init(Drawable divider) {
        mDivider = divider;
        // The height is at least 1px, because a ColorDrawable reports an intrinsic height of -1
        // and would otherwise get no space.
        mHeight = Math.max(1, divider.getIntrinsicHeight());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, mHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Lines span the parent's width between its horizontal paddings, not the child's width.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The bottom margin puts the line just below the row's margin box, and the translation
            // keeps the line attached to rows while they animate.
            int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
            mDivider.setBounds(left, top, right, top + mHeight);
            mDivider.draw(c);
        }
    }
}
