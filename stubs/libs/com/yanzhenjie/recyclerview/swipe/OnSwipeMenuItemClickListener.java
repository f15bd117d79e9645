// Stand-in for com.yanzhenjie.recyclerview.swipe (recyclerview-swipe 1.0 API): a small replacement
// written for this project, not the library's code.
package com.yanzhenjie.recyclerview.swipe;

/**
 * A tap on a menu item: menuPosition is the item's index in its menu, direction is
 * SwipeMenuRecyclerView.LEFT_DIRECTION or RIGHT_DIRECTION (the side the menu sits on).
 */
public interface OnSwipeMenuItemClickListener {
    void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction);
}
