package pelbevel.mu.listener;

/**
 * Delivers the joystick's angle and speed in one call, angle first (degrees, 0-360
 * counter-clockwise from the right), then speed (0-100).
 */
public interface OnCharacterChangedListener {
    void onCharaterChanged(double angle,double speed);
}
