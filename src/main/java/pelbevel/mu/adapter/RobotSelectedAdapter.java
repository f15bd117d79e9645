/*
 * Shows a robot picker as a pager that repeats the robot list, with a 400 by 400 center-cropped
 * picture and the robot's name on each page. Tapping a picture opens BlockCodingActivity with -1,
 * that robot's identifier and its id. Views are reused through a ViewHolder that is stored as the
 * view's tag.
 */
package pelbevel.mu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import java.util.List;

import pelbevel.mu.R;
import pelbevel.mu.model.RobotSelectBean;
import pelbevel.mu.ui.activity.BlockCodingActivity;
import pelbevel.mu.view.alphaviewpager.adapter.RecyclingPagerAdapter;

public class RobotSelectedAdapter extends RecyclingPagerAdapter {

    private Context mContext;
    private List<RobotSelectBean.DataBean> mList;

    public RobotSelectedAdapter(Context mContext, List<RobotSelectBean.DataBean> mList) {
        this.mList = mList;
        this.mContext = mContext;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Maps the pager position back onto the list; for example, with 3 robots, page 7 shows
        // index 1. getCount returns 0 for an empty list, so this modulo never runs with a zero
        // divisor.
        final int finalPosition = position % mList.size();
        ViewHolder mHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_robotselect, null);
            mHolder = new ViewHolder(convertView);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        final RobotSelectBean.DataBean bean = mList.get(finalPosition);
        Picasso.with(mContext).load(bean.getRobotImage()).centerCrop().resize(400, 400).into(mHolder.mIvRobot);
        mHolder.mTvName.setText(bean.getName());
        mHolder.mIvRobot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BlockCodingActivity.startActivity(mContext, -1, bean.getIdentifier(), bean.getId());
            }
        });
        return convertView;
    }

    @Override
    public int getCount() {
        // Reports 200 pages for any non-empty list, whatever its length, so the list wraps around
        // many times. Returning 0 for an empty list keeps the pager from calling getView.
        return mList.size() == 0 ? 0 : 200;
    }

    public class ViewHolder {
        @Bind(R.id.item_robotselect_iv)
        ImageView mIvRobot;
        @Bind(R.id.item_robotselect_tv_name)
        TextView mTvName;
        View convertView;

        public ViewHolder(View convertView) {
            this.convertView = convertView;
            ButterKnife.bind(this, convertView);
            convertView.setTag(this);
        }
    }


}
