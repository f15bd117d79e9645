/*
 * Shows firmware results in a RecyclerView with one trailing footer row that reports whether more
 * data is loading. Each row below the list size shows a result's name, creation time and a
 * comma-joined list of its robot names, and tapping it opens FirmWareUpdateActivity for that
 * result. The last row is the footer, whose progress bar and text follow mNoMore. Callers replace
 * the data with setmList and flip the footer with setmNoMore; both rebind every row.
 */
package pelbevel.mu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.List;

import pelbevel.mu.R;
import pelbevel.mu.model.FirmWareListModel;
import pelbevel.mu.ui.activity.FirmWareUpdateActivity;
import pelbevel.mu.utils.StringUtils;

public class FirmWareListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 0;

    private static final int TYPE_FOOTER = 1;

    /**
     * Starts true, so the footer shows the end text and no progress bar until setmNoMore(false) is
     * called.
     */
    private boolean mNoMore = true;

    int mClickedPosition;
    private Context mContext;
    private List<FirmWareListModel.DataBean.ResultBean> mList;
    public FirmWareListAdapter(Context context, List<FirmWareListModel.DataBean.ResultBean> list){
        mContext = context;
        mList = list;
    }

    /**
     * Replaces the list reference and rebinds all rows; a null or empty list removes the footer
     * too, because getItemCount then returns 0.
     */
    public void setmList(List<FirmWareListModel.DataBean.ResultBean> list){
        mList = list;
        notifyDataSetChanged();
    }

    public void setmNoMore(boolean nomore){
        mNoMore = nomore;
        notifyDataSetChanged();
    }

    /**
     * item的viewholder
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder{


        @Bind(R.id.item_firmwarelistadapter_tv_name)
        TextView mTvName;
        @Bind(R.id.item_firmwarelistadapter_tv_des)
        TextView mTvDes;
        @Bind(R.id.item_firmwarelistadapter_tv_time)
        TextView mTvTime;

        @Bind(R.id.layout_item_firmwarelistadapter)
        LinearLayout mLayout;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    /**
     * footer的viewholder
     */
    public static class FootViewHolder extends RecyclerView.ViewHolder{

        @Bind(R.id.recyclerview_tv_load)
        TextView mTvLoad;
        @Bind(R.id.recyclerview_progressBar_load)
        ProgressBar mProgressBar;

        public FootViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // Any type other than TYPE_ITEM gets the footer layout.
        if(viewType == TYPE_ITEM){
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_firmwarelistadapter, parent, false);
            return new ItemViewHolder(view);
        }else{

            View view = LayoutInflater.from(mContext).inflate(R.layout.footer_recyclerview, parent, false);
            return new FootViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof ItemViewHolder){
            final ItemViewHolder itemViewholder = (ItemViewHolder)holder;



            itemViewholder.mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FirmWareUpdateActivity.startActivity(mContext,mList.get(position));
                }
            });
            FirmWareListModel.DataBean.ResultBean bean = mList.get(position);
            itemViewholder.mTvName.setText(bean.getName());
            itemViewholder.mTvTime.setText(StringUtils.toDateTime(bean.getCreateTime()));
            List<FirmWareListModel.DataBean.ResultBean.RobotsBean> robots = bean.getRobots();
            StringBuilder builder = new StringBuilder();
            // Puts a comma after every name except the one at the last index, so robots A, B and C
            // give "A,B,C" and an empty robot list gives an empty string.
            for(FirmWareListModel.DataBean.ResultBean.RobotsBean robot : robots){
                if(robots.indexOf(robot) < robots.size()-1){
                    builder.append(robot.getName()).append(",");
                }else{
                    builder.append(robot.getName());
                }
            }
            // The full stop is always added, so the text reads label + ":" + "A,B,C。", or just the
            // label, colon and "。" when there are no robots.
            builder.append("。");

            itemViewholder.mTvDes.setText(mContext.getText(R.string.rangeapplication)+":"+builder.toString());

        }else if(holder instanceof FootViewHolder){
            // With no more data the spinner is hidden beside the end text; otherwise the spinner
            // shows beside the loading text.
            if(mNoMore)
            {
                ((FootViewHolder) holder).mProgressBar.setVisibility(View.GONE);
                ((FootViewHolder) holder).mTvLoad.setText(mContext.getText(R.string.END));
            }
            else
            {
                ((FootViewHolder) holder).mProgressBar.setVisibility(View.VISIBLE);
                ((FootViewHolder) holder).mTvLoad.setText(mContext.getText(R.string.load));
            }
        }

    }


    @Override
    public int getItemCount() {
        // Adds one row for the footer, but only when there is data: 3 results give 4 rows, and
        // null or empty gives 0.
        return mList == null || mList.size() == 0 ? 0 : mList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {

        // Only the final position is the footer; with 4 rows, position 3 is TYPE_FOOTER and
        // positions 0 to 2 are items.
        if(position + 1== getItemCount()){
            return TYPE_FOOTER;
        }else{
            return TYPE_ITEM;
        }
    }
}
