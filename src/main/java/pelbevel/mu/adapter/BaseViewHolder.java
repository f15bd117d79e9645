/*
 * Wraps an IViewHolder delegate in a RecyclerView holder, calling the delegate's initView once
 * when the holder is constructed.
 */
package pelbevel.mu.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    public IViewHolder<T> holder;
    public BaseViewHolder(View itemView,IViewHolder<T> holder) {
        super(itemView);
        this.holder = holder;
        holder.initView();
    }
}
