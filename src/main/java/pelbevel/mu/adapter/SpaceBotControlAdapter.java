/*
 * Binds a list of bound-project slots into ButtonAdapter's card rows, choosing the label and card
 * colour by whether each slot has a name. setmList swaps in the caller's list and redraws
 * everything. Until setmList is called the list is null and the adapter shows nothing.
 */
package pelbevel.mu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import pelbevel.mu.R;
import pelbevel.mu.bean.MyBindProjectBean;
import pelbevel.mu.listener.OnItemClickListener;

/**
 * The SpaceBot console's project slots, drawn as ButtonAdapter's cards: a bound slot shows its
 * project's name on blue, an empty one its number on grey.
 */
public class SpaceBotControlAdapter extends RecyclerView.Adapter<ButtonAdapter.ItemViewHolder> {
    private Context mContext;
    private List<MyBindProjectBean> mList;
    private OnItemClickListener onItemClickListener;

    public SpaceBotControlAdapter(Context context) {
        mContext = context;
    }

    public void setmList(List<MyBindProjectBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ButtonAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ButtonAdapter.ItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_button, parent, false));
    }

    @Override
    public void onBindViewHolder(ButtonAdapter.ItemViewHolder holder, final int position) {
        String name = mList.get(position).getName();
        if (TextUtils.isEmpty(name)) {
            // An unnamed slot shows its 1-based number, so position 0 reads 1; a null name and an
            // empty name both count as unnamed.
            holder.mTv1.setText("" + (position + 1));
            holder.cardView.setCardBackgroundColor(Color.LTGRAY);
        } else {
            holder.mTv1.setText(name);
            holder.cardView.setCardBackgroundColor(Color.BLUE);
        }
        // The click passes the position captured when this row was last bound, not a position
        // looked up at tap time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero rows until setmList supplies a list.
        return mList != null ? mList.size() : 0;
    }
}
