/*
 * Four no-argument callbacks, one each for top, bottom, right and left.
 */
package pelbevel.mu.listener;

public interface OnDirectionLsn {
    void top();
    void bottom();
    void right();
    void left();
}
