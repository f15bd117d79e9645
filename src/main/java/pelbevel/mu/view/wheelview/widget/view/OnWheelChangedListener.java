package pelbevel.mu.view.wheelview.widget.view;

/**
 * Called each time the wheel's current item changes, also while it scrolls past items.
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
