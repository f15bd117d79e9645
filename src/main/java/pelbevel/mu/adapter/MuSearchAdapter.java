/*
 * Lists found devices in a RecyclerView, followed by one footer row. Each device row shows its
 * name and whether it is bound, and reports taps with the DeviceModel to an optional listener. The
 * footer switches between an end marker and a loading spinner according to mNoMore. Changing that
 * flag redraws the list at once. getItemCount and getItemViewType reserve the final position for
 * the footer.
 */
package pelbevel.mu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.List;

import pelbevel.mu.R;
import pelbevel.mu.model.DeviceModel;

public class MuSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * Private here; onCreateViewHolder builds a footer for any type other than TYPE_ITEM.
     */
    private static final int TYPE_ITEM=0;
    private static final int TYPE_FOOTER=1;
    private Context mContext;
    private List<DeviceModel> mList;
    OnItemClickListener mOnItemClickListener;


    public void setmOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Stores the caller's list reference and redraws all rows.
     */
    public void setmList(List<DeviceModel> list){
        mList=list;
        notifyDataSetChanged();
    }

    private boolean mNoMore=true;

    /**
     * Redraws the whole list so the footer switches state right away.
     */
    public void setmNoMore(boolean noMore) {
        mNoMore = noMore;
        notifyDataSetChanged();
    }


    public MuSearchAdapter(Context context, List<DeviceModel> list){
        mContext=context;
        mList=list;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType==TYPE_ITEM){
            View view= LayoutInflater.from(mContext).inflate(R.layout.item_musearchadapter,parent,false);
            return new ItemViewHolder(view);
        }else{
            View view= LayoutInflater.from(mContext).inflate(R.layout.footer_recyclerview,parent,false);
            return new FootViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder,final int position) {
        if(holder instanceof MuSearchAdapter.ItemViewHolder){
            final DeviceModel model=mList.get(position);
            ItemViewHolder itemViewHolder= (ItemViewHolder) holder;

            itemViewHolder.mTvDevice.setText(model.name);
            // Shows "Connected" when mFlagBound is true and "No Bound" otherwise.
            if(model.mFlagBound){
                itemViewHolder.mTvBound.setText("Connected");
            }else{
                itemViewHolder.mTvBound.setText("No Bound");
            }
            // model is final and captured at bind time, so each tap reports the device this row
            // was bound to.
            itemViewHolder.mLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mOnItemClickListener!=null){
                        mOnItemClickListener.onClick(model);
                    }
                }
            });

        }else if(holder instanceof MuSearchAdapter.FootViewHolder){


            // true hides the spinner and shows the end marker; false shows the spinner with the
            // loading label.
            if(mNoMore) {
                ((FootViewHolder) holder).mProgressBar.setVisibility(View.GONE);
                ((FootViewHolder) holder).mTvLoad.setText("-- END --");
            }else{
                ((FootViewHolder) holder).mProgressBar.setVisibility(View.VISIBLE);
                ((FootViewHolder) holder).mTvLoad.setText("\u52a0\u8f7d\u4e2d...");
            }
        }

    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows, so no footer is shown.
        if(mList==null||mList.size()==0){
            return 0;
        }else {
            // one extra row for the footer
            return mList.size() + 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 devices getItemCount is 4, so position 3 is the footer and positions 0 to 2 are
        // devices.
        if((position+1)==getItemCount()){
            return TYPE_FOOTER;
        }else{
            return TYPE_ITEM;
        }
    }



    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.item_musearchadapter_tv_device)
        TextView mTvDevice;
        @Bind(R.id.item_musearchadapter_tv_bound)
        TextView mTvBound;
        @Bind(R.id.item_musearchadapter_layout)
        RelativeLayout mLayout;


        public ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);

        }
    }

    public static class FootViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.recyclerview_tv_load)
        TextView mTvLoad;
        @Bind(R.id.recyclerview_progressBar_load)
        ProgressBar mProgressBar;

        public FootViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    /**
     * onClick is empty by default; override it to react to a tapped device.
     */
    public static class OnItemClickListener {
        public void onClick(DeviceModel model) {

        }
    }
}
