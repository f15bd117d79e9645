/*
 * Wheel touch callbacks: one receives the MotionEvent, the other signals release.
 */
package pelbevel.mu.listener;

import android.view.MotionEvent;

public interface OnWheelTouchListener {
    void onEnableDistance(MotionEvent event);
    void onRelease();
}
