/*
 * Holds the caller's list as is and binds each item by checking its runtime type, so one adapter
 * serves both bean kinds. The RecyclerView it is attached to is remembered for startAnimation,
 * which animates only the child views present at that moment. Taps report the current adapter
 * position to the single listener.
 */
package pelbevel.mu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import pelbevel.mu.R;
import pelbevel.mu.bean.TaskTreeBean;
import pelbevel.mu.listener.OnItemClickListener;
import pelbevel.mu.model.TaskModel;

/**
 * Mission cards (picture and name) for a grid. The list holds TaskModel.DataBean or
 * TaskTreeBean.DataBean.TaskListBean items, as the callers fill it. startAnimation pops the
 * shown cards in, once until setmFirstStart(true).
 */
public class SelectMissionAdapter extends RecyclerView.Adapter<SelectMissionAdapter.ViewHolder> {
    private Context mContext;
    private List<?> mList;
    private OnItemClickListener onItemClickListener;
    private RecyclerView mRecyclerView;
    private boolean mFirstStart = true;

    public SelectMissionAdapter(Context context, List<?> list) {
        mContext = context;
        mList = list;
    }

    public List<?> getmList() {
        return mList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public boolean ismFirstStart() {
        return mFirstStart;
    }

    public void setmFirstStart(boolean firstStart) {
        mFirstStart = firstStart;
    }

    public void startAnimation() {
        // Does nothing if already run or not yet attached; returning before the flag is cleared
        // lets a call made before attachment leave the animation for a later call.
        if (!mFirstStart || mRecyclerView == null) {
            return;
        }
        // Cleared before the loop, so a call made before the grid has laid out any children uses
        // up the one run with nothing to animate; setmFirstStart(true) re-arms it.
        mFirstStart = false;
        for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
            View child = mRecyclerView.getChildAt(i);
            child.setScaleX(0f);
            child.setScaleY(0f);
            // Each child scales from 0 to 1 over 300 ms, starting 80 ms after the one before it:
            // the third card (i = 2) starts after 160 ms.
            child.animate().scaleX(1f).scaleY(1f).setStartDelay(i * 80L).setDuration(300).start();
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mRecyclerView = recyclerView;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_selectmission, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Object item = mList.get(position);
        String name = null;
        String image = null;
        // An item of any other type leaves name and image null, which gives an empty label and the
        // placeholder picture.
        if (item instanceof TaskModel.DataBean) {
            name = ((TaskModel.DataBean) item).getName();
            image = ((TaskModel.DataBean) item).getTaskImage();
        } else if (item instanceof TaskTreeBean.DataBean.TaskListBean) {
            name = ((TaskTreeBean.DataBean.TaskListBean) item).getName();
            image = ((TaskTreeBean.DataBean.TaskListBean) item).getTaskImage();
        }
        holder.mTv.setText(name);
        // The picture is set on every bind, placeholder included, so a recycled card does not keep
        // an earlier item's picture when this item has none; the placeholder also shows if the
        // download fails.
        if (TextUtils.isEmpty(image)) {
            holder.mIv.setImageResource(R.mipmap.missonpage);
        } else {
            Picasso.with(mContext).load(image).error(R.mipmap.missonpage).into(holder.mIv);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (onItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero cards.
        return mList == null ? 0 : mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mIv;
        TextView mTv;

        ViewHolder(View itemView) {
            super(itemView);
            mIv = (ImageView) itemView.findViewById(R.id.item_selectmission_iv);
            mTv = (TextView) itemView.findViewById(R.id.item_selectmission_tv);
        }
    }
}
