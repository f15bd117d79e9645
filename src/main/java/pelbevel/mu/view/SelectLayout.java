/*
 * Shows one sub-task marker: an inflated layout with done and not-done icons and a highlight image
 * whose alpha pulses while selected. The Context constructor inflates the layout and builds the
 * pulse animator, which runs from 0 to 1 alpha over 500 ms, reversing endlessly with an
 * accelerating curve. The attribute constructors only store the context. setBean keeps the
 * sub-task and switches icons by its completion flag.
 */
package pelbevel.mu.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import pelbevel.mu.R;
import pelbevel.mu.bean.TaskTreeBean;

public class SelectLayout extends RelativeLayout {
    Context mContext;
    boolean mIsSelected;
    public ImageView mIvOK;
    public ImageView mIvNotOK;
    ObjectAnimator animator;
    public ImageView mIvSelected;
    private TaskTreeBean.DataBean.TaskListBean.SubTaskBean bean;

    public SelectLayout(Context context) {
        super(context);
        this.mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.iv_mission, null, false);
        mIvOK = (ImageView) view.findViewById(R.id.iv_ok);
        mIvNotOK = (ImageView) view.findViewById(R.id.iv_not_ok);
        mIvSelected = (ImageView) view.findViewById(R.id.iv_select);
        addView(view);
        new ObjectAnimator();
        animator = ObjectAnimator.ofFloat(mIvSelected, "alpha", 0, 1).setDuration(500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setInterpolator(new AccelerateInterpolator());
    }

    @Override
    public void setSelected(boolean selected) {
        if (selected) {
            mIvSelected.setVisibility(VISIBLE);
            animator.start();
        } else {
            mIvSelected.setVisibility(GONE);
            animator.pause();
        }
    }

    public void clean() {
        setSelected(false);
    }

    public SelectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public SelectLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }


    public void setBean(TaskTreeBean.DataBean.TaskListBean.SubTaskBean bean) {
        this.bean = bean;
        // Only a completion flag of 1 changes the icons, showing OK and hiding not-OK; any other
        // value leaves both as they were.
        if (bean.getTaskCompleted()==1) {
            mIvOK.setVisibility(VISIBLE);
            mIvNotOK.setVisibility(GONE);
        }
    }
}
