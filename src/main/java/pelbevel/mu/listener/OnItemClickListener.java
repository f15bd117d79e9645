/*
 * Callback that receives the position of a clicked item.
 */
package pelbevel.mu.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
