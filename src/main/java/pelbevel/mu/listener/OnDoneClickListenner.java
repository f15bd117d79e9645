/*
 * No-argument callback invoked when the done button is clicked.
 */
package pelbevel.mu.listener;

public interface OnDoneClickListenner {
    void click();
}
