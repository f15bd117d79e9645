/*
 * Shows one card per ButtonBean, labelled with the bean's own position value and coloured by
 * whether it is attached. setmList swaps in the list and refreshes, and a click on a card passes
 * the card's adapter index to the listener.
 */
package pelbevel.mu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.List;

import pelbevel.mu.R;
import pelbevel.mu.bean.ButtonBean;
import pelbevel.mu.listener.OnItemClickListener;

public class ButtonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context mContext;
    List<ButtonBean> mList;
    OnItemClickListener onItemClickListener;
    int[] mColor = {Color.LTGRAY, Color.BLUE, Color.CYAN, Color.GRAY, Color.GREEN, Color.YELLOW};

    public ButtonAdapter(Context context) {
        mContext = context;
    }

    public void setmList(List<ButtonBean> mList) {
        // The list is kept by reference, not copied, and a null list gives zero items.
        this.mList = mList;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_button, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        //获取信息
        final int positon1 = mList.get(position).getPosition();
        // The label is the bean's getPosition value, which may differ from the adapter index;
        // attached beans get a blue card and others a light gray one.
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).mTv1.setText("" + positon1);
            if (mList.get(position).isAttached()) {
                ((ItemViewHolder) holder).cardView.setCardBackgroundColor(Color.BLUE);
            } else {
                ((ItemViewHolder) holder).cardView.setCardBackgroundColor(Color.LTGRAY);
            }
            ((ItemViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click reports the adapter position captured at bind time, not the bean's
                    // position value.
                    if (onItemClickListener != null)
                        onItemClickListener.onItemClick(position);
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.item_button_tv_1)
        TextView mTv1;
        @Bind(R.id.item_button_cardview)
        CardView cardView;
        View itemView;

        public ItemViewHolder(View view) {
            super(view);
            itemView = view;
            ButterKnife.bind(this, view);
        }
    }
}
