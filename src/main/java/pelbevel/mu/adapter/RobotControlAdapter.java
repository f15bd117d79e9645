/*
 * Supplies control cards to a view pager, each showing a name in a font loaded from assets and an
 * image resource. getView inflates a card or reuses a recycled one, finding its holder through the
 * view's plain tag. It then fills the card from the list entry and records each distinct holder in
 * mViewsList, which callers can read via getmViewsList. Taps report the list index to an optional
 * OnItemClickListener.
 */
package pelbevel.mu.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import pelbevel.mu.R;
import pelbevel.mu.bean.ControlBean;
import pelbevel.mu.listener.OnItemClickListener;
import pelbevel.mu.view.alphaviewpager.adapter.RecyclingPagerAdapter;

public class RobotControlAdapter extends RecyclingPagerAdapter {


    private Context mContext;
    private List<ControlBean> mList;
    /**
     * Loaded from assets on the first bind and reused for every later card.
     */
    private Typeface typeface1;
    OnItemClickListener onItemClickListener;
    /**
     * Holds every holder ever passed through getView, once each, in first-use order.
     */
    List<ViewHolder> mViewsList;


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public List<ViewHolder> getmViewsList() {
        return mViewsList;
    }

    public RobotControlAdapter(Context context, List<ControlBean> list) {
        mContext = context;
        mList = list;
        mViewsList = new ArrayList<ViewHolder>();
    }

    public void setmList(List<ControlBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup container) {
        // Maps the pager position onto a list index; for example, with 3 controls, position 4
        // gives index 1.
        final int finalPosition = position % mList.size();
        final ViewHolder holder;
        // A new card builds a ViewHolder, which stores itself as the view's tag; a recycled card
        // gets its holder back from that tag.
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_allrobotcontrol, null);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ControlBean controlBean = mList.get(finalPosition);
        holder.mTvCard.setText(controlBean.getName());
        if (null == typeface1) {
            typeface1 = Typeface.createFromAsset(mContext.getAssets(), "3.ttf");
        }
        holder.mTvCard.setTypeface(typeface1);
        holder.mIvCard.setImageResource(controlBean.getResId());
        holder.convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // Reports the list index, not the raw pager position.
                    onItemClickListener.onItemClick(finalPosition);
                }
            }
        });
        // Uses a keyed tag, so it does not replace the plain tag that holds the ViewHolder.
        convertView.setTag(R.id.tag_first, finalPosition);
        // ViewHolder does not override equals, so contains compares identity and a recycled holder
        // is not added twice.
        if (!mViewsList.contains(holder)) {
            mViewsList.add(holder);
        }

        return convertView;
    }

    public List<ControlBean> getList() {
        return mList;
    }
    @Override
    public int getCount() {
        // The page count equals the list size, so it is zero for an empty list.
        return mList.size() == 0 ? 0 : mList.size();
    }




    /**
     * An inner, non-static class, so each holder refers to its adapter. Binding happens in the
     * constructor, which also stores the holder as the view's tag for getView to read back.
     */
    public class ViewHolder {
        @Bind(R.id.item_allrobot_control_iv)
        ImageView mIvCard;
        @Bind(R.id.item_allrobot_control_tv)
        public TextView mTvCard;
        /**
         * The card's root view; getView attaches the click listener to it.
         */
        public View convertView;

        public ViewHolder(View convertView) {
            this.convertView = convertView;
            ButterKnife.bind(this, convertView);
            convertView.setTag(this);
        }
    }
}
