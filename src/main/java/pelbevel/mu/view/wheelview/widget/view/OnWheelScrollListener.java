package pelbevel.mu.view.wheelview.widget.view;

/**
 * Called when the wheel starts moving (drag, fling or tap on an item) and when it has come to
 * rest on an item.
 */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
