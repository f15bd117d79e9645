// Stand-in for com.yanzhenjie.recyclerview.swipe (recyclerview-swipe 1.0 API): a small replacement
// written for this project, not the library's code.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import java.util.List;

/**
 * One row: the content fills the row, the right menu lies just past its right edge and the left
 * menu just before its left edge. Swiping scrolls the row sideways; on release it opens the menu
 * that is more than half shown, or closes. A tap on the content of an open row closes it.
 */
class SwipeMenuLayout extends ViewGroup implements Closeable {
    private static final int DURATION = 250;

    private final View mContentView;
    private final LinearLayout mLeftMenu;
    private final LinearLayout mRightMenu;
    private final Scroller mScroller;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private float mLastX;
    private boolean mDragging;

    SwipeMenuLayout(Context context, View contentView, SwipeMenu leftMenu, SwipeMenu rightMenu) {
        super(context);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        ViewGroup.LayoutParams contentParams = contentView.getLayoutParams();
        if (contentParams instanceof RecyclerView.LayoutParams) {
            setLayoutParams(new RecyclerView.LayoutParams((RecyclerView.LayoutParams) contentParams));
        } else {
            setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        int contentHeight = contentParams != null ? contentParams.height : LayoutParams.WRAP_CONTENT;
        mContentView = contentView;
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, contentHeight));
        mLeftMenu = createMenu(leftMenu.getMenuItems(), SwipeMenuRecyclerView.LEFT_DIRECTION);
        mRightMenu = createMenu(rightMenu.getMenuItems(), SwipeMenuRecyclerView.RIGHT_DIRECTION);
    }

    private LinearLayout createMenu(List<SwipeMenuItem> items, final int direction) {
        Context context = getContext();
        LinearLayout menu = new LinearLayout(context);
        menu.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < items.size(); i++) {
            SwipeMenuItem item = items.get(i);
            LinearLayout button = new LinearLayout(context);
            button.setOrientation(LinearLayout.VERTICAL);
            button.setGravity(Gravity.CENTER);
            if (item.mBackground != 0) {
                button.setBackgroundResource(item.mBackground);
            }
            if (item.mImage != 0) {
                ImageView image = new ImageView(context);
                image.setImageResource(item.mImage);
                button.addView(image);
            }
            if (item.mText != null) {
                TextView text = new TextView(context);
                text.setText(item.mText);
                text.setTextColor(item.mTextColor);
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                text.setGravity(Gravity.CENTER);
                button.addView(text);
            }
            final int menuPosition = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMenuItemClick(menuPosition, direction);
                }
            });
            menu.addView(button, new LinearLayout.LayoutParams(item.mWidth, item.mHeight));
        }
        addView(menu);
        return menu;
    }

    private void onMenuItemClick(int menuPosition, int direction) {
        ViewParent parent = getParent();
        if (parent instanceof SwipeMenuRecyclerView) {
            SwipeMenuRecyclerView recyclerView = (SwipeMenuRecyclerView) parent;
            if (recyclerView.mSwipeMenuItemClickListener != null) {
                recyclerView.mSwipeMenuItemClickListener.onItemClick(this, recyclerView.getChildAdapterPosition(this),
                        menuPosition, direction);
            }
        }
    }

    boolean isOpen() {
        return getScrollX() != 0;
    }

    @Override
    public void smoothCloseMenu() {
        smoothScrollTo(0);
    }

    void closeNow() {
        mScroller.abortAnimation();
        scrollTo(0, 0);
    }

    private void smoothScrollTo(int x) {
        mScroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, DURATION);
        invalidate();
        if (x != 0 && getParent() instanceof SwipeMenuRecyclerView) {
            ((SwipeMenuRecyclerView) getParent()).onMenuOpened(this);
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChild(mContentView, widthMeasureSpec, heightMeasureSpec);
        int width = resolveSize(mContentView.getMeasuredWidth(), widthMeasureSpec);
        int height = mContentView.getMeasuredHeight();
        setMeasuredDimension(width, height);
        int menuWidthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int menuHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        mLeftMenu.measure(menuWidthSpec, menuHeightSpec);
        mRightMenu.measure(menuWidthSpec, menuHeightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        mContentView.layout(0, 0, width, height);
        mRightMenu.layout(width, 0, width + mRightMenu.getMeasuredWidth(), height);
        mLeftMenu.layout(-mLeftMenu.getMeasuredWidth(), 0, 0, height);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                return isOpen() && ev.getX() >= -getScrollX() && ev.getX() <= getWidth() - getScrollX();
            case MotionEvent.ACTION_MOVE:
                return checkDrag(ev);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (checkDrag(ev)) {
                    int x = getScrollX() - (int) (ev.getX() - mLastX);
                    x = Math.max(-mLeftMenu.getMeasuredWidth(), Math.min(mRightMenu.getMeasuredWidth(), x));
                    scrollTo(x, 0);
                    mLastX = ev.getX();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    settle();
                } else if (isOpen()) {
                    smoothCloseMenu();
                }
                mDragging = false;
                break;
        }
        return true;
    }

    private void onDown(MotionEvent ev) {
        mDownX = mLastX = ev.getX();
        mDownY = ev.getY();
        mDragging = false;
        mScroller.abortAnimation();
    }

    private boolean checkDrag(MotionEvent ev) {
        if (!mDragging) {
            float dx = ev.getX() - mDownX;
            float dy = ev.getY() - mDownY;
            if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                mDragging = true;
                mLastX = ev.getX();
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return mDragging;
    }

    private void settle() {
        int rightWidth = mRightMenu.getMeasuredWidth();
        int leftWidth = mLeftMenu.getMeasuredWidth();
        if (rightWidth > 0 && getScrollX() > rightWidth / 2) {
            smoothScrollTo(rightWidth);
        } else if (leftWidth > 0 && getScrollX() < -leftWidth / 2) {
            smoothScrollTo(-leftWidth);
        } else {
            smoothCloseMenu();
        }
    }
}
