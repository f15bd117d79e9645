/*
 * Keeps its own copy of the items and builds each row in two parts. The subclass's
 * createViewHolder supplies an IViewHolder that inflates the row and later draws items into it,
 * and BaseViewHolder pairs that view with it. Binding hands the item and position to updateView.
 * It also sets a click handler that reports the holder's current adapter position to the single
 * listener, if one is set.
 */
package pelbevel.mu.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list of T whose rows are IViewHolders made by the subclass.
 */
public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<BaseViewHolder<T>> {
    private final List<T> mItems = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    protected abstract IViewHolder<T> createViewHolder(int viewType);

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public T getItem(int position) {
        return mItems.get(position);
    }

    /**
     * Copies the items, so the caller may keep changing its own list.
     */
    public void refreshItems(List<T> items) {
        mItems.clear();
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
        IViewHolder<T> holder = createViewHolder(viewType);
        return new BaseViewHolder<>(holder.createView(parent), holder);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder<T> viewHolder, int position) {
        viewHolder.holder.updateView(mItems.get(position), position);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time rather than from the bound position, so the index stays right
                // after inserts or removals; a click during a pending layout change gets
                // NO_POSITION and is dropped.
                int pos = viewHolder.getAdapterPosition();
                if (mOnItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(v, pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }
}
