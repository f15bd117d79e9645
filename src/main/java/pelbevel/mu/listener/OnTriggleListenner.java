/*
 * Callback that passes one boolean flag, isFree, when triggered.
 */
package pelbevel.mu.listener;

public interface OnTriggleListenner {
    void onTriggle(boolean isFree);
}
