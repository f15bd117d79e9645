// Stand-in for com.yanzhenjie.recyclerview.swipe (recyclerview-swipe 1.0 API): a small replacement
// written for this project, not the library's code.
package com.yanzhenjie.recyclerview.swipe;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Subclasses create the row's content in onCreateContentView. When the list is a
 * SwipeMenuRecyclerView with a SwipeMenuCreator that gives the row a menu, the content is wrapped
 * in a swipeable row, and that row is the view passed to onCompatCreateViewHolder (findViewById
 * on it still finds the content's views).
 */
public abstract class SwipeMenuAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public abstract View onCreateContentView(ViewGroup parent, int viewType);

    public abstract VH onCompatCreateViewHolder(View realContentView, int viewType);

    @Override
    public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = onCreateContentView(parent, viewType);
        if (parent instanceof SwipeMenuRecyclerView) {
            SwipeMenuCreator creator = ((SwipeMenuRecyclerView) parent).mSwipeMenuCreator;
            if (creator != null) {
                SwipeMenu leftMenu = new SwipeMenu();
                SwipeMenu rightMenu = new SwipeMenu();
                creator.onCreateMenu(leftMenu, rightMenu, viewType);
                if (!leftMenu.getMenuItems().isEmpty() || !rightMenu.getMenuItems().isEmpty()) {
                    contentView = new SwipeMenuLayout(parent.getContext(), contentView, leftMenu, rightMenu);
                }
            }
        }
        return onCompatCreateViewHolder(contentView, viewType);
    }

    @Override
    public void onViewRecycled(VH holder) {
        if (holder.itemView instanceof SwipeMenuLayout) {
            ((SwipeMenuLayout) holder.itemView).closeNow();
        }
    }
}
