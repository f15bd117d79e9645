/*
 * Callback that receives one integer value on each animation update.
 */
package pelbevel.mu.listener;

public interface OnAnimationUpdateListenner {
    void updateValue(int value);
}
