package pelbevel.mu.listener;

/**
 * Its method is also named onItemClick and takes only the position.
 */
public interface OnItemLongClickListener {
    void onItemClick(int position);
}
