/*
 * Lists user search results in a RecyclerView as selectable rows, with header rows mixed in.
 * getItemViewType sends entries whose id is 0 to a message layout and all others to a user row
 * with a name and a checkbox, and onCreateViewHolder inflates the matching holder. Tapping a user
 * row flips the bean's selected flag and the checkbox, then reports the position to the listener.
 * setmList swaps in new data, empties the collected row layouts and redraws the list.
 */
package pelbevel.mu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import pelbevel.mu.R;
import pelbevel.mu.bean.UserSearchBean;
import pelbevel.mu.listener.OnItemClickListener;

public class SharefriendsAapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Context mContext;
    List<UserSearchBean.DataBean.ResultBean> mList;
    public static final int TYPE_MSG = 1;
    public static final int TYPE_ITEM = 0;

    /**
     * Collects each bound row layout once and is cleared only by setmList.
     */
    List<View> mViewsList = new ArrayList<>();

    public List<View> getmViewsList() {
        return mViewsList;
    }

    public void setmList(List<UserSearchBean.DataBean.ResultBean> mList) {
        this.mList = mList;
        // The collected layouts are cleared before notifyDataSetChanged so that the rows bound for
        // the new data are collected afresh.
        mViewsList.clear();
        notifyDataSetChanged();
    }

    public List<UserSearchBean.DataBean.ResultBean> getmList() {
        return mList;
    }

    public SharefriendsAapter(Context mContext) {
        this.mContext = mContext;
    }

    OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            final View view = LayoutInflater.from(mContext).inflate(R.layout.item_friends, parent, false);
            return new SharefriendsAapter.ItemViewHolder(view);
        } else {
            final View view = LayoutInflater.from(mContext).inflate(R.layout.item_friendsmsg, parent, false);
            return new SharefriendsAapter.ItemViewHolder2(view);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemViewHolder) {
            final ItemViewHolder itemHolder = ((ItemViewHolder) holder);
            // The same holder is bound again for other positions, so the contains check keeps its
            // layout from being added more than once.
            if (!mViewsList.contains(itemHolder.mLayout)) {
                mViewsList.add(itemHolder.mLayout);
            }
            final UserSearchBean.DataBean.ResultBean bean = mList.get(position);
            // Both the activated and checked states follow the bean, so a recycled row shows the
            // selection of its new entry rather than that of its previous one.
            itemHolder.mLayout.setActivated(bean.isSelected());
            itemHolder.checkBox.setChecked(bean.isSelected());
            itemHolder.mTvName.setText(mList.get(position).getUserName());
            // The checkbox ignores taps of its own; selection changes only through the row's click
            // listener below, which keeps the checkbox and the bean in step.
            itemHolder.checkBox.setClickable(false);
            itemHolder.mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a listener a tap does nothing, not even toggle the selection. The
                    // position passed on is the one captured when the row was bound.
                    if (onItemClickListener != null) {
                        if (bean.isSelected()) {
                            bean.setSelected(false);
                            ((ItemViewHolder) holder).checkBox.setChecked(false);

                        } else {
                            bean.setSelected(true);
                            ((ItemViewHolder) holder).checkBox.setChecked(true);
                        }
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
            bean.isFromSearch();
        } else if (holder instanceof ItemViewHolder2) {
            // A header row shows the search-result string only when its entry is flagged as coming
            // from a search; otherwise the text view keeps whatever it already holds.
            if (mList.get(position).isFromSearch()) {
                ((ItemViewHolder2) holder).mTv.setText(R.string.searchresult);
            }
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no positions are requested before setmList supplies
        // data.
        return mList != null ? mList.size() : 0;
    }

    // Entries with id 0 are header messages rather than users
    @Override
    public int getItemViewType(int position) {
        if (mList.get(position).getId() == 0) {
            return TYPE_MSG;
        } else {
            return TYPE_ITEM;
        }
    }

    static class ItemViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.item_friends_tv_name)
        TextView mTvName;
        @Bind(R.id.item_friends_iv_head)
        ImageView mIvHead;
        @Bind(R.id.item_friends_layout)
        LinearLayout mLayout;
        @Bind(R.id.item_friends_checkbox)
        CheckBox checkBox;

        public ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    static class ItemViewHolder2 extends RecyclerView.ViewHolder {
        @Bind(R.id.item_friendsmsg_tv)
        TextView mTv;

        public ItemViewHolder2(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
