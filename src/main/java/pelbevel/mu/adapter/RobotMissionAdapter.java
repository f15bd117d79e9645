/*
 * Feeds a recycling pager with one card per robot task, showing the task name, its one-based place
 * in the list and a picture that Picasso loads. Each page view is inflated once and gets a
 * ViewHolder, which stores itself as the view's tag so later getView calls can reuse it. The id
 * passed to setRobotId decides how the picture is scaled. A click on the picture reports the task
 * index to the registered listener.
 */
package pelbevel.mu.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import pelbevel.mu.R;
import pelbevel.mu.bean.TaskTreeBean;
import pelbevel.mu.listener.OnItemClickListener;
import pelbevel.mu.utils.LogUtils;
import pelbevel.mu.view.alphaviewpager.adapter.RecyclingPagerAdapter;

/**
 * 机器人任务Adapter
 */
public class RobotMissionAdapter extends RecyclingPagerAdapter {

    private Context mContext;
    private List<TaskTreeBean.DataBean.TaskListBean> mList;
    Handler mHandler;
    List<View> mViewsList;
    private ObjectAnimator objectAnimator;
    private int robotId;
    private String ident;


    public ObjectAnimator getObjectAnimator() {
        return objectAnimator;
    }

    public void setObjectAnimator(ObjectAnimator objectAnimator) {
        this.objectAnimator = objectAnimator;
    }


    OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The Handler is tied to the Looper of the thread that builds the adapter, so the adapter must
     * be built on a thread that has one, normally the UI thread. The delayed resize in getView
     * runs on that thread.
     */
    public RobotMissionAdapter(Context mContext,  List<TaskTreeBean.DataBean.TaskListBean> mList) {
        this.mList = mList;
        this.mContext = mContext;
        mViewsList = new ArrayList<>();
        mHandler = new Handler();

    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // getCount equals the list size, so the pager only asks for positions already in range and
        // the modulo leaves them unchanged; for example, position 2 of 5 tasks stays 2.
        final int finalPosition = position % mList.size();
        final ViewHolder mHodler;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_robotmission, null);
            mHodler = new ViewHolder(convertView);
        } else {
            mHodler = (ViewHolder) convertView.getTag();
        }
        // A reused view may still hold children from its previous page, so the index row is
        // emptied before the new task is bound.
        mHodler.mLayoutIndex.removeAllViews();
        final TaskTreeBean.DataBean.TaskListBean bean = mList.get(finalPosition);
        mHodler.mTvCard.setText(bean.getName());
        // The index is shown one-based; for example, finalPosition 0 of 4 tasks reads "1/4".
        mHodler.mTvIndex.setText((finalPosition + 1) + "/" + mList.size());
        LogUtils.d("bean.getTaskDescImage()" + bean.getTaskDescImage());
        // robotId is 0 until setRobotId is called. For any value except 13 the picture is
        // center-cropped to 390 by 500 pixels, while 13 loads it at its own size. In either case a
        // failed load shows the missonpage drawable.
        if (robotId != 13) {
            Picasso.with(mContext).load(bean.getTaskDescImage()).centerCrop().resize(390, 500).error(R.mipmap.missonpage).into(mHodler.mIvCard);
        }else{
            Picasso.with(mContext).load(bean.getTaskDescImage()).error(R.mipmap.missonpage).into(mHodler.mIvCard);
        }

        // Once laid out, size the card image to match the measured placeholder image
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams mParams = mHodler.mIvPro.getLayoutParams();
                ViewGroup.LayoutParams mParam = mHodler.mIvCard.getLayoutParams();
                int width = mHodler.mIvPro.getMeasuredWidth();
                int height = mHodler.mIvPro.getMeasuredHeight();
                LogUtils.d("width" + width + "height" + height + "mParams.width" + mParams.width + "mParams.height" + mParams.height);
                mParam.width = width;
                mParam.height = height;
                mHodler.mIvCard.setLayoutParams(mParam);
            }
        },1000);
        // This runs before the delayed runnable, so it logs the width from the layout file or from
        // an earlier resize.
        LogUtils.d("mHodler.mIvCard.getLayoutParams().width" + mHodler.mIvCard.getLayoutParams().width);
        mHodler.mTvCard.setText(bean.getName());
        bean.getSubTask();

        mHodler.mIvCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(finalPosition);
            }
        });
        // This keyed tag sits beside the unkeyed ViewHolder tag set in the constructor, so storing
        // the index does not break the getTag cast used for recycling.
        convertView.setTag(R.id.tag_first, finalPosition);
        return convertView;
    }

    @Override
    public int getCount() {
        return mList.size() ;
    }

    public List<TaskTreeBean.DataBean.TaskListBean> getList() {
        return mList;
    }

    public void setRobotId(int robotId) {
        this.robotId = robotId;
    }

    public void setIndentfier(String ident) {
        this.ident = ident;
    }

    public class ViewHolder {
        @Bind(R.id.item_allrobot_mission_iv)
        ImageView mIvCard;
        @Bind(R.id.item_allrobot_mission_tv)
        TextView mTvCard;
        @Bind(R.id.item_allrobot_mission_tv_index)
        TextView mTvIndex;
        @Bind(R.id.item_allrobot_mission_tv_child_index)
        LinearLayout mLayoutIndex;
        @Bind(R.id.item_allrobot_mission_iv_pro)
        ImageView mIvPro;
        @Bind(R.id.item_allrobot_mission_iv_layout)
        RelativeLayout mIvLayout;
        View convertView;
        public ViewHolder(View convertView) {
            this.convertView = convertView;
            ButterKnife.bind(this, convertView);
            convertView.setTag(this);
        }
    }
}
