package pelbevel.mu.view.alphaviewpager;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A ViewPager narrower than its parent, whose side pages show beside the current one (the layout
 * turns clipChildren off). Callers forward the parent's touches here, so events are first moved
 * into this view's coordinates using their screen position. A tap on a side page makes that page
 * current and does not reach the page's own click listeners; taps on the current page do.
 */
public class ClipViewPager extends ViewPager {
    private final int mTouchSlop;
    private final int[] mLocation = new int[2];
    private final Rect mRect = new Rect();
    private float mDownX;
    private float mDownY;

    public ClipViewPager(Context context) {
        this(context, null);
    }

    public ClipViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        getLocationOnScreen(mLocation);
        float dx = ev.getRawX() - mLocation[0] - ev.getX();
        float dy = ev.getRawY() - mLocation[1] - ev.getY();
        ev.offsetLocation(dx, dy);
        boolean handled;
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && isTap(ev) && tapSidePage(ev)) {
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
            handled = true;
        } else {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                mDownX = ev.getRawX();
                mDownY = ev.getRawY();
            }
            handled = super.dispatchTouchEvent(ev);
        }
        ev.offsetLocation(-dx, -dy);
        return handled;
    }

    private boolean isTap(MotionEvent ev) {
        return Math.abs(ev.getRawX() - mDownX) < mTouchSlop && Math.abs(ev.getRawY() - mDownY) < mTouchSlop;
    }

    private boolean tapSidePage(MotionEvent ev) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child.getVisibility() != VISIBLE) {
                continue;
            }
            child.getLocationOnScreen(mLocation);
            mRect.set(mLocation[0], mLocation[1], mLocation[0] + child.getWidth(), mLocation[1] + child.getHeight());
            if (mRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                int offset = pageOffset(child);
                if (offset == 0) {
                    return false;
                }
                setCurrentItem(getCurrentItem() + offset);
                return true;
            }
        }
        return false;
    }

    /**
     * Pages sit one client width plus the page margin apart; the current one is at the scroll
     * position.
     */
    private int pageOffset(View page) {
        int step = getWidth() - getPaddingLeft() - getPaddingRight() + getPageMargin();
        if (step <= 0) {
            return 0;
        }
        return Math.round((page.getLeft() - getPaddingLeft() - getScrollX()) / (float) step);
    }
}
