package pelbevel.mu.listener;

/**
 * Delivers two double speeds in one call, x first, then y.
 */
public interface OnCharacterChangedListener {
    void onCharaterChanged(double xSpeed,double ySpeed);
}
