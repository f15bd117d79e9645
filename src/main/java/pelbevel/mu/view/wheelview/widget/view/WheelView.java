/*
 * Derives the wheel's state from one offset, scrollPos. moveTo clamps it to the item range and
 * makes the nearest row current, onDraw places rows around the vertical centre from it, and the
 * Scroller animates it for flings, taps and the final snap. Touch handling feeds drags into moveTo
 * and starts flings or tap scrolls. computeScroll drives the animation, snaps to the current item,
 * and only then reports that scrolling has finished. Nothing works until onMeasure has learned
 * itemHeight from the item views.
 */
package pelbevel.mu.view.wheelview.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import pelbevel.mu.view.wheelview.widget.adapter.WheelViewAdapter;

/**
 * A vertical picker: the adapter's item views stacked in rows of equal height, the current item
 * in the middle between two lines. Drag or fling to turn it (it always comes to rest on an item),
 * or tap an item to turn to it. The current item follows the rows as they pass the middle, and
 * each change is reported to the changing listeners.
 */
public class WheelView extends View {
    /**
     * Duration in milliseconds of tap scrolls and the final snap.
     */
    private static final int SCROLL_DURATION = 300;

    private WheelViewAdapter viewAdapter;
    /**
     * Item views by index. getItemView creates each one once, and they are kept until a new
     * adapter is set; convertView is always passed as null.
     */
    private final SparseArray<View> itemViews = new SparseArray<>();
    /**
     * Only passed to the adapter as the inflation parent; it is never attached or laid out.
     */
    private final LinearLayout itemsParent;
    private int visibleItems = 5;
    private int currentItem;
    /**
     * Height of one row, taken from the measured items. A value of 0 means unknown, which stops
     * drawing, touches and scroll steps.
     */
    private int itemHeight;
    /** Item i is in the middle when scrollPos == i * itemHeight. */
    private int scrollPos;

    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    /**
     * True from startScrolling() until computeScroll finds the wheel at rest on an item, so
     * onScrollingStarted fires once per scroll.
     */
    private boolean scrolling;
    /**
     * Set once a move passes touchSlop. Until then, ACTION_UP counts as a tap.
     */
    private boolean dragging;
    private float downY;
    private float lastY;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        itemsParent = new LinearLayout(context);
        itemsParent.setOrientation(LinearLayout.VERTICAL);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        linePaint.setColor(0xFFD0D0D0);
        linePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        viewAdapter = adapter;
        itemViews.clear();
        // Resetting the height makes the next measure take the row height from the new adapter's
        // views.
        itemHeight = 0;
        scroller.forceFinished(true);
        // Keeps currentItem inside the new range without telling the listeners. With no items it
        // becomes 0.
        currentItem = Math.max(0, Math.min(currentItem, getItemsCount() - 1));
        requestLayout();
        invalidate();
    }

    /**
     * Turns the wheel to index at once. An index outside the items is ignored.
     */
    public void setCurrentItem(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return;
        }
        scroller.forceFinished(true);
        // Before the first measure itemHeight is 0, so scrollPos becomes 0 here. onMeasure then
        // sets it from currentItem once the height is known.
        scrollPos = index * itemHeight;
        setCurrent(index);
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private View getItemView(int index) {
        View view = itemViews.get(index);
        if (view == null) {
            view = viewAdapter.getItem(index, null, itemsParent);
            itemViews.put(index, view);
        }
        return view;
    }

    private void setCurrent(int index) {
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, index);
            }
        }
    }

    private void moveTo(int pos) {
        // Example: with 10 items of height 40, max is 360. A pos of 70 is kept, and 70/40 = 1.75
        // rounds to item 2.
        int max = (getItemsCount() - 1) * itemHeight;
        scrollPos = Math.max(0, Math.min(max, pos));
        setCurrent(Math.round(scrollPos / (float) itemHeight));
        invalidate();
    }

    private void startScrolling() {
        if (!scrolling) {
            scrolling = true;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int paddingH = getPaddingLeft() + getPaddingRight();
        int paddingV = getPaddingTop() + getPaddingBottom();
        // With an exact width, items get the content width. Otherwise they report their natural
        // width and the widest one decides.
        int childWidthSpec = widthMode == MeasureSpec.EXACTLY
                ? MeasureSpec.makeMeasureSpec(Math.max(0, widthSize - paddingH), MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int count = getItemsCount();
        int maxWidth = 0;
        int maxHeight = 0;
        // Only rows within visibleItems/2 of the current one are measured. Example: with 5 visible
        // rows, current item 0 and 10 items, rows 0 to 2 are measured.
        int first = Math.max(0, currentItem - visibleItems / 2);
        int last = Math.min(count - 1, currentItem + visibleItems / 2);
        for (int i = first; i <= last; i++) {
            View item = getItemView(i);
            item.measure(childWidthSpec, childHeightSpec);
            maxWidth = Math.max(maxWidth, item.getMeasuredWidth());
            maxHeight = Math.max(maxHeight, item.getMeasuredHeight());
        }
        // The height is fixed at the tallest of these rows the first time any of them has a
        // height; later measures leave it alone.
        if (itemHeight == 0 && maxHeight > 0) {
            itemHeight = maxHeight;
            scrollPos = currentItem * itemHeight;
        }
        int width = resolveSize(maxWidth + paddingH, widthMeasureSpec);
        int height = resolveSize(itemHeight * visibleItems + paddingV, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (itemHeight == 0) {
            return;
        }
        int left = getPaddingLeft();
        int contentWidth = getWidth() - left - getPaddingRight();
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        int widthSpec = MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // Number of rows needed on each side of the middle, plus one for partial rows. Example:
        // with height 200 and itemHeight 40, half is 3; with scrollPos 100, middle is 2 and items
        // 0 to 6 are drawn, or fewer if the list is shorter.
        int half = getHeight() / itemHeight / 2 + 1;
        int middle = scrollPos / itemHeight;
        int first = Math.max(0, middle - half);
        int last = Math.min(getItemsCount() - 1, middle + half + 1);
        canvas.save();
        canvas.clipRect(left, getPaddingTop(), left + contentWidth, getHeight() - getPaddingBottom());
        for (int i = first; i <= last; i++) {
            View item = getItemView(i);
            // Items have no laid-out parent, so each is measured to the content width, laid out at
            // the origin and moved into place with translate.
            item.measure(widthSpec, heightSpec);
            item.layout(0, 0, item.getMeasuredWidth(), item.getMeasuredHeight());
            // Each row's centre sits i*itemHeight - scrollPos from the centre line. With scrollPos
            // 100 and itemHeight 40, item 2 is centred 20px above it.
            float top = centerY + i * itemHeight - scrollPos - item.getMeasuredHeight() / 2f;
            canvas.save();
            canvas.translate(left, top);
            item.draw(canvas);
            canvas.restore();
        }
        canvas.restore();
        float lineTop = centerY - itemHeight / 2f;
        float lineBottom = centerY + itemHeight / 2f;
        canvas.drawLine(left, lineTop, left + contentWidth, lineTop, linePaint);
        canvas.drawLine(left, lineBottom, left + contentWidth, lineBottom, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || itemHeight == 0 || getItemsCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch stops any running fling or snap. scrolling is left as it is, so
                // computeScroll can still settle the wheel on an item later.
                scroller.forceFinished(true);
                downY = lastY = y;
                dragging = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    dragging = true;
                    // Restarting from y when the slop is passed keeps the wheel from jumping by
                    // the slop distance.
                    lastY = y;
                    startScrolling();
                }
                if (dragging) {
                    // A finger moving down lowers scrollPos, which brings lower indexes to the
                    // middle.
                    moveTo(scrollPos - (int) (y - lastY));
                    lastY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int velocity = (int) velocityTracker.getYVelocity();
                    if (Math.abs(velocity) > minFlingVelocity) {
                        // The velocity is negated for the same reason, and the fling is bounded by
                        // the first and last item. A slower release starts no fling, and
                        // computeScroll snaps to the nearest item instead.
                        scroller.fling(0, scrollPos, 0, -velocity, 0, 0, 0, (getItemsCount() - 1) * itemHeight);
                    }
                } else {
                    float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
                    // Example: with itemHeight 40, a tap 85px below the centre gives 2.125, which
                    // rounds to currentItem + 2. Taps on the current row or beyond the items do
                    // nothing.
                    int target = Math.round(currentItem + (y - centerY) / itemHeight);
                    if (target != currentItem && target >= 0 && target < getItemsCount()) {
                        startScrolling();
                        scroller.startScroll(0, scrollPos, 0, target * itemHeight - scrollPos, SCROLL_DURATION);
                    }
                }
                endTouch();
                break;
            case MotionEvent.ACTION_CANCEL:
                endTouch();
                break;
        }
        return true;
    }

    private void endTouch() {
        dragging = false;
        // The tracker is recycled at the end of each gesture and obtained again on the next event.
        velocityTracker.recycle();
        velocityTracker = null;
        // The redraw makes computeScroll run, so the fling, tap scroll or snap proceeds.
        invalidate();
    }

    /**
     * Runs the fling or tap animation; when it stops, turns on to the nearest item, and once at
     * rest there tells the scrolling listeners.
     */
    @Override
    public void computeScroll() {
        // While a finger drags, touches move the wheel directly, so no animation step runs.
        if (!scrolling || dragging || itemHeight == 0) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            moveTo(scroller.getCurrY());
        } else if (scrollPos != currentItem * itemHeight) {
            scroller.startScroll(0, scrollPos, 0, currentItem * itemHeight - scrollPos, SCROLL_DURATION);
            invalidate();
        } else {
            // With scrolling cleared, later computeScroll calls return at once until the next
            // scroll starts.
            scrolling = false;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
            invalidate();
        }
    }
}
