// Stand-in for com.yanzhenjie.recyclerview.swipe (recyclerview-swipe 1.0 API): a small replacement
// written for this project, not the library's code.
package com.yanzhenjie.recyclerview.swipe;

/**
 * Fills the left and right menus of each new row of the given view type.
 */
public interface SwipeMenuCreator {
    void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType);
}
