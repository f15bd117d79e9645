// Stand-in for com.yanzhenjie.recyclerview.swipe (recyclerview-swipe 1.0 API): a small replacement
// written for this project, not the library's code.
package com.yanzhenjie.recyclerview.swipe;

/**
 * A row whose swipe menu can be closed; handed to OnSwipeMenuItemClickListener.
 */
public interface Closeable {
    void smoothCloseMenu();
}
