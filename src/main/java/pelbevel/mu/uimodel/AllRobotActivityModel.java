/*
 * Drives the robot selection screen. It fills a robot pager from cached or fetched JSON, and
 * tapping the centred robot swaps in a control pager whose item list depends on the robot name and
 * on GetLanguageUtils.isZh. Control items open fragments, start other activities or, after a door
 * animation, start BlockCodingActivity. The mission item fetches a task tree for the selected
 * robot and shows a mission pager whose cards expand into numbered sub task buttons. Callers must
 * call setViewPager, setLayout, setLayoutControl and setLayoutBack after construction, because the
 * click handlers read the pagers, layouts and animators those setters create.
 */
package pelbevel.mu.uimodel;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.jude.http.RequestListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pelbevel.mu.NetRequest.GetClassifyRobotRequest;
import pelbevel.mu.NetRequest.GetContentListRequest;
import pelbevel.mu.NetRequest.GetTaskTreeRequest;
import pelbevel.mu.R;
import pelbevel.mu.adapter.AllRobotAdapter;
import pelbevel.mu.adapter.AllRobotSelectedAdapter;
import pelbevel.mu.adapter.RobotControlAdapter;
import pelbevel.mu.adapter.RobotMissionAdapter;
import pelbevel.mu.bean.AllRobotBean;
import pelbevel.mu.bean.ContentListBean;
import pelbevel.mu.bean.ControlBean;
import pelbevel.mu.bean.TaskTreeBean;
import pelbevel.mu.bean.TaskTreeBeanInstance;
import pelbevel.mu.listener.OnDialogDissMissListener;
import pelbevel.mu.listener.OnItemClickListener;
import pelbevel.mu.model.BaseModel;
import pelbevel.mu.model.BleUtils;
import pelbevel.mu.model.USBUtils;
import pelbevel.mu.ui.activity.AllRobotActivity;
import pelbevel.mu.ui.activity.BlockCodingActivity;
import pelbevel.mu.ui.activity.RemoteControllerActivity;
import pelbevel.mu.ui.fragment.ControlFragment;
import pelbevel.mu.ui.fragment.GuideFragment;
import pelbevel.mu.ui.fragment.ImageCreationFragment;
import pelbevel.mu.ui.fragment.LoginFragment;
import pelbevel.mu.ui.fragment.MakerTestDialogFragment;
import pelbevel.mu.ui.fragment.RemoteControlFragment;
import pelbevel.mu.ui.fragment.VideoPlayerFragent;
import pelbevel.mu.utils.AllRobotActivityIntroductionUtils;
import pelbevel.mu.utils.AnimationUtils;
import pelbevel.mu.utils.GetLanguageUtils;
import pelbevel.mu.utils.LogUtils;
import pelbevel.mu.utils.ScreenUtils;
import pelbevel.mu.utils.SharedPreferenceUtil;
import pelbevel.mu.utils.SoundPoolUtils;
import pelbevel.mu.utils.ToastUtil;
import pelbevel.mu.utils.WifiAdmin;
import pelbevel.mu.view.IndexTextView;
import pelbevel.mu.view.alphaviewpager.ClipViewPager;
import pelbevel.mu.view.alphaviewpager.ScalePageTransformer;

/**
 * Overrides processJson and processErrorJson from BaseModel; refreshData passes this model to the
 * robot list request, and processJson parses that list format.
 */
public class AllRobotActivityModel extends BaseModel {
    /**
     * Set only by showMissionLayout when the mission layout slides in. The back button checks it
     * to undo that slide first, and only on a later press returns to robot selection.
     */
    private boolean isControlClicked;
    @Bind(R.id.activity_allrobot_layout_help)
    ImageView mIvHelp;
    @Bind(R.id.activity_allrobot_layout_mask)
    RelativeLayout mLayoutMask;
    @Bind(R.id.activity_allrobot_layout_mission_intro)
    LinearLayout mLayoutMissionIntro;
    Gson gson = new Gson();
    RobotMissionAdapter robotMissionAdapter;

    /**
     * Returns the robot from the last robot tap. The back button clears mSelectId but not this
     * field, so after going back it can still name the previous robot.
     */
    public AllRobotBean.DataBean.PelbevelRobotInfoBean.RobotListBean getmSelectBean() {
        return mSelectBean;
    }

    AllRobotBean bean;
    GetContentListRequest getContentListRequest;
    VideoPlayerFragent videoPlayerFragent;

    /**
     * Created in the constructor and used for the delayed BlockCodingActivity launches; the other
     * delayed steps post to a new Handler each time.
     */
    Handler mHandler;
    private int robotId;
    private USBUtils usbUtils;

    /**
     * Shows the teaching video fragment, created once and then reused, and slides the control
     * layout away while it is up; the dismiss listener slides the control layout back. The
     * isVisible check stops a second tap from showing the fragment again while it is on screen.
     * mContext must be an AllRobotActivity for the cast.
     */
    final void showMakerClassDolod() {
        MobclickAgent.onEvent(mContext, "Click_Event_TeachVideo");
        mSoundPoolUtils.play();
        if (videoPlayerFragent == null) {
            videoPlayerFragent = new VideoPlayerFragent();
        }
        videoPlayerFragent.setOnDialogDissMissListener(new OnDialogDissMissListener() {
            @Override
            public void dialogDissmiss() {
                AnimationUtils.showTranslationY(layoutControl, mContext);

            }
        });
        if (!videoPlayerFragent.isVisible()) {
            ((AllRobotActivity) mContext).showFragment(videoPlayerFragent, "GuideFragment");
            AnimationUtils.hideTranslationY(layoutControl, mContext);

        }
    }

    @Bind(R.id.activity_allrobot_iv_tri)
    ImageView mIvTri;
    @Bind(R.id.activity_allrobot_layout_toolbar)
    LinearLayout mLayoutToolBar;
    @Bind(R.id.activity_allrobot_layout_toolbar_child)
    LinearLayout mLayoutToolBarChild;
    @Bind(R.id.activity_allrobot_layout_total)
    RelativeLayout mLayoutTotal;
    @Bind(R.id.activity_allrobot_control_viewpager)
    ClipViewPager mControlViewPager;
    @Bind(R.id.activity_allrobot_layout_mission)
    RelativeLayout mLayoutMission;
    @Bind(R.id.activity_allrobot_mission_viewpager)
    ClipViewPager missionViewPager;
    @Bind(R.id.activity_allrobot_mission_index_child_layout)
    LinearLayout mIndexChildLayout;
    @Bind(R.id.activity_allrobot_control_tv)
    TextView mTvControl;
    @Bind(R.id.activity_allrobot_mission_tv)
    TextView mMissionTv;
    @Bind(R.id.activity_allrobot_mission_tv_index)
    TextView mMissionIndexTv;
    @Bind(R.id.activity_allrobot_iv_leftdoor)
    ImageView mIvDoorLeft;
    @Bind(R.id.activity_allrobot_iv_rightdoor_01)
    ImageView mIvRightDoor01;
    @Bind(R.id.activity_allrobot_iv_rightdoor_02)
    ImageView mIvRightDoor02;
    @Bind(R.id.activity_allrobot_tv)
    TextView mTvRobot;
    @Bind(R.id.activity_allrobot_iv_ble)
    ImageView mIvBle1;
    private GetTaskTreeRequest mGetTaskRequest;
    /**
     * True while the toolbar sits in its shown position, so the next toggle hides it.
     * initAnimation's click handler, hideToolbar, showToolbar, hidetoolBar and the back button
     * keep it in step with the toolbar translation.
     */
    boolean mIvTriClickFirst = true;

    /**
     * Backing list shared with robotMissionAdapter. It is cleared and refilled in place, so the
     * adapter sees the new tasks after notifyDataSetChanged.
     */
    private List<TaskTreeBean.DataBean.TaskListBean> mListMissionBean = new ArrayList<>();
    private TaskTreeBean mTaskTreeBean;
    /**
     * Non-null while the mission intro layout is raised by 10 dp after a card tap. onPageScrolled
     * reverses it and sets it back to null, so a tap raises it at most once until the pager moves.
     */
    ObjectAnimator objectAnimatorMissionIntro;
    /**
     * Gate for the block coding launch: it is false during the 800 ms door wait, so repeated taps
     * start only one BlockCodingActivity.
     */
    boolean mFisrtBlockClick = true;
    public RemoteControlFragment remoteControlFragment;
    /**
     * Same gate for the sub task buttons, closed for the 850 ms wait before BlockCodingActivity
     * starts.
     */
    private boolean mFirstIndexTextViewClick = true;
    private TaskTreeBeanInstance taskTreeBeanInstance;
    /**
     * name and resId are parallel arrays read index by index in setLayoutControl, so they must
     * keep the same length and order. When isZh is false, the second switch in setLayoutControl
     * depends on this order: guide 0, image creation 1, controller 2, free programming 3, task
     * list 4.
     */
    int[] name = {R.string.buildguide,
            R.string.imagecreation,
            R.string.controller,
            R.string.freeparagram,
            R.string.tasklist};
    int[] resId = {R.mipmap.assemble,
            R.mipmap.style,
            R.mipmap.controlpage,
            R.mipmap.programmingpage,
            R.mipmap.missonpage};

    /**
     * Used when isZh is true. The teaching video entry at index 2 shifts controller, free
     * programming and task list to 3, 4 and 5, which matches the cases of the first switch in
     * setLayoutControl.
     */
    int[] nameCN = {R.string.buildguide,
            R.string.imagecreation,
            R.string.teachingvideo,
            R.string.controller,
            R.string.freeparagram,
            R.string.tasklist};
    int[] resIdCN = {R.mipmap.assemble,
            R.mipmap.style,
            R.mipmap.study,
            R.mipmap.controlpage,
            R.mipmap.programmingpage,
            R.mipmap.missonpage};
    /**
     * Four entries shown for MoonBot in either language. In this list the controller sits at index
     * 2 and programming at index 3, the same positions at which both switches send MoonBot to the
     * remote control fragment and to block coding.
     */
    int[] nameCNMoonBot = {R.string.buildguide,
            R.string.teachingvideo,
            R.string.controller,
            R.string.freeparagram};
    int[] resIdCNMoonBot = {R.mipmap.assemble,
            R.mipmap.study,
            R.mipmap.controlpage,
            R.mipmap.programmingpage};
    /**
     * Filled in setLayoutControl by appending, so each call to that method adds four more entries.
     */
    List<ControlBean> moonBotListControlBean = new ArrayList<>();
    public Context mContext;
    BleUtils bleUtils;
    View mRootView;
    AllRobotAdapter mAdapter;
    AllRobotActivityIntroductionUtils allRobotActivityIntroductionUtils;
    List<AllRobotBean.DataBean.PelbevelRobotInfoBean.RobotListBean> mList;
    AllRobotSelectedAdapter allRobotSelectedAdapter;
    AllRobotBean.DataBean.PelbevelRobotInfoBean.RobotListBean mSelectBean;
    /**
     * Id of the robot whose controls are shown; 0 means none, and the triangle and back handlers
     * branch on it. It is also the SharedPreferences key of that robot's cached task tree.
     */
    int mSelectId;
    String mSelectedIndentify;
    SoundPoolUtils mSoundPoolUtils;

    public AllRobotActivityModel(Context context, View view) {
        super(context);
        this.mContext = context;
        bleUtils = BleUtils.getInstanse(mContext);
        mRootView = view;
        ButterKnife.bind(this, view);
        mAdapter = new AllRobotAdapter(context);
        // The key is set to false right after the first run, so the intro mask and
        // AllRobotActivityIntroductionUtils appear only until that preference is cleared.
        boolean firstinitapp = SharedPreferenceUtil.getInstance(mContext).getBoolean("first initapp", true);
        if (firstinitapp) {
            mLayoutMask.setVisibility(View.VISIBLE);
            allRobotActivityIntroductionUtils = new AllRobotActivityIntroductionUtils(this,view);
            SharedPreferenceUtil.getInstance(mContext).putBoolean("first initapp", false);

        } else {
            mLayoutMask.setVisibility(View.GONE);
        }
        // Runs after binding because it reads the translations of mIvTri and mLayoutToolBar and
        // attaches the triangle click listener.
        initAnimation();
        mList = new ArrayList<>();
        // mList starts empty and is shared with allRobotSelectedAdapter; processJson and
        // initHuancun fill it in place.
        allRobotSelectedAdapter = new AllRobotSelectedAdapter(mContext, mList);
        robotMissionAdapter = new RobotMissionAdapter(mContext, mListMissionBean);
        missionViewPager.setAdapter(robotMissionAdapter);
        missionViewPager.setPageTransformer(true, new ScalePageTransformer());
        missionViewPager.setOffscreenPageLimit(mList.size());
        // Touches anywhere in the mission layout are passed to the pager, so a swipe outside the
        // pager's own bounds still turns its pages.
        mLayoutMission.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return missionViewPager.dispatchTouchEvent(event);
            }
        });
        mHandler = new Handler();
        // A tap on the centred robot switches to that robot's controls. It chooses the control
        // list and status icon by name, records the selection, loads cached missions and swaps the
        // layouts. After 300 ms it sets which toolbar children are visible.
        allRobotSelectedAdapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(int position) {
                // The status icon is made visible before the page check, so a tap on a side card
                // also reveals it.
                mIvBle1.setVisibility(View.VISIBLE);
                mSoundPoolUtils.play();
                //当前viewpager不在这一页不响应点击事件
                if (position != mViewPager.getCurrentItem()) {
                    return;
                }
                mIndexChildLayout.removeAllViews();
                final AllRobotBean.DataBean.PelbevelRobotInfoBean.RobotListBean bean = allRobotSelectedAdapter.getList().get(position);
                mSelectBean = bean;
                LogUtils.d("mSelectId" + mSelectId + "bean.getId()" + bean.getId());
                // MoonBot gets the four-item list and a Wi-Fi icon that reflects WifiAdmin's
                // current state. Both SpaceBot names get the full list and the Bluetooth-off icon.
                // Any other robot gets the full list and keeps whichever icon was set last.
                if (mSelectBean.getName().equals("MoonBot")) {

                    robotControlAdapter.setmList(moonBotListControlBean);

                    mIvBle1.setImageResource(R.mipmap.nowifi);
                    boolean wifiConnected = WifiAdmin.getInstance(mContext).isWifiConnected();
                    if (wifiConnected) {
                        mIvBle1.setImageResource(R.mipmap.wifi);
                    }

                } else if (mSelectBean.getName().equals("SpaceBot")) {
                    robotControlAdapter.setmList(mListControl);
                    mIvBle1.setImageResource(R.mipmap.bluetooth_off);

                } else if (mSelectBean.getName().equals("太空机器人")) {
                    robotControlAdapter.setmList(mListControl);
                    mIvBle1.setImageResource(R.mipmap.bluetooth_off);

                } else {
                    robotControlAdapter.setmList(mListControl);
                }

                // The comparison runs before mSelectId is overwritten: tapping the same robot
                // twice gives false, and a different id gives true.
                if (mSelectId == bean.getId()) {
                    mShoudReloadMissionInfo = false;
                } else {
                    mShoudReloadMissionInfo = true;

                }
                mSelectId = bean.getId();
                mSelectedIndentify = bean.getIdentifier();
                // Reads only the cache; the network fetch happens later, in showMissionLayout.
                getTaskTreeFromHuancun();

                AnimationUtils.hideTranslationY(layout, mContext);
                AnimationUtils.showTranslationY(layoutControl, mContext);
                // objectAnimatorLayoutBack runs from -150 dp to 0, which slides the back button
                // into view; the back handler reverses it.
                objectAnimatorLayoutBack.start();
                if (mSelectBean.getName().equals("SpaceBot") || mSelectBean.getName().equals("太空机器人")) {
                    LogUtils.d("cliclked SpaceBot");
                    // After 300 ms, every child except index 4 is hidden, indices 0 and 1 are
                    // shown, and then 0 is hidden again. This leaves child 1 visible and child 4
                    // in its prior state; child 1 opens the maker test dialog. The toolbar needs
                    // at least two children for getChildAt(0) and getChildAt(1).
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int childCount = mLayoutToolBarChild.getChildCount();
                            for (int i = 0; i < childCount; i++) {
                                if (i != 4) {
                                    mLayoutToolBarChild.getChildAt(i).setVisibility(View.GONE);
                                }
                                if (i == 0 || i == 1) {
                                    mLayoutToolBarChild.getChildAt(i).setVisibility(View.VISIBLE);
                                }
                            }
                            mLayoutToolBarChild.getChildAt(0).setVisibility(View.GONE);
                            mLayoutToolBarChild.getChildAt(1).setOnClickListener(v -> {
                                showMakerTestDialog();
                            });
                            mLayoutToolBarChild.getChildAt(0).setOnClickListener(v -> {

                                showMakerClassDolod();
                            });
                        }
                    }, 300);


                } else {
                    // For other robots, every toolbar child except index 4 is hidden, and index 4
                    // keeps its state.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int childCount = mLayoutToolBarChild.getChildCount();
                            for (int i = 0; i < childCount; i++) {
                                if (i != 4) {
                                    mLayoutToolBarChild.getChildAt(i).setVisibility(View.GONE);
                                }

                            }
                        }
                    }, 300);
                }
                LogUtils.d("mIvTriClickFirst" + mIvTriClickFirst);
                // The triangle sway is paused and the toolbar moves. If the toolbar was shown, it
                // is hidden and the arrow turns to 0 degrees; otherwise it is shown and the arrow
                // turns to 180.
                if (mIvTriClickFirst) {
                    hideToolbar();
                    objectAnimator.pause();
                    mIvTri.animate().rotation(0);
                } else {
                    objectAnimator.pause();
                    mIvTri.animate().rotation(180);
                    showToolbar();
                }

            }
        });

        hashMap = new HashMap<>();


        // mViewPager is assigned only in setViewPager, and any exception here is swallowed;
        // setViewPager runs initHuancun again once the pager exists.
        try {
            initHuancun();
        } catch (Exception e) {
        }
        // typeface1 is an instance field, so the asset font is loaded once per model and shared by
        // the three title views.
        if (typeface1 == null) {
            typeface1 = Typeface.createFromAsset(mContext.getAssets(), "3.ttf");
        }
        mTvControl.setTypeface(typeface1);
        mMissionTv.setTypeface(typeface1);
        mTvRobot.setTypeface(typeface1);


        // The door images start moved out of view. They slide in before BlockCodingActivity
        // starts, and onResume moves them out again.
        AnimationUtils.hideTranslationXleft(mIvDoorLeft,mContext);
        AnimationUtils.hideTranslationXRight(mIvRightDoor01,mContext);
        AnimationUtils.hideTranslationXRight(mIvRightDoor02,mContext);
        controlFragment = new ControlFragment();
        mSoundPoolUtils = SoundPoolUtils.getInstance(mContext);
        // The arrow starts at 180 degrees, the toolbar-shown state that matches the initial true
        // value of mIvTriClickFirst.
        mIvTri.animate().rotation(180);

    }

    /**
     * Creates a new MakerTestDialogFragment on each call and shows it through the activity's
     * support fragment manager; mContext must be an AllRobotActivity.
     */
    final void showMakerTestDialog() {
        mSoundPoolUtils.play();
        MobclickAgent.onEvent(mContext, "Click_Event_MakerTest");
        MakerTestDialogFragment makerTestDialogFragment = new MakerTestDialogFragment();
        makerTestDialogFragment.show(((AllRobotActivity) mContext).getSupportFragmentManager(), "MakerTestDialogFragment");
    }

    /**
     * Slides the toolbar left from its current translation by 175 dp for either SpaceBot name, or
     * 80 dp otherwise; at density 2 that is 350 or 160 px. The offsets are relative, so repeated
     * calls keep moving the toolbar. mSelectBean must be set.
     */
    public void showToolbar() {
        float translationX = mLayoutToolBar.getTranslationX();
        float translationXE;
        if (mSelectBean.getName().equals("SpaceBot") || mSelectBean.getName().equals("太空机器人")) {
            translationXE = mLayoutToolBar.getTranslationX() - ScreenUtils.getScreenDensity(mContext) * 175;

        } else {
            translationXE = mLayoutToolBar.getTranslationX() - ScreenUtils.getScreenDensity(mContext) * 80;

        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(mLayoutToolBar, "translationX", translationX, translationXE);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.start();
        mIvTriClickFirst = true;

    }

    /**
     * Slides the toolbar right from wherever it is now, by 160 dp for SpaceBot or 250 dp otherwise
     * (750 px at density 3). It then resets the arrow to 0 degrees, rotated about its centre.
     */
    public void hideToolbar() {
        float translationX = mLayoutToolBar.getTranslationX();
        float translationXE;
        if (mSelectBean.getName().equals("SpaceBot") || mSelectBean.getName().equals("太空机器人")) {
            translationXE = mLayoutToolBar.getTranslationX() + ScreenUtils.getScreenDensity(mContext) * 160;

        } else {
            translationXE = mLayoutToolBar.getTranslationX() + ScreenUtils.getScreenDensity(mContext) * 250;

        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(mLayoutToolBar, "translationX", translationX, translationXE);
        animator.setInterpolator(new AccelerateInterpolator());
        animator.start();
        mIvTriClickFirst = false;
        mIvTri.setPivotX(mIvTri.getWidth()/2);
        mIvTri.setPivotY(mIvTri.getHeight()/2);
        mIvTri.setRotation(0);
    }

    /**
     * Holds the latest move from hideToolBar1 or showToolBar1; each call replaces it.
     */
    ObjectAnimator objectAnimatorhide1;

    /**
     * Slides the toolbar 350 dp right and saves the start, so that showToolBar1 returns it to
     * exactly that position. Call it before showToolBar1; otherwise the saved start is the field
     * default of 0.
     */
    public void hideToolBar1() {
        float startTranslationX = mLayoutToolBar.getTranslationX();
        float endTranslationX = mLayoutToolBar.getTranslationX() + ScreenUtils.getScreenDensity(mContext) * 350;
        objectAnimatorhide1 = ObjectAnimator.ofFloat(mLayoutToolBar, "translationX", startTranslationX, endTranslationX);
        objectAnimatorhide1.setInterpolator(new DecelerateInterpolator());
        objectAnimatorhide1.start();
        hideannimationtranslationXstart = startTranslationX;

    }

    float hideannimationtranslationXstart;

    /**
     * Animates from the current translation back to the value saved by hideToolBar1, whatever
     * distance the toolbar actually travelled.
     */
    public void showToolBar1() {
        float startTranslationX = mLayoutToolBar.getTranslationX();
        objectAnimatorhide1 = ObjectAnimator.ofFloat(mLayoutToolBar, "translationX", startTranslationX, hideannimationtranslationXstart);
        objectAnimatorhide1.setInterpolator(new DecelerateInterpolator());
        objectAnimatorhide1.start();

    }

    /**
     * Loads the task tree cached under the selected id. With no cache entry nothing changes, so
     * the mission adapter keeps its current list. A parsed tree is also stored in the
     * TaskTreeBeanInstance singleton.
     */
    final void getTaskTreeFromHuancun() {

        String string = SharedPreferenceUtil.getInstance(mContext).getString("" + mSelectId, "");
        if (!TextUtils.isEmpty(string)) {
            mTaskTreeBean = new Gson().fromJson(string, TaskTreeBean.class);
            taskTreeBeanInstance = TaskTreeBeanInstance.getInstance();
            taskTreeBeanInstance.setModel(mTaskTreeBean);
            mListMissionBean.clear();
            mListMissionBean.addAll(mTaskTreeBean.getData().getTaskList());

            // The adapter receives the robot id and identifier before notifyDataSetChanged, so the
            // rebuilt pages use the new robot.
            robotMissionAdapter.setRobotId(mSelectId);
            robotMissionAdapter.setIndentfier(mSelectedIndentify);
            robotMissionAdapter.notifyDataSetChanged();
            missionViewPager.setPageTransformer(true, new ScalePageTransformer());
            // The offscreen limit equals the task count, so the pager keeps every task page in
            // memory instead of rebuilding cards while swiping.
            missionViewPager.setOffscreenPageLimit(mListMissionBean.size());
            initMissionAdapter();
        }

    }

    /**
     * Called after every task tree load. Each call replaces the page change listener that the
     * previous call added to missionViewPager.
     */
    private void initMissionAdapter() {
        // A tap on the centred task card lists its sub tasks as numbered buttons; taps on side
        // cards only play the sound.
        robotMissionAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(final int position) {
                mSoundPoolUtils.play();
                if (position != missionViewPager.getCurrentItem()) {
                    return;
                }
                mIndexChildLayout.removeAllViews();
                // Raises the intro layout by 10 dp over 300 ms only when no raise is active, so
                // repeated taps on the same card do not stack.
                if (objectAnimatorMissionIntro == null) {
                    int startY = (int) mLayoutMissionIntro.getTranslationY();
                    int endY = (int) (startY - ScreenUtils.getScreenDensity(mContext) * 10);
                    LogUtils.d("mStartY" + startY + "mEndY" + endY);
                    objectAnimatorMissionIntro = ObjectAnimator.ofFloat(mLayoutMissionIntro, "translationY", startY, endY).setDuration(300);
                    objectAnimatorMissionIntro.start();
                }
                // position is the task page. Each button also stores its own sub task index, and
                // both values go to BlockCodingActivity.
                List<TaskTreeBean.DataBean.TaskListBean.SubTaskBean> subTask = robotMissionAdapter.getList().get(position).getSubTask();
                // one numbered button per sub task, followed by a spacer
                for (int i = 0; i < subTask.size(); i++) {
                    final IndexTextView indexTextView = new IndexTextView(mContext);
                    indexTextView.setText("" + (i + 1));
                    indexTextView.setPosition(i);
                    indexTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only the first tap within 850 ms counts; the flag reopens inside the
                            // delayed runnable, just before the activity starts.
                            if (!mFirstIndexTextViewClick) {
                                return;
                            }
                            mSoundPoolUtils.play();
                            AnimationUtils.showTranslationXRight(mIvRightDoor01, mContext);
                            AnimationUtils.showTranslationXRight(mIvRightDoor02, mContext);
                            AnimationUtils.showTranslationXleft(mIvDoorLeft, mContext);
                            mFirstIndexTextViewClick = false;
                            // The activity starts 850 ms after the three door images begin sliding
                            // in, with a fade transition.
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mFirstIndexTextViewClick = true;
                                    BlockCodingActivity.startActivity(mContext, position, indexTextView.getPosition(), mSelectedIndentify, mSelectId, false);
                                    ((AppCompatActivity) mContext).overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                                }
                            }, 850);
                        }
                    });
                    mIndexChildLayout.addView(indexTextView);
                    // addView has already given the button the container's default LayoutParams,
                    // which getLayoutParams returns here; they are then set to wrap content.
                    ViewGroup.LayoutParams layoutParams = indexTextView.getLayoutParams();
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    indexTextView.setLayoutParams(layoutParams);
                    indexTextView.setTextSize(12);
                    indexTextView.setGravity(Gravity.CENTER);
                    TextView spaceView = new TextView(mContext);
                    spaceView.setText("   ");
                    mIndexChildLayout.addView(spaceView);
                    ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    scaleAnimation.setDuration(500);
                    scaleAnimation.setInterpolator(new AccelerateInterpolator());
                    // The container's scale from 0 to 1 about its centre is started on every pass,
                    // and each start replaces the previous one. With three sub tasks, the visible
                    // run is the one started on the third pass.
                    mIndexChildLayout.startAnimation(scaleAnimation);
                }
            }
        });
        if (missionPageChangeListener != null) {
            missionViewPager.removeOnPageChangeListener(missionPageChangeListener);
        }
        missionPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                robotMissionAdapter.getObjectAnimator();
                // Any scroll movement, even a small drag, lowers the raised intro and removes the
                // sub task buttons of the previous card.
                if (objectAnimatorMissionIntro != null) {
                    objectAnimatorMissionIntro.reverse();
                    objectAnimatorMissionIntro = null;
                }
                mIndexChildLayout.removeAllViews();
            }

            @Override
            public void onPageSelected(int position) {
                mMissionTv.setText(robotMissionAdapter.getList().get(position).getName());
                // The label is one-based: page 0 of 5 reads "1/5".
                mMissionIndexTv.setText((position + 1) + "/" + robotMissionAdapter.getList().size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        missionViewPager.addOnPageChangeListener(missionPageChangeListener);
    }

    private ViewPager.OnPageChangeListener missionPageChangeListener;
    /**
     * Built in setLayoutBack. A robot tap starts it to reveal the back button, and the back
     * handler reverses it to hide the button.
     */
    ObjectAnimator objectAnimatorLayoutBack;
    private RelativeLayout layoutBack;


    /**
     * Parses the robot list, caches the raw JSON for initHuancun, then rebuilds mList: the
     * platform's own robots first, then each third-party group whose first robot has a non-empty
     * Bluetooth start name, added whole. Each third-party group needs at least one robot for
     * get(0).
     */
    @Override
    protected void processJson(String json) {
        hashMap.clear();
        bean = gson.fromJson(json, AllRobotBean.class);
        SharedPreferenceUtil.getInstance(mContext).putString("AllRobotActivityJson", json);
        LogUtils.d(bean.getCode());
        mList.clear();
        mList.addAll(bean.getData().getPelbevelRobotInfo().getRobotList());
        if (bean.getData().getThirdPartRobotInfo() != null && bean.getData().getThirdPartRobotInfo().size() > 0) {
            for (AllRobotBean.DataBean.ThirdPartRobotInfoBean listBean : bean.getData().getThirdPartRobotInfo()) {
                if (!TextUtils.isEmpty(listBean.getRobotList().get(0).getBluetoothStartName())) {

                    mList.addAll(listBean.getRobotList());
                }

            }
        }

        allRobotSelectedAdapter.notifyDataSetChanged();
        mViewPager.setOffscreenPageLimit(mList.size());
        // Page 1 becomes current and its robot name the title. mList.get(1) needs at least two
        // robots; with A, B and C, the title reads B.
        mViewPager.setCurrentItem(1);
        mTvRobot.setText(mList.get(1).getName());

    }

    /**
     * A failure only logs, so the pager keeps whatever initHuancun loaded from the cache.
     */
    @Override
    protected void processErrorJson(String json) {
        LogUtils.d("失败了");
    }


    HashMap<String, List<AllRobotBean.DataBean.PelbevelRobotInfoBean.RobotListBean>> hashMap;


    /**
     * Applies the same list rules as processJson, but to the JSON that processJson cached. With no
     * cache entry, mList is left empty and the pager is untouched. Its callers catch any
     * exception.
     */
    private void initHuancun() {
        hashMap.clear();
        mList.clear();
        String json = SharedPreferenceUtil.getInstance(mContext).getString("AllRobotActivityJson", "");

        if (!TextUtils.isEmpty(json)) {
            bean = gson.fromJson(json, AllRobotBean.class);
            LogUtils.d(bean.getCode());
            mList.addAll(bean.getData().getPelbevelRobotInfo().getRobotList());
            if (bean.getData().getThirdPartRobotInfo() != null && bean.getData().getThirdPartRobotInfo().size() > 0) {
                for (AllRobotBean.DataBean.ThirdPartRobotInfoBean listBean : bean.getData().getThirdPartRobotInfo()) {
                    if (!TextUtils.isEmpty(listBean.getRobotList().get(0).getBluetoothStartName())) {
                        mList.addAll(listBean.getRobotList());

                    }
                }
            }
            mViewPager.setPageTransformer(true, new ScalePageTransformer());
            mViewPager.setOffscreenPageLimit(mList.size());
            mViewPager.setCurrentItem(1);
            mTvRobot.setText(mList.get(1).getName());
            allRobotSelectedAdapter.notifyDataSetChanged();

        }
    }

    RecyclerView mRecyclerView;
    GetClassifyRobotRequest mRequest;

    /**
     * Shows AllRobotAdapter in a vertical list; this adapter is separate from the three pager
     * adapters.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);

    }

    public void setRobotId(int robotId) {
        this.robotId = robotId;
    }

    public void setUsbUtils(USBUtils usbUtils) {
        this.usbUtils = usbUtils;
    }

    /**
     * Sends a new GetClassifyRobotRequest on each call, with setmPost(false) and this model as
     * listener.
     */
    public void refreshData() {

        LogUtils.d("调用refreshData");
        mRequest = new GetClassifyRobotRequest(mContext);
        mRequest.setmPost(false);
        mRequest.send(this);

    }

    ClipViewPager mViewPager;
    /**
     * True when the last robot tap chose a different robot than the one before; showMissionLayout
     * logs it.
     */
    boolean mShoudReloadMissionInfo;

    /**
     * Call this before setLayout and before any robot tap, because both read mViewPager. It
     * installs the robot adapter and loads the cached list.
     */
    public void setViewPager(ClipViewPager viewPager) {
        mViewPager = viewPager;
        mViewPager.setAdapter(allRobotSelectedAdapter);
        mViewPager.setPageTransformer(true, new ScalePageTransformer());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The modulo maps a page index back into the list: page 5 with 3 robots gives
                // robot 2.
                int count = position % allRobotSelectedAdapter.getList().size(); // 计算当前页在PagerAdapter中的位置
                mTvRobot.setText(allRobotSelectedAdapter.getList().get(count).getName());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        try {
            initHuancun();
        } catch (Exception e) {
        }

    }

    RelativeLayout layout;
    RobotControlAdapter robotControlAdapter;
    ContentListBean mContentListBean;
    private Typeface typeface1;
    ControlFragment controlFragment;
    public  ObjectAnimator objectAnimator;
    /**
     * layout is the robot selection area. Its touches are passed to mViewPager, which must be set
     * by the time the user touches it.
     */
    public void setLayout(RelativeLayout layout) {
        try {
            this.layout = layout;
            layout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return mViewPager.dispatchTouchEvent(event);
                }
            });
        } catch (Exception e) {

        }

    }

    /**
     * Created in initAnimation with fixed start and end values 335 dp apart. The triangle plays it
     * to hide the toolbar, and the back button reverses it to bring the toolbar back to the start.
     */
    public ObjectAnimator objectAnimatorToolBar;
    ArrayList<ControlBean> mListControl;
    RelativeLayout layoutControl;

    /**
     * Builds the control lists for the current language, installs the control pager on page 1,
     * passes layoutControl touches to it and maps taps to actions. Call it once, because the
     * MoonBot list is appended to rather than replaced.
     */
    public void setLayoutControl(RelativeLayout layoutControl) {
        this.layoutControl = layoutControl;
        mListControl = new ArrayList<>();
        if (GetLanguageUtils.isZh(mContext)) {
            for (int i = 0; i < nameCN.length; i++) {
                ControlBean controlBean = new ControlBean();
                controlBean.setName(mContext.getString(nameCN[i]));
                controlBean.setResId(resIdCN[i]);
                mListControl.add(controlBean);
            }
            for (int i = 0; i < nameCNMoonBot.length; i++) {
                ControlBean controlBean = new ControlBean();
                controlBean.setName(mContext.getString(nameCNMoonBot[i]));
                controlBean.setResId(resIdCNMoonBot[i]);
                moonBotListControlBean.add(controlBean);
            }
        } else {
            for (int i = 0; i < name.length; i++) {
                ControlBean controlBean = new ControlBean();
                controlBean.setName(mContext.getString(name[i]));
                controlBean.setResId(resId[i]);
                mListControl.add(controlBean);
            }
            for (int i = 0; i < nameCNMoonBot.length; i++) {
                ControlBean controlBean = new ControlBean();
                controlBean.setName(mContext.getString(nameCNMoonBot[i]));
                controlBean.setResId(resIdCNMoonBot[i]);
                moonBotListControlBean.add(controlBean);
            }

        }
        // The adapter starts with the full list; robot taps later swap in moonBotListControlBean
        // or mListControl.
        robotControlAdapter = new RobotControlAdapter(mContext, mListControl);
        mControlViewPager.setAdapter(robotControlAdapter);
        mControlViewPager.setPageTransformer(true, new ScalePageTransformer());
        mControlViewPager.setOffscreenPageLimit(mListControl.size());
        mControlViewPager.setCurrentItem(1);
        layoutControl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mControlViewPager.dispatchTouchEvent(event);
            }
        });


        mControlViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mTvControl.setText(robotControlAdapter.getList().get(position).getName());
            }

            @Override
            public void onPageScrollStateChanged(int state) {


            }
        });


        // Every case reads mSelectBean, so a robot tap must have set it before the controls can be
        // used. Taps on side cards are ignored before the sound plays.
        robotControlAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (position != mControlViewPager.getCurrentItem()) {
                    return;
                }
                mSoundPoolUtils.play();
                if (GetLanguageUtils.isZh(mContext)) {
                    // Case order when isZh is true, following nameCN: 0 guide, 1 image creation, 2
                    // teaching video, 3 controller, 4 free programming, 5 task list.
                    switch (position) {
                        case 0:
                            // The guide opens only for the exact start name PELBEVEL-SPACEBOT. The
                            // toolbar is pushed aside with hideToolBar1 and restored with
                            // showToolBar1 on dismiss, which keeps that pair in the required
                            // order.
                            if (mSelectBean.getBluetoothStartName().equals("PELBEVEL-SPACEBOT")) {
                                MobclickAgent.onEvent(mContext, "Click_Event_SpaceBotGuide");
                                hideToolBar1();
                                GuideFragment guideFragment =  new GuideFragment();
                                ((AllRobotActivity) mContext).showFragment(guideFragment, "GuideFragment");
                                AnimationUtils.hideTranslationY(layoutControl,mContext);
                                guideFragment.setOnDialogDissMissListener(new OnDialogDissMissListener() {
                                    @Override
                                    public void dialogDissmiss() {
                                        AnimationUtils.showTranslationY(layoutControl,mContext);
                                        showToolBar1();
                                    }
                                });
                            } else {
                                ToastUtil.showShort(mContext, R.string.functionnotopen);
                            }
                            break;
                        case 1:
                            if (mSelectBean.getBluetoothStartName().equals("PELBEVEL-SPACEBOT")) {
                                MobclickAgent.onEvent(mContext, "Click_Event_ImageCreation");
                                ImageCreationFragment imageCreationFragment = new ImageCreationFragment();
                                ((AllRobotActivity) mContext).showFragment(imageCreationFragment, "imageCreationFragment");
                                // When the image creation fragment closes, the activity rebuilds
                                // its views through initView.
                                imageCreationFragment.setOnDialogDissMissListener(new OnDialogDissMissListener() {
                                    @Override
                                    public void dialogDissmiss() {
                                        ((AllRobotActivity) mContext).initView();
                                    }
                                });
                            } else {
                                ToastUtil.showShort(mContext, R.string.functionnotopen);
                            }
                            break;
                        case 2:
                            // Index 2 is the teaching video for SpaceBot, but in MoonBot's
                            // four-item list index 2 is the controller, so MoonBot opens the
                            // remote control fragment here.
                            if (mSelectBean.getBluetoothStartName().equals("PELBEVEL-SPACEBOT")) {
                                showMakerClassDolod();
                            } else {
                                if (mSelectBean.getName().equals("MoonBot")) {
                                    // One RemoteControlFragment is created and reused; isAdded
                                    // stops it from being shown twice.
                                    if (remoteControlFragment == null) {
                                        remoteControlFragment = new RemoteControlFragment();
                                    }
                                    if (!remoteControlFragment.isAdded()) {
                                        ((AllRobotActivity) mContext).showFragment(remoteControlFragment, "remoteControlFragment");
                                        AnimationUtils.hideTranslationY(layoutControl, mContext);
                                        remoteControlFragment.setOnDialogDissMissListener(() -> AnimationUtils.showTranslationY(layoutControl, mContext));
                                    }


                                } else {
                                    ToastUtil.showShort(mContext, R.string.functionnotopen);
                                }
                            }
                            break;
                        case 3:
                            MobclickAgent.onEvent(mContext, "Click_Event_Control");
                            LogUtils.d("111" + mSelectBean.getBluetoothStartName());
                            // Three control paths: the SpaceBot start name opens ControlFragment;
                            // a start name beginning with M-KUGE starts RemoteControllerActivity
                            // with the robot id as extra "id"; MoonBot, whose index 3 is
                            // programming, goes to block coding.
                            if (mSelectBean.getBluetoothStartName().equals("PELBEVEL-SPACEBOT")) {
                                if (!controlFragment.isAdded()) {
                                    ((AllRobotActivity) mContext).showFragment(controlFragment, "controlFragment");
                                    AnimationUtils.hideTranslationY(layoutControl, mContext);
                                    // ControlFragment receives mSelectId 100 ms after showFragment
                                    // is called, not before.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            controlFragment.setRobotId(mSelectId);

                                        }
                                    }, 100);
                                    controlFragment.setOnDialogDissMissListener(() -> AnimationUtils.showTranslationY(layoutControl, mContext));
                                }
                            } else if (mSelectBean.getBluetoothStartName().startsWith("M-KUGE")) {
                                Intent intent = new Intent();
                                intent.setClass(mContext, RemoteControllerActivity.class);
                                intent.putExtra("id", mSelectBean.getId());
                                mContext.startActivity(intent);
                            } else if (mSelectBean.getName().equals("MoonBot")) {
                                // Slides the doors in, then starts BlockCodingActivity 800 ms
                                // later with -1 as the first argument. MoonBot is passed by name
                                // and other robots by identifier, whichever is selected when the
                                // runnable runs.
                                if (mFisrtBlockClick) {
                                    mFisrtBlockClick = false;
                                    AnimationUtils.showTranslationXRight(mIvRightDoor01,mContext);
                                    AnimationUtils.showTranslationXRight(mIvRightDoor02,mContext);

                                    AnimationUtils.showTranslationXleft(mIvDoorLeft,mContext);

                                    mHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            mFisrtBlockClick = true;
                                            LogUtils.d("mSelectBean.getName()" + mSelectBean.getName());
                                            if (!mSelectBean.getName().equals("MoonBot")) {
                                                BlockCodingActivity.startActivity(mContext, -1, "" + mSelectedIndentify, mSelectId);
                                                ((AppCompatActivity) mContext).overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);

                                            } else {
                                                BlockCodingActivity.startActivity(mContext, -1, "MoonBot", mSelectId);
                                                ((AppCompatActivity) mContext).overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                                            }
                                        }
                                    }, 800);


                                }
                            } else {
                                ToastUtil.showShort(mContext, R.string.functionnotopen);

                          }
                            break;

                        case 4:
                            MobclickAgent.onEvent(mContext, "Click_Event_Blockly");
                            // The same gate, door slide and 800 ms launch as the MoonBot path of
                            // case 3, here for any robot.
                            if (mFisrtBlockClick) {
                                mFisrtBlockClick = false;
                                AnimationUtils.showTranslationXRight(mIvRightDoor01,mContext);
                                AnimationUtils.showTranslationXRight(mIvRightDoor02,mContext);

                                AnimationUtils.showTranslationXleft(mIvDoorLeft,mContext);

                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mFisrtBlockClick = true;
                                        LogUtils.d("mSelectBean.getName()" + mSelectBean.getName());
                                        if (!mSelectBean.getName().equals("MoonBot")) {
                                            BlockCodingActivity.startActivity(mContext, -1, "" + mSelectedIndentify, mSelectId);
                                            ((AppCompatActivity) mContext).overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);

                                        } else {
                                            BlockCodingActivity.startActivity(mContext, -1, "MoonBot", mSelectId);
                                            ((AppCompatActivity) mContext).overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                                        }
                                    }
                                }, 800);

                            }
                            break;
                        case 5:
                            MobclickAgent.onEvent(mContext, "Click_Event_Mission");
                            // An empty "token" preference opens the login dialog. Otherwise the
                            // mission layout slides in and the tasks are fetched.
                            if (TextUtils.isEmpty(SharedPreferenceUtil.getInstance(mContext).getString("token", ""))) {
                                LoginFragment loginFragment = new LoginFragment();
                                loginFragment.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "loginFragment");
                            } else {
                                showMissionLayout(layoutControl);
                            }
                            break;
                    }
                } else {
                    // Case order when isZh is false, following name: 0 guide, 1 image creation, 2
                    // controller, 3 free programming, 4 task list; there is no teaching video
                    // case.
                    switch (position) {
                        case 0:
                            if (mSelectBean.getBluetoothStartName().equals("PELBEVEL-SPACEBOT")) {
                                MobclickAgent.onEvent(mContext, "Click_Event_SpaceBotGuide");
                                hideToolBar1();
                                GuideFragment guideFragment =  new GuideFragment();
                                ((AllRobotActivity) mContext).showFragment(guideFragment, "GuideFragment");
                                AnimationUtils.hideTranslationY(layoutControl,mContext);
                                guideFragment.setOnDialogDissMissListener(new OnDialogDissMissListener() {
                                    @Override
                                    public void dialogDissmiss() {
                                        AnimationUtils.showTranslationY(layoutControl,mContext);
                                        showToolBar1();
                                    }
                                });
                            } else {
                                ToastUtil.showShort(mContext, R.string.functionnotopen);
                            }
                            break;
                        case 1:
                            if (mSelectBean.getBluetoothStartName().equals("PELBEVEL-SPACEBOT")) {
                                MobclickAgent.onEvent(mContext, "Click_Event_ImageCreation");
                                ImageCreationFragment imageCreationFragment = new ImageCreationFragment();
                                ((AllRobotActivity) mContext).showFragment(imageCreationFragment, "imageCreationFragment");
                                imageCreationFragment.setOnDialogDissMissListener(new OnDialogDissMissListener() {
                                    @Override
                                    public void dialogDissmiss() {
                                        ((AllRobotActivity) mContext).initView();
                                    }
                                });
                            } else {
                                ToastUtil.showShort(mContext, R.string.functionnotopen);
                            }
                            break;
                        case 2:
                            MobclickAgent.onEvent(mContext, "Click_Event_Control");
                            LogUtils.d("111" + mSelectBean.getBluetoothStartName());
                            // The same three control paths as case 3 of the first switch.
                            if (mSelectBean.getBluetoothStartName().equals("PELBEVEL-SPACEBOT")) {
                                if (!controlFragment.isAdded()) {
                                    ((AllRobotActivity) mContext).showFragment(controlFragment, "controlFragment");
                                    AnimationUtils.hideTranslationY(layoutControl, mContext);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            controlFragment.setRobotId(mSelectId);

                                        }
                                    }, 100);
                                    controlFragment.setOnDialogDissMissListener(() -> AnimationUtils.showTranslationY(layoutControl, mContext));
                                }
                            } else if (mSelectBean.getBluetoothStartName().startsWith("M-KUGE")) {
                                Intent intent = new Intent();
                                intent.setClass(mContext, RemoteControllerActivity.class);
                                intent.putExtra("id", mSelectBean.getId());
                                mContext.startActivity(intent);
                            } else if (mSelectBean.getName().equals("MoonBot")) {
                                if (remoteControlFragment == null) {
                                    remoteControlFragment = new RemoteControlFragment();
                                }
                                if (!remoteControlFragment.isAdded()) {
                                    ((AllRobotActivity) mContext).showFragment(remoteControlFragment, "remoteControlFragment");
                                    AnimationUtils.hideTranslationY(layoutControl, mContext);
                                    remoteControlFragment.setOnDialogDissMissListener(() -> AnimationUtils.showTranslationY(layoutControl, mContext));
                                }

                            } else {
                                ToastUtil.showShort(mContext, R.string.functionnotopen);

                            }
                            break;

                        case 3:
                            MobclickAgent.onEvent(mContext, "Click_Event_Blockly");
                            if (mFisrtBlockClick) {
                                mFisrtBlockClick = false;
                                AnimationUtils.showTranslationXRight(mIvRightDoor01,mContext);
                                AnimationUtils.showTranslationXRight(mIvRightDoor02,mContext);

                                AnimationUtils.showTranslationXleft(mIvDoorLeft,mContext);

                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mFisrtBlockClick = true;
                                        LogUtils.d("mSelectBean.getName()" + mSelectBean.getName());
                                        if (!mSelectBean.getName().equals("MoonBot")) {
                                            BlockCodingActivity.startActivity(mContext, -1, "" + mSelectedIndentify, mSelectId);
                                            ((AppCompatActivity) mContext).overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);

                                        } else {
                                            BlockCodingActivity.startActivity(mContext, -1, "MoonBot", mSelectId);
                                            ((AppCompatActivity) mContext).overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
                                        }
                                    }
                                }, 800);

                            }
                            break;
                        case 4:
                            MobclickAgent.onEvent(mContext, "Click_Event_Mission");
                            if (TextUtils.isEmpty(SharedPreferenceUtil.getInstance(mContext).getString("token", ""))) {
                                LoginFragment loginFragment = new LoginFragment();
                                loginFragment.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "loginFragment");
                            } else {
                                showMissionLayout(layoutControl);
                            }
                            break;
                    }
                }
            }
        });
    }


    /**
     * Set by showMissionLayout and reversed by the back button while isControlClicked is true.
     * Both are set in the same method, so that reverse never meets null.
     */
    private ObjectAnimator objectAnimatorLayoutTotal;

    /**
     * Slides mLayoutTotal right over 500 ms, by 350 dp for start names beginning with
     * PELBEVEL-SPACEBOT or 200 dp otherwise (700 or 400 px at density 2). It then swaps the given
     * control layout for the mission layout and fetches the task tree for mSelectId.
     */
    final void showMissionLayout(RelativeLayout view) {
        float startTranslationX = mLayoutTotal.getTranslationX();
        float toX;
        if (mSelectBean.getBluetoothStartName().startsWith("PELBEVEL-SPACEBOT")) {
            toX = 350 * ScreenUtils.getScreenDensity(mContext) + startTranslationX;
        } else {
            toX = 200 * ScreenUtils.getScreenDensity(mContext) + startTranslationX;
        }
        objectAnimatorLayoutTotal = ObjectAnimator.ofFloat(mLayoutTotal, "translationX", startTranslationX, toX).setDuration(500);
        objectAnimatorLayoutTotal.start();
        AnimationUtils.hideTranslationY(view, mContext);
        AnimationUtils.showTranslationY(mLayoutMission, mContext);
        isControlClicked = true;
        LogUtils.d("mShoudReloadMissionInfo" + mShoudReloadMissionInfo);
        mGetTaskRequest = new GetTaskTreeRequest(mContext);
        mGetTaskRequest.setmAppVersion("1.1");
        mGetTaskRequest.setKeyandValue("robotId", "" + mSelectId);
        mGetTaskRequest.setmPost(false);
        // The answer arrives through this listener; until it does, the mission pager shows
        // whatever getTaskTreeFromHuancun loaded.
        mGetTaskRequest.send(new RequestListener() {
            @Override
            public void onSuccess(String response) {
               // Any parse or view error in the handler is caught and dropped, which leaves the
               // pager in whatever state it had reached.
               try {
                   mTaskTreeBean = new Gson().fromJson(response, TaskTreeBean.class);
                   taskTreeBeanInstance = TaskTreeBeanInstance.getInstance();
                   taskTreeBeanInstance.setModel(mTaskTreeBean);
                   mListMissionBean.clear();
                   mListMissionBean.addAll(mTaskTreeBean.getData().getTaskList());
                   // The raw response is cached under the robot id as a string, for example "12",
                   // once it has held a task list. getTaskTreeFromHuancun reads the same key to
                   // show missions before the network answers.
                   SharedPreferenceUtil.getInstance(mContext).putString("" + mSelectId, response);
                   LogUtils.d("mListMissionBean.size()" + mListMissionBean.size());
                   // The response is cached before this check, even when empty. The empty case
                   // refreshes the pager, shows the nosubtask toast and skips the label and
                   // listener updates.
                   if (mListMissionBean.size() == 0) {
                       mListMissionBean.clear();
                       robotMissionAdapter.notifyDataSetChanged();
                       ToastUtil.showShort(mContext, R.string.nosubtask);
                       return;
                   }

                   missionViewPager.setPageTransformer(true, new ScalePageTransformer());
                   robotMissionAdapter.notifyDataSetChanged();
                   missionViewPager.setOffscreenPageLimit(mListMissionBean.size());
                   // Page 0 is moved to page 1 so the first task card has a neighbour on each
                   // side, the same as the robot and control pagers, when a second task exists.
                   if (missionViewPager.getCurrentItem() == 0 && mListMissionBean.size() > 1) {
                       missionViewPager.setCurrentItem(1);
                   } else {
                       int currentItem = missionViewPager.getCurrentItem();
                       missionViewPager.setCurrentItem(currentItem);
                   }
                   // The labels describe the page that is shown, for example "2/size" on page 1.
                   int shownItem = missionViewPager.getCurrentItem();
                   mMissionTv.setText(robotMissionAdapter.getList().get(shownItem).getName());
                   mMissionIndexTv.setText((shownItem + 1) + "/" + robotMissionAdapter.getList().size());
                   // Re-attaches the card click and page listeners for the new list, replacing the
                   // previous page listener.
                   initMissionAdapter();
               }catch (Exception e){

               }

            }

            @Override
            public void onError(String error) {

            }

            @Override
            public void onRequest() {

            }
        });
    }

    /**
     * Builds the back button slide (-150 dp to 0 over 500 ms) and reverses it at once. That plays
     * 0 to -150 dp and keeps the button out of view until a robot is chosen.
     */
    public void setLayoutBack(RelativeLayout view) {
        this.layoutBack = view;
        objectAnimatorLayoutBack = ObjectAnimator.ofFloat(view, "translationX", -ScreenUtils.getScreenDensity(mContext) * 150, 0).setDuration(500);
        objectAnimatorLayoutBack.reverse();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSoundPoolUtils.play();
                // With no robot chosen, a press only plays the click sound.
                if (mSelectId == 0) {
                    return;
                }
                // A press goes back one level: from the mission layout it returns to the controls,
                // and from the controls it returns to robot selection.
                if (isControlClicked) {
                    objectAnimatorLayoutTotal.reverse();
                    isControlClicked = false;
                    AnimationUtils.showTranslationY(layoutControl, mContext);
                    AnimationUtils.hideTranslationY(mLayoutMission, mContext);
                } else {
                    if (layoutControl.getTranslationY() > ScreenUtils.getScreenDensity(mContext) * 150) {
                        // ignore while the control layout is moved away
                        return;
                    }
                    // Returning to robot selection undoes the robot tap. The icon is hidden, the
                    // triangle sway restarts after its pause, the layouts swap back, the back
                    // button hides, and the selection is cleared to 0 and "".
                    mIvBle1.setVisibility(View.GONE);
                    if (mSelectBean.getBluetoothStartName().equals("PELBEVEL-SPACEBOT")) {
                        mLayoutToolBarChild.getChildAt(0).setVisibility(View.GONE);
                        mLayoutToolBarChild.getChildAt(1).setVisibility(View.GONE);
                    }
                    objectAnimator.start();
                    AnimationUtils.hideTranslationY(layoutControl, mContext);
                    AnimationUtils.showTranslationY(layout, mContext);
                    mIvTriClickFirst = true;
                    objectAnimatorLayoutBack.reverse();
                    mSelectId = 0;
                    mSelectedIndentify = "";
                    // Resets the toolbar to its no-robot state, the opposite of the per-robot
                    // setup: children 0 and 1 hidden, all others shown.
                    int childCount = mLayoutToolBarChild.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        if(i!=0&&i!=1){
                            mLayoutToolBarChild.getChildAt(i).setVisibility(View.VISIBLE);
                        }else{
                            mLayoutToolBarChild.getChildAt(i).setVisibility(View.GONE);
                        }
                    }
                    // Reversing plays the 335 dp move backwards, to the start value recorded in
                    // initAnimation.
                    objectAnimatorToolBar.reverse();
                }


            }
        });
    }

    /**
     * Hides the mission layout, starts the triangle's endless sway of ±5 px around its start (300
     * ms each way, reversing on each repeat), and builds the 335 dp toolbar animator. The triangle
     * toggles the toolbar only while no robot is chosen.
     */
    private void initAnimation() {
        AnimationUtils.hideTranslationY(mLayoutMission, mContext);
        float startTranslationX = mIvTri.getTranslationX();
        objectAnimator = ObjectAnimator.ofFloat(mIvTri, "translationX", startTranslationX - 5, startTranslationX + 5).setDuration(300);
        //为了让其回来
        objectAnimator.setRepeatMode(ValueAnimator.REVERSE);
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator.start();
        float startTranslationXToolBar = mLayoutToolBar.getTranslationX();
        float toXToolBar;
        toXToolBar = mLayoutToolBar.getTranslationX() + ScreenUtils.getScreenDensity(mContext) * 335;
        objectAnimatorToolBar = ObjectAnimator.ofFloat(mLayoutToolBar, "translationX", startTranslationXToolBar, toXToolBar);
        mIvTri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSoundPoolUtils.play();
                // Once a robot is chosen, robot taps move the toolbar through hideToolbar and
                // showToolbar instead.
                if (mSelectId != 0) {
                    return;
                }
                if (mIvTriClickFirst) {
                    hidetoolBar(objectAnimatorToolBar);
                } else {
                    objectAnimatorToolBar.reverse();
                    mIvTri.animate().rotation(180);
                    mIvTriClickFirst = true;
                }
            }
        });

    }

    /**
     * Plays the given animator forward, turns the arrow to 0 degrees and marks the toolbar as
     * hidden.
     */
    public void hidetoolBar(ObjectAnimator objectAnimatorLayout) {
        objectAnimatorLayout.start();
        mIvTri.animate().rotation(0);
        mIvTriClickFirst = false;
    }

    /**
     * Checks only the left door: if its translationX is above -10, all three door images are moved
     * out of view again.
     */
    public void onResume() {
        if(mIvDoorLeft.getTranslationX()>-10){
            AnimationUtils.hideTranslationXleft(mIvDoorLeft,mContext);
            AnimationUtils.hideTranslationXRight(mIvRightDoor01,mContext);
            AnimationUtils.hideTranslationXRight(mIvRightDoor02,mContext);
        }

    }
}
