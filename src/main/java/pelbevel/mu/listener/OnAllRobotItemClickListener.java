/*
 * Callback for a clicked robot item, giving its position and robot name.
 */
package pelbevel.mu.listener;

public interface OnAllRobotItemClickListener {
    void onItemClick(int position, String robotName);
}
