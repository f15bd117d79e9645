/*
 * Builds a row of markers, one per sub-task, and reports taps by zero-based index. The current
 * marker and completed ones use the selected layout, and the rest use the unselected one. setData
 * only stores the list; the markers are built when setMax or setmSelectedIndex clears the children
 * and calls initView.
 */
package pelbevel.mu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import pelbevel.mu.R;
import pelbevel.mu.bean.TaskTreeBean;
import pelbevel.mu.listener.OnItemClickListener;

public class MissionIndexLayout extends LinearLayout {
    View mUnSelectedView;
    View mSelectedView;
    /**
     * One-based: the marker at list index mSelectedIndex - 1 is the current one and shows this
     * number.
     */
    int mSelectedIndex;
    OnItemClickListener onItemClickListener;
    Context mContext;
    int max;
    private List<TaskTreeBean.DataBean.TaskListBean.SubTaskBean> data;

    public MissionIndexLayout(Context context) {
        super(context);
        this.mContext = context;
    }

    public MissionIndexLayout(Context context, AttributeSet set) {
        super(context, set);
        this.mContext = context;
        max = 10;
        mSelectedIndex = 1;
        initView();
    }


    private void initView() {
        // Nothing is built without data, which is always the case when the constructor calls this,
        // because setData cannot have run yet.
        if (data == null) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            View view;
            // Example: with mSelectedIndex 3, index 2 gets the selected layout labelled 3, while
            // the other entries only pick a layout by whether getTaskCompleted is non-zero.
            if (i == mSelectedIndex - 1) {
                view = LayoutInflater.from(mContext).inflate(R.layout.view_selected, null, false);
                ((TextView) view.findViewById(R.id.view_selected_tv)).setText("" + mSelectedIndex);
            } else {
                if (data.get(i).getTaskCompleted() == 0) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.view_unselected, null, false);
                } else {
                    view = LayoutInflater.from(mContext).inflate(R.layout.view_selected, null, false);
                }
            }
            // Copied to a final local so that each listener reports its own index.
            final int position = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
            addView(view);
        }
    }

    public void setMax(int max) {
        this.removeAllViews();
        this.max = max;
        initView();
    }

    public void setmSelectedIndex(int selectedIndex) {
        this.removeAllViews();
        this.mSelectedIndex = selectedIndex;
        initView();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    /**
     * Only removes the markers; they return on the next setMax or setmSelectedIndex call.
     */
    public void notifyViewsChanged() {
        removeAllViews();
    }

    public void setData(List<TaskTreeBean.DataBean.TaskListBean.SubTaskBean> list) {
        this.data = list;
    }
}
