/*
 * Supplies pager pages, one per robot in the given list, each showing an image picked from the
 * robot's Bluetooth name or its name. A click on the image reports the robot's index to the
 * registered listener and then logs a matching analytics event with MobclickAgent. Views are
 * recycled through the ViewHolder kept as each view's tag.
 */
package pelbevel.mu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

import pelbevel.mu.R;
import pelbevel.mu.bean.AllRobotBean;
import pelbevel.mu.listener.OnItemClickListener;
import pelbevel.mu.view.alphaviewpager.adapter.RecyclingPagerAdapter;

public class AllRobotSelectedAdapter extends RecyclingPagerAdapter {
    OnItemClickListener onItemClickListener;
    private Context mContext;
    private List<AllRobotBean.DataBean.PelbevelRobotInfoBean.RobotListBean> mList;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public AllRobotSelectedAdapter(Context context, List<AllRobotBean.DataBean.PelbevelRobotInfoBean.RobotListBean> list) {
        super();
        mContext = context;
        mList = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        // Modulo keeps the index inside the list if the pager asks for a position at or beyond its
        // size; below the size it leaves positions unchanged, e.g. 2 % 3 = 2.
        final int finalPosition = position % mList.size();
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_allrobotselect, null);
            holder = new ViewHolder(convertView);
        } else {
            // A recycled view already carries its ViewHolder as its plain tag, set in the
            // ViewHolder constructor.
            holder = (ViewHolder) convertView.getTag();
        }
        AllRobotBean.DataBean.PelbevelRobotInfoBean.RobotListBean bean = mList.get(finalPosition);
        // The checks run in order, so a Bluetooth name containing both markers gets the spacebot
        // image, and the name test applies only when neither marker matches.
        if (mList.get(finalPosition).getBluetoothStartName().contains("PELBEVEL-SPACEBOT")) {
            holder.mIvRobot.setImageResource(R.mipmap.spacebot);
        } else if (mList.get(finalPosition).getBluetoothStartName().contains("M-KUGE")) {
            holder.mIvRobot.setImageResource(R.mipmap.cooger);
        } else if (mList.get(finalPosition).getName().equals("MoonBot")) {
            holder.mIvRobot.setImageResource(R.mipmap.moonbot);
        } else {
            holder.mIvRobot.setImageResource(R.mipmap.mu);
        }
        holder.mIvRobot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics event is sent only when a listener is set, and it follows the same
                // branch order as the image choice above.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(finalPosition);
                    if (mList.get(finalPosition).getBluetoothStartName().contains("PELBEVEL-SPACEBOT")) {
                        MobclickAgent.onEvent(mContext, "Click_Event_Spacebot");
                    } else if (mList.get(finalPosition).getBluetoothStartName().contains("M-KUGE")) {
                        MobclickAgent.onEvent(mContext, "Click_Event_kuge");
                    } else if (mList.get(finalPosition).getName().equals("MoonBot")) {
                        MobclickAgent.onEvent(mContext, "Click_Event_MoonBot");
                    } else {
                        MobclickAgent.onEvent(mContext, "Click_Event_MU");
                    }
                }
            }
        });
        // The position goes under the keyed tag R.id.tag_first, so it does not overwrite the
        // ViewHolder stored as the plain tag.
        convertView.setTag(R.id.tag_first, finalPosition);
        return convertView;
    }

    @Override
    public int getCount() {
        // Both branches return the list size, so an empty list gives zero pages.
        return mList.size() == 0 ? 0 : mList.size();
    }

    public List<AllRobotBean.DataBean.PelbevelRobotInfoBean.RobotListBean> getList() {
        return mList;
    }

    public class ViewHolder {
        @Bind(R.id.item_allrobotselect_iv)
        ImageView mIvRobot;
        View convertView;

        public ViewHolder(View view) {
            convertView = view;
            ButterKnife.bind(this, view);
            convertView.setTag(this);
        }
    }
}
