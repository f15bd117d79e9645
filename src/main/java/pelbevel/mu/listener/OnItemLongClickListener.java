package pelbevel.mu.listener;

/**
 * Receives only the position of the long-pressed item.
 */
public interface OnItemLongClickListener {
    void onItemLongClick(int position);
}
