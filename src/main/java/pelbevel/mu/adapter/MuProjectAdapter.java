/*
 * Shows a user's projects in a RecyclerView with one footer row after the last project. Each item
 * row shows the name and an image, taken from the project or, if there is none, from its robot. A
 * close icon appears on rows flagged as deletable. Tapping that icon sends a RemoveProjectRequest
 * and drops the row once the server accepts it. getItemCount and getItemViewType together reserve
 * the last position for the footer, which shows either an end marker or a loading spinner
 * depending on mNoMore. Callers supply the list and the click listeners through the setters.
 */
package pelbevel.mu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.jude.http.RequestListener;
import com.squareup.picasso.Picasso;

import java.util.List;

import pelbevel.mu.NetRequest.RemoveProjectRequest;
import pelbevel.mu.R;
import pelbevel.mu.bean.GeneralMode;
import pelbevel.mu.listener.OnItemLongClickListener;
import pelbevel.mu.model.UserProjectInfo;
import pelbevel.mu.utils.ScreenUtils;

public class MuProjectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType; onCreateViewHolder treats any value other than
     * TYPE_ITEM as a footer.
     */
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_FOOTER = 1;
    private Context mContext;
    /**
     * May be null, which getItemCount reports as zero rows. The delete callback removes entries
     * from this same list object.
     */
    private List<UserProjectInfo.DataBean.ResultBean> mList;
    OnItemClickListener mOnItemClickListener;
    OnItemLongClickListener onItemLongClickListener;


    public void setmOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    /**
     * Keeps the caller's list reference rather than a copy and redraws every row.
     */
    public void setmList(List<UserProjectInfo.DataBean.ResultBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public List<UserProjectInfo.DataBean.ResultBean> getmList() {
        return mList;
    }

    /**
     * True shows the end text with the spinner hidden; false shows the spinner with loading text.
     * Starts true.
     */
    private boolean mNoMore = true;

    /**
     * Only stores the flag; the footer reflects it the next time that row is bound.
     */
    public void setmNoMore(boolean noMore) {
        mNoMore = noMore;
    }


    public MuProjectAdapter(Context context, List<UserProjectInfo.DataBean.ResultBean> list) {
        mContext = context;
        mList = list;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_muprojectadapter, parent, false);
            return new ItemViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.footer_recyclerview, parent, false);
            return new FootViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Item rows index mList by adapter position directly, which works because the footer
        // always sits after the last list entry.
        if (holder instanceof MuProjectAdapter.ItemViewHolder) {
            final UserProjectInfo.DataBean.ResultBean bean = mList.get(position);
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

            itemViewHolder.mTvName.setText(bean.getName());
            ViewGroup.LayoutParams params = itemViewHolder.mLayout.getLayoutParams();
            // Row height is one sixth of the screen width; for example, a 1080 px wide screen
            // gives 180 px rows. The params object is changed in place.
            params.height = ScreenUtils.getScreenWidth(mContext) / 6;
            itemViewHolder.mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // position is the value captured when the row was bound. Any exception
                        // from the lookup or the listener is caught, and the click then does
                        // nothing.
                        try {
                            mOnItemClickListener.onClick(mList.get(position));
                        } catch (Exception e) {
                            return;
                        }
                    }
                }
            });

            itemViewHolder.mLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onItemLongClickListener != null) {
                        onItemLongClickListener.onItemLongClick(position);
                    }
                    // Returning true consumes the long press whether or not a listener is set.
                    return true;
                }
            });


            // Only the close icon's visibility depends on isActiveDel; its click handler below is
            // attached to every row.
            if (!bean.isActiveDel()) {
                itemViewHolder.mIvClose.setVisibility(View.GONE);
            } else {
                itemViewHolder.mIvClose.setVisibility(View.VISIBLE);

            }
            itemViewHolder.mIvClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        RemoveProjectRequest req = new RemoveProjectRequest(mContext);

                        // The project id is sent as a string under the key "id". The row is
                        // removed locally once the server reports success (code "0").
                        req.setKeyandValue("id", "" + mList.get(position).getId());
                        req.send(new RequestListener() {
                            @Override
                            public void onRequest() {

                            }

                            @Override
                            public void onSuccess(String response) {
                                // remove(bean) removes the object bound to this row and returns
                                // false if it is already gone, in which case no refresh runs.
                                if ("0".equals(new Gson().fromJson(response, GeneralMode.class).getCode())
                                        && mList.remove(bean)) {
                                    notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onError(String error) {

                            }
                        });
                    } catch (Exception e) {
                        return;
                    }

                }
            });

            // TextUtils.isEmpty is true for null as well as empty strings. A project image loads
            // at 400x400; otherwise the robot image loads at 200x100. Both loads show
            // R.mipmap.prgramtitle if the load fails.
            if (!TextUtils.isEmpty(bean.getProjectImage())) {


                Picasso.with(mContext).load(bean.getProjectImage()).resize(400,400).centerCrop().error(R.mipmap.prgramtitle).into(itemViewHolder.mIv);
            } else {
                Picasso.with(mContext).load(bean.getRobot().getRobotImage()).resize(200,100).centerCrop().error(R.mipmap.prgramtitle).into(itemViewHolder.mIv);

            }

        } else if (holder instanceof MuProjectAdapter.FootViewHolder) {

            // The end marker and the loading text come from string resources.
            if (mNoMore) {
                ((FootViewHolder) holder).mProgressBar.setVisibility(View.GONE);
                ((FootViewHolder) holder).mTvLoad.setText(mContext.getText(R.string.END));
            } else {
                ((FootViewHolder) holder).mProgressBar.setVisibility(View.VISIBLE);
                ((FootViewHolder) holder).mTvLoad.setText(mContext.getText(R.string.load));
            }
        }

    }

    @Override
    public int getItemCount() {
        // A null or empty list yields no rows at all, so even the footer is hidden.
        if (mList == null || mList.size() == 0) {
            return 0;
        } else {
            // one extra row for the footer
            return mList.size() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is the footer. For example, 5 projects make getItemCount 6, so
        // position 5 is TYPE_FOOTER and positions 0 to 4 are items.
        if ((position + 1) == getItemCount()) {
            return TYPE_FOOTER;
        } else {
            return TYPE_ITEM;
        }
    }


    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.item_muprojectadapter_iv_close)
        ImageView mIvClose;
        @Bind(R.id.item_muprojectadapter_layout)
        RelativeLayout mLayout;
        @Bind(R.id.item_muprojectadapter_iv)
        ImageView mIv;
        @Bind(R.id.item_muprojectadapter_tv_name)
        TextView mTvName;


        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }

    public static class FootViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.recyclerview_tv_load)
        TextView mTvLoad;
        @Bind(R.id.recyclerview_progressBar_load)
        ProgressBar mProgressBar;

        public FootViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Its onClick does nothing by default; callers subclass it and override onClick to receive the
     * tapped project bean.
     */
    public static class OnItemClickListener {
        public void onClick(UserProjectInfo.DataBean.ResultBean bean) {

        }
    }
}
