/*
 * Shows message beans, each row giving name, content and an optional picture, and reports row taps
 * by adapter position to one listener. setMessageListBeen replaces the list by reference and
 * redraws everything. getMessageListBean returns that same live list, so changes made through it
 * appear only after a later notify call.
 */
package pelbevel.mu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import pelbevel.mu.R;
import pelbevel.mu.bean.MessageBean;
import pelbevel.mu.listener.OnItemClickListener;

/**
 * Messages shared with the user: picture, title and text per row.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {
    private Context mContext;
    /**
     * Starts empty, so getMessageListBean returns a list before any set, unless a null list is set
     * later.
     */
    private List<MessageBean.DataBean.MessageListBean> mList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public MessageAdapter(Context context) {
        mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public List<MessageBean.DataBean.MessageListBean> getMessageListBean() {
        return mList;
    }

    public void setMessageListBeen(List<MessageBean.DataBean.MessageListBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_message, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        MessageBean.DataBean.MessageListBean bean = mList.get(position);
        holder.mTvName.setText(bean.getName());
        holder.mTvContent.setText(bean.getContent());
        // Rows are recycled, so both branches set visibility: otherwise a reused row could keep an
        // earlier message's picture shown, or stay hidden when this one has a picture.
        if (TextUtils.isEmpty(bean.getImageLink())) {
            holder.mIv.setVisibility(View.GONE);
        } else {
            holder.mIv.setVisibility(View.VISIBLE);
            Picasso.with(mContext).load(bean.getImageLink()).into(holder.mIv);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time so the index matches the current list; NO_POSITION taps are
                // dropped.
                int pos = holder.getAdapterPosition();
                if (onItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list from setMessageListBeen counts as zero rows.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Looks up the three child views once per inflated row, so binding does not search the view
     * tree again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mIv;
        TextView mTvName;
        TextView mTvContent;

        ViewHolder(View itemView) {
            super(itemView);
            mIv = (ImageView) itemView.findViewById(R.id.item_message_iv);
            mTvName = (TextView) itemView.findViewById(R.id.item_message_tv_name);
            mTvContent = (TextView) itemView.findViewById(R.id.item_message_tv_content);
        }
    }
}
