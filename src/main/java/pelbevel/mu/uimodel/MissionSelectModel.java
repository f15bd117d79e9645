/*
 * Shows a robot's task groups as pages of six in a ViewPager with a position indicator, using
 * either a network reply or a copy of that reply cached under the robot id. initData sends the
 * request, and processJson parses the reply, caches it and builds the pages. Parse failures and
 * processErrorJson fall back to initHuancun, which rebuilds the pages from the cache. The pager
 * adapter is set up once; later data replaces pages only after onPause sets mCanRefreshData. When
 * the intent asks to return to the last mission, either path finds that sub-task, then after a
 * delay opens the block-coding screen and finishes this one.
 */
package pelbevel.mu.uimodel;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import pelbevel.mu.NetRequest.GetTaskTreeRequest;
import pelbevel.mu.R;
import pelbevel.mu.adapter.MissionPageAdapter;
import pelbevel.mu.adapter.SelectMissionAdapter;
import pelbevel.mu.bean.TaskTreeBean;
import pelbevel.mu.bean.TaskTreeBeanInstance;
import pelbevel.mu.ui.activity.BlockCodingActivity;
import pelbevel.mu.utils.LogUtils;
import pelbevel.mu.utils.SharedPreferenceUtil;
import pelbevel.mu.utils.ToastUtil;
import pelbevel.mu.view.MissionViewPagerIndicator;
import pelbevel.mu.view.ProgressDialog;

public class MissionSelectModel extends UIBaseModel {
    Context mContext;
    AppCompatActivity appCompatActivity;
    @Bind(R.id.activity_missionselect_viewpager)
    ViewPager viewPager;
    @Bind(R.id.activity_missionselect_iv_back)
    ImageView mIvBack;
    @Bind(R.id.activity_missionselect_viewpagerindex)
    MissionViewPagerIndicator missionViewPagerIndicator;
    @Bind(R.id.activity_missionselect_layout_index)
    RelativeLayout mLayoutIndex;

    GetTaskTreeRequest mRequest;
    /**
     * Read from the intent extra "id" (0 when absent); its decimal string is both the key of the
     * cached task tree and the robotId request parameter.
     */
    int mRobotId;
    String mRobotIdentfier;
    public TaskTreeBean mTaskTreeBean;
    /**
     * True when the intent asked to jump back to the last mission; while set, it blocks the back
     * button, and it is cleared once the jump runs or when no last task exists.
     */
    boolean isBackLastMission;
    /**
     * Pages for the ViewPager, each a list of at most six task groups in response order; every
     * parse clears it and rebuilds it from scratch.
     */
    List<List<TaskTreeBean.DataBean.TaskListBean>> mViewPagerList;
    MissionPageAdapter missionPageAdapter;
    /**
     * Becomes true once every page adapter has left its first start; from then on, selecting a
     * page calls initData for as long as mFirstLoad holds.
     */
    boolean loadAll;
    /**
     * Set by onPause; lets a later processJson push new pages into an adapter that is already set
     * up.
     */
    public boolean mCanRefreshData;
    /**
     * Stays true until processJson parses a reply, so page selections keep requesting data until
     * then.
     */
    public boolean mFirstLoad = true;
    private boolean notHuanCun;

    /**
     * 如果为true则不去找缓存，从网络连接得到数据
     */

    public void setNotHuanCun(boolean canRefresh) {
        this.notHuanCun = canRefresh;
    }

    /**
     * The context must be an AppCompatActivity, because it is cast to one to read the intent
     * extras and later to finish the screen and post to its UI thread.
     */
    public MissionSelectModel(Context context) {
        super(context);
        mContext = context;
        appCompatActivity = (AppCompatActivity) mContext;
        mRobotId = ((AppCompatActivity) mContext).getIntent().getIntExtra("id", 0);
        LogUtils.d("mRobotId" + mRobotId);
        mRobotIdentfier = ((AppCompatActivity) mContext).getIntent().getStringExtra("identfier");
        isBackLastMission = ((AppCompatActivity) mContext).getIntent().getBooleanExtra("Back to Last", false);
        mViewPagerList = new ArrayList<>();
        missionPageAdapter = new MissionPageAdapter(mContext);
    }

    @Override
    public void setContentView(View view) {
        // Views must be bound before initView and initHuancun touch them; an exception from either
        // one quietly ends the rest of the setup.
        ButterKnife.bind(this, view);
        viewPager.setOffscreenPageLimit(1);
        try {
            initView();
            // With a pending back-to-last jump, the cache is not read here.
            if (!isBackLastMission) {
                initHuancun();
            }
        } catch (Exception e) {

        }

    }

    @Override
    public void initData() {
        mRequest = new GetTaskTreeRequest(mContext);
        mRequest.setmAppVersion("1.1");
        mRequest.setKeyandValue("robotId", mRobotId + "");
        mRequest.setmPost(false);
        // The request carries the robot id as robotId and is sent with this model passed to send.
        mRequest.send(this);
    }

    @Override
    void initView() throws Exception {
        mIvBack.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                try {
                    // The indicator follows the drag: position is the page on the left and
                    // positionOffset the fraction toward the next one, for example 0.5 halfway
                    // between pages 1 and 2.
                    missionViewPagerIndicator.setPosition(position);
                    missionViewPagerIndicator.setProgress(positionOffset);
                } catch (Exception e) {

                }
            }

            @Override
            public void onPageSelected(int position) {
                try {
                    // The page adapter at the selected index replays its animation; an index with
                    // no adapter throws, and that selection is ignored.
                    SelectMissionAdapter selectMissionAdapter = missionPageAdapter.getMissionAdapterList().get(position);
                    selectMissionAdapter.startAnimation();
                    LogUtils.d("loadAll" + loadAll);
                    if (!loadAll) {
                        // all pages loaded once none of them is still at its first start
                        boolean allTask = true;
                        for (SelectMissionAdapter selectMissionAdapters : missionPageAdapter.getMissionAdapterList()) {
                            allTask = allTask && !selectMissionAdapters.ismFirstStart();
                        }
                        loadAll = allTask;
                    } else {
                        // Only reached after an earlier selection set loadAll, so the first
                        // network request waits until every page has been seen once.
                        if (mFirstLoad) {
                            initData();
                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void initHuancun() throws Exception {
        try {
            LogUtils.d("~~~~~~~~~~~~~~notHuanCun~~~~~~~~~~~~~" + notHuanCun);
            // Forced refresh: the cached string is overwritten with an empty one and the flag is
            // reset, so only this one call skips the cache.
            if (notHuanCun) {
                SharedPreferenceUtil.getInstance(mContext).putString(mRobotId + "", "");
                notHuanCun = false;
                initData();
                return;
            }
            String json = SharedPreferenceUtil.getInstance(mContext).getString(mRobotId + "", "");
            // An empty or missing cache entry leaves the screen untouched.
            if (!TextUtils.isEmpty(json)) {
                Gson gson = new Gson();
                mTaskTreeBean = gson.fromJson(json, TaskTreeBean.class);
                mViewPagerList.clear();
                taskTreeBeanInstance = TaskTreeBeanInstance.getInstance();
                taskTreeBeanInstance.setModel(mTaskTreeBean);
                List<TaskTreeBean.DataBean.TaskListBean> mList = mTaskTreeBean.getData().getTaskList();
                // Splits the task groups into pages of six: 14 groups give count 2 and remainder
                // 2, so pages of 6, 6 and 2; 12 groups give two full pages and no partial one.
                int count = mList.size() / 6;
                int remainder = mList.size() % 6;
                for (int i = 0; i < count; i++) {
                    List<TaskTreeBean.DataBean.TaskListBean> taskListBeenn = new ArrayList<>();
                    for (int j = 0; j < 6; j++) {
                        taskListBeenn.add(mList.get(i * 6 + j));
                    }
                    mViewPagerList.add(taskListBeenn);
                }
                List<TaskTreeBean.DataBean.TaskListBean> taskListBeenn = new ArrayList<>();
                for (int n = 0; n < remainder; n++) {
                    taskListBeenn.add(mList.get(count * 6 + n));
                }
                if (taskListBeenn.size() != 0) {
                    mViewPagerList.add(taskListBeenn);
                }
                // The adapter and indicator are set up only once; when page adapters already
                // exist, the pages rebuilt here are not pushed to the pager.
                if (missionPageAdapter.getMissionAdapterList().size() == 0) {
                    LogUtils.d("mViewPagerList.size()" + mViewPagerList.size());
                    missionPageAdapter.setmList(mViewPagerList);
                    missionPageAdapter.setRobotIdAndIdentifier(mRobotId, mRobotIdentfier);
                    missionViewPagerIndicator.setVisibility(View.VISIBLE);
                    missionViewPagerIndicator.setSize(mViewPagerList.size());
                    ViewGroup.LayoutParams layoutParams = missionViewPagerIndicator.getLayoutParams();
                    // Copies the indicator's size into RelativeLayout params and centres the
                    // indicator in its parent.
                    RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(layoutParams);
                    layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
                    missionViewPagerIndicator.setLayoutParams(layoutParams1);
                    viewPager.setAdapter(missionPageAdapter);
                    // After 100 ms the first page's animation starts on the UI thread, giving the
                    // pager time to create its page adapters; if none exists yet, the exception is
                    // ignored.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            appCompatActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        missionPageAdapter.getMissionAdapterList().get(0).startAnimation();
                                    } catch (Exception e) {

                                    }
                                }
                            });
                        }
                    }, 100);
                    // Looks for the sub-task whose id equals the last task's id; finalPosition is
                    // the task group's index in the full list, not a page index, and subposition
                    // is the sub-task's index inside that group.
                    if (isBackLastMission) {
                        TaskTreeBean.DataBean.LastTaskBean lastTask = mTaskTreeBean.getData().getLaskTask();
                        if (lastTask != null) {
                            List<TaskTreeBean.DataBean.TaskListBean> taskListBeen = mTaskTreeBean.getData().getTaskList();
                            int lastTaskId = lastTask.getTaskId();
                            for (int position = 0; position < taskListBeen.size(); position++) {
                                List<TaskTreeBean.DataBean.TaskListBean.SubTaskBean> subTaskBeen = taskListBeen.get(position).getSubTask();
                                for (TaskTreeBean.DataBean.TaskListBean.SubTaskBean subTaskBean : subTaskBeen) {
                                    if (subTaskBean.getId() == lastTaskId) {
                                        final int subposition = subTaskBeen.indexOf(subTaskBean);
                                        // The dialog covers the 2400 ms wait before the
                                        // block-coding screen opens; the runnable then clears
                                        // isBackLastMission and finishes this screen.
                                        mProgressDialog = new ProgressDialog(mContext);
                                        mProgressDialog.show();
                                        mProgressDialog.setText(mContext.getString(R.string.loadprogress));
                                        mProgressDialog.startAnimation();
                                        final int finalPosition = position;
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    BlockCodingActivity.startActivity(mContext, finalPosition, subposition, mRobotIdentfier, mRobotId, true);
                                                    mProgressDialog.dismiss();
                                                    isBackLastMission = false;
                                                    appCompatActivity.finish();
                                                } catch (Exception e) {

                                                }
                                            }
                                        }, 2400);
                                        // Stops scanning this group's sub-tasks once a match is
                                        // found.
                                        break;
                                    }

                                }
                            }
                        } else {
                            // With no last task the jump is dropped, so the back button works
                            // again, and a toast reports it.
                            isBackLastMission = false;
                            ToastUtil.showShort(mContext, R.string.nolasttask);
                        }

                    }
                }
            }
        } catch (Exception e) {

        }
    }
    TaskTreeBeanInstance taskTreeBeanInstance;
    ProgressDialog mProgressDialog;

    @Override
    protected void processJson(String jons) {
        try {
            if (mProgressDialog != null)
                mProgressDialog.dismiss();
            Gson gson = new Gson();
            // mFirstLoad goes false only after the reply parses, which stops onPageSelected from
            // requesting again.
            mTaskTreeBean = gson.fromJson(jons, TaskTreeBean.class);
            mFirstLoad = false;
            taskTreeBeanInstance = TaskTreeBeanInstance.getInstance();
            taskTreeBeanInstance.setModel(mTaskTreeBean);
            List<TaskTreeBean.DataBean.TaskListBean> mList = mTaskTreeBean.getData().getTaskList();
            // The raw response is cached only after its task list has been read.
            SharedPreferenceUtil.getInstance(mContext).putString(mRobotId + "", jons);
            // An empty task list cancels any pending jump and shows a toast; the reply cached
            // above holds that empty list too, and the pages stay as they were.
            if (mList.size() == 0) {
                isBackLastMission = false;
                ToastUtil.showShort(mContext, R.string.nosubtask);
            } else {
                int count = mList.size() / 6;
                int remainder = mList.size() % 6;
                if (mViewPagerList.size() != 0) {
                    mViewPagerList.clear();
                }
                for (int i = 0; i < count; i++) {
                    List<TaskTreeBean.DataBean.TaskListBean> taskListBeenn = new ArrayList<>();
                    for (int j = 0; j < 6; j++) {
                        taskListBeenn.add(mList.get(i * 6 + j));
                    }
                    mViewPagerList.add(taskListBeenn);
                }
                List<TaskTreeBean.DataBean.TaskListBean> taskListBeennn = new ArrayList<>();
                for (int n = 0; n < remainder; n++) {
                    taskListBeennn.add(mList.get(count * 6 + n));
                }
                if (taskListBeennn.size() != 0) {
                    mViewPagerList.add(taskListBeennn);
                }
                LogUtils.d("mViewPagerList.size()" + mViewPagerList.size());
                // On first data this repeats the one-time setup from initHuancun; otherwise the
                // new pages are swapped in only when onPause has set mCanRefreshData.
                if (missionPageAdapter.getMissionAdapterList().size() == 0) {
                    missionPageAdapter.setRobotIdAndIdentifier(mRobotId, mRobotIdentfier);
                    missionPageAdapter.setmList(mViewPagerList);
                    missionViewPagerIndicator.setVisibility(View.VISIBLE);
                    missionViewPagerIndicator.setSize(mViewPagerList.size());
                    ViewGroup.LayoutParams layoutParams = missionViewPagerIndicator.getLayoutParams();
                    RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(layoutParams);
                    layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
                    missionViewPagerIndicator.setLayoutParams(layoutParams1);
                    viewPager.setAdapter(missionPageAdapter);
                    LogUtils.d("mRobotId" + mRobotId);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            appCompatActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        missionPageAdapter.getMissionAdapterList().get(0).startAnimation();
                                    } catch (Exception e) {

                                    }
                                }
                            });
                        }
                    }, 100);
                } else {
                    try {
                        if (mCanRefreshData) {
                            missionPageAdapter.setmList(mViewPagerList);
                            missionPageAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {

                    }
                }
                // Same last-mission lookup and delayed launch as in initHuancun, run against the
                // freshly parsed tree.
                if (isBackLastMission) {
                    TaskTreeBean.DataBean.LastTaskBean lastTask = mTaskTreeBean.getData().getLaskTask();
                    if (lastTask != null) {
                        List<TaskTreeBean.DataBean.TaskListBean> taskListBeen = mTaskTreeBean.getData().getTaskList();
                        int lastTaskId = lastTask.getTaskId();


                        for (int position = 0; position < taskListBeen.size(); position++) {
                            List<TaskTreeBean.DataBean.TaskListBean.SubTaskBean> subTaskBeen = taskListBeen.get(position).getSubTask();
                            for (TaskTreeBean.DataBean.TaskListBean.SubTaskBean subTaskBean : subTaskBeen) {
                                if (subTaskBean.getId() == lastTaskId) {
                                    final int subposition = subTaskBeen.indexOf(subTaskBean);
                                    mProgressDialog = new ProgressDialog(mContext);
                                    mProgressDialog.show();
                                    mProgressDialog.setText(mContext.getString(R.string.loadprogress));
                                    mProgressDialog.startAnimation();
                                    final int finalPosition = position;
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                BlockCodingActivity.startActivity(mContext, finalPosition, subposition, mRobotIdentfier, mRobotId, true);
                                                mProgressDialog.dismiss();
                                                isBackLastMission = false;
                                                appCompatActivity.finish();
                                            } catch (Exception e) {

                                            }
                                        }
                                    }, 2400);
                                    break;
                                }
                            }
                        }
                    } else {
                        isBackLastMission = false;
                        ToastUtil.showShort(mContext, R.string.nolasttask);
                    }

                }
            }
        } catch (Exception e) {
            // Any failure above, such as a malformed reply, falls back to the cached tree.
            try {
                initHuancun();
            } catch (Exception ep) {

            }
        }


    }

    @Override
    protected void processErrorJson(String json) {
        try {
            if (mProgressDialog != null)
                mProgressDialog.dismiss();
            // initHuancun runs while isBackLastMission still holds, so a cached last task can
            // still schedule the jump before the flag is cleared below.
            initHuancun();

            // Putting every page adapter back at its first start makes the next onPause restart
            // their animations.
            for (SelectMissionAdapter missionAdapter : missionPageAdapter.getMissionAdapterList()) {
                missionAdapter.setmFirstStart(true);
            }
            isBackLastMission = false;
        } catch (Exception e) {

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_missionselect_iv_back:
                // Back is ignored while a jump to the last mission is pending, so the scheduled
                // launch is not cut short.
                if (isBackLastMission) {
                    return;
                }
                appCompatActivity.finish();
                break;
        }
    }

    @Override
    public void onResume() {


    }

    public void onPause() {
        // Only page adapters still at their first start get their animation restarted.
        for (SelectMissionAdapter missionAdapter : missionPageAdapter.getMissionAdapterList()) {
            if (missionAdapter.ismFirstStart()) {
                missionAdapter.startAnimation();
            }

        }
        // Lets the next processJson replace the pages of an adapter that is already in use.
        mCanRefreshData = true;

    }

    public void onConfigurationChanged() {
    }
}
