/*
 * Binds a list of project results, held by reference and not copied, into the swipe library's
 * content views. onCreateContentView inflates the row layout, and onCompatCreateViewHolder wraps
 * it in MuProjectAdapter's holder. Each bind fills in the name and picture and wires taps on the
 * holder's mLayout to the single listener.
 */
package pelbevel.mu.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuAdapter;

import java.util.List;

import pelbevel.mu.R;
import pelbevel.mu.listener.OnItemClickListener;
import pelbevel.mu.model.UserProjectInfo;

/**
 * The user's projects in a SwipeMenuRecyclerView, drawn as MuProjectAdapter's rows without the
 * close icon (the swipe menu deletes and renames).
 */
public class MenuAdapter extends SwipeMenuAdapter<MuProjectAdapter.ItemViewHolder> {
    private List<UserProjectInfo.DataBean.ResultBean> mList;
    private OnItemClickListener mOnItemClickListener;

    public MenuAdapter(List<UserProjectInfo.DataBean.ResultBean> list) {
        mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public View onCreateContentView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_muprojectadapter, parent, false);
    }

    @Override
    public MuProjectAdapter.ItemViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
        return new MuProjectAdapter.ItemViewHolder(realContentView);
    }

    @Override
    public void onBindViewHolder(final MuProjectAdapter.ItemViewHolder holder, int position) {
        UserProjectInfo.DataBean.ResultBean bean = mList.get(position);
        holder.mTvName.setText(bean.getName());
        holder.mIvClose.setVisibility(View.GONE);
        String image = bean.getProjectImage();
        // The picture falls back from the project's own image to its robot's image; with both
        // empty, or no robot at all, the built-in placeholder is shown.
        if (TextUtils.isEmpty(image) && bean.getRobot() != null) {
            image = bean.getRobot().getRobotImage();
        }
        if (TextUtils.isEmpty(image)) {
            holder.mIv.setImageResource(R.mipmap.prgramtitle);
        } else {
            // The same placeholder also stands in when the download fails.
            Picasso.with(holder.mIv.getContext()).load(image).error(R.mipmap.prgramtitle).into(holder.mIv);
        }
        holder.mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position is read when tapped so it matches the list after items move; taps that
                // get NO_POSITION are ignored.
                int pos = holder.getAdapterPosition();
                if (mOnItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(pos);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of throwing.
        return mList == null ? 0 : mList.size();
    }
}
