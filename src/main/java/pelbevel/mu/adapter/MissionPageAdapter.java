/*
 * Turns a list of task pages into ViewPager pages. setmList builds one SelectMissionAdapter per
 * inner list, and instantiateItem puts that adapter in a fresh three-column RecyclerView added to
 * the container. The robot id and identifier are read when a card is tapped, not when the adapters
 * are built, so they may be set before or after setmList. A tap on a task that has sub-tasks opens
 * BlockCodingActivity; a task without sub-tasks only shows a toast.
 */
package pelbevel.mu.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import pelbevel.mu.R;
import pelbevel.mu.bean.TaskTreeBean;
import pelbevel.mu.listener.OnItemClickListener;
import pelbevel.mu.ui.activity.BlockCodingActivity;
import pelbevel.mu.utils.ToastUtil;

/**
 * One page per group of six missions, each a 3-column grid with its own SelectMissionAdapter.
 * A tap opens the mission's first sub-task in BlockCodingActivity, indexed in the whole task
 * list (page * 6 + position).
 */
public class MissionPageAdapter extends PagerAdapter {
    private static final int PAGE_SIZE = 6;
    private Context mContext;
    private List<SelectMissionAdapter> mMissionAdapterList = new ArrayList<>();
    private int mRobotId;
    private String mIdentifier;

    public MissionPageAdapter(Context context) {
        mContext = context;
    }

    public List<SelectMissionAdapter> getMissionAdapterList() {
        return mMissionAdapterList;
    }

    public void setRobotIdAndIdentifier(int robotId, String identifier) {
        mRobotId = robotId;
        mIdentifier = identifier;
    }

    public void setmList(List<List<TaskTreeBean.DataBean.TaskListBean>> list) {
        // A new list replaces the old one, so adapters from an earlier call are dropped rather
        // than added to.
        mMissionAdapterList = new ArrayList<>();
        for (int page = 0; page < list.size(); page++) {
            final List<TaskTreeBean.DataBean.TaskListBean> tasks = list.get(page);
            // offset turns a position on this page into an index in the whole task list, e.g. page
            // 2, card 4 gives 2 * 6 + 4 = 16; this holds only if every earlier page has exactly
            // six tasks.
            final int offset = page * PAGE_SIZE;
            SelectMissionAdapter adapter = new SelectMissionAdapter(mContext, tasks);
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (tasks.get(position).getSubTask() == null || tasks.get(position).getSubTask().isEmpty()) {
                        ToastUtil.showShort(mContext, R.string.nosubtask);
                        return;
                    }
                    BlockCodingActivity.startActivity(mContext, offset + position, 0, mIdentifier, mRobotId, false);
                }
            });
            mMissionAdapterList.add(adapter);
        }
    }

    @Override
    public int getCount() {
        return mMissionAdapterList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RecyclerView recyclerView = new RecyclerView(mContext);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerView.setAdapter(mMissionAdapterList.get(position));
        container.addView(recyclerView);
        return recyclerView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the RecyclerView that instantiateItem returned, so it can be removed as a
        // View.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * setmList makes new adapters, so every page is rebuilt on notifyDataSetChanged.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
