/*
 * Lets a signed-in user run saved block projects and recorded sounds on a connected robot, or
 * build a program in a WebView block editor and run that. onCreateView binds the views, creates
 * the picker, connection and upload helpers, and uses the stored token to choose between the login
 * prompt and the tile strips. setRobotId then fills the shortcut strip from the local database.
 * onClick switches between the two strips and the WebView, and loads recordings from the database
 * and the server on the first recorder-tab click after each onStart. Every run path first checks
 * ConnectedStateInfo for a device, and otherwise hands a behavior tree, with any sound
 * attachments, to UpLoadToSpaceBotUtils.
 */
package pelbevel.mu.ui.fragment;

import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.jude.http.RequestListener;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pelbevel.mu.MyApplication;
import pelbevel.mu.NetRequest.CreateSoundRequest;
import pelbevel.mu.NetRequest.DeleteSoundRequest;
import pelbevel.mu.NetRequest.UserSoundRequest;
import pelbevel.mu.R;
import pelbevel.mu.bean.MyBindProjectBean;
import pelbevel.mu.bean.TokenExpiredBean;
import pelbevel.mu.listener.OnDialogDissMissListener;
import pelbevel.mu.listener.OnDownloadingListenner;
import pelbevel.mu.model.BlockProjectAttachmentBean;
import pelbevel.mu.model.ConnectedStateInfo;
import pelbevel.mu.model.PersonalInfoModel;
import pelbevel.mu.model.ProjectAttachmentBean;
import pelbevel.mu.model.RecoderBean;
import pelbevel.mu.model.UgcSoundsBean;
import pelbevel.mu.model.UserProjectInfo;
import pelbevel.mu.model.VoiceUpLoadBean;
import pelbevel.mu.netmodel.RefreshTokenModel;
import pelbevel.mu.ui.activity.AllRobotActivity;
import pelbevel.mu.utils.BitmapUtils;
import pelbevel.mu.utils.ControlFragmentIntroductionUtils;
import pelbevel.mu.utils.FastBlur;
import pelbevel.mu.utils.LogUtils;
import pelbevel.mu.utils.MediaManager;
import pelbevel.mu.utils.RequiredPermissionsUtils;
import pelbevel.mu.utils.ScreenUtils;
import pelbevel.mu.utils.SharedPreferenceUtil;
import pelbevel.mu.utils.SoundPoolUtils;
import pelbevel.mu.utils.StringUtils;
import pelbevel.mu.utils.ToastUtil;
import pelbevel.mu.utils.UpLoadToSpaceBotUtils;
import pelbevel.mu.view.ItemProject;
import pelbevel.mu.view.RecorderDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.ex.DbException;
import org.xutils.ex.FileLockedException;
import org.xutils.http.RequestParams;
import org.xutils.x;


/**
 * A single onClick dispatches by view id for the tab, back, edit, run and login controls
 * registered in initListenner.
 */
public class ControlFragment extends Fragment implements View.OnClickListener {

    @Bind(R.id.dialog_control_layout_back)
    RelativeLayout mLayoutBack;
    @Bind(R.id.dialog_control_tv_recorder)
    TextView mTvRecorder;
    @Bind(R.id.dialog_control_tv_shotcut)
    TextView mTvShotCut;
    @Bind(R.id.dialog_control_tv_steer)
    TextView mTvSteer;
    @Bind(R.id.dialog_control_layout_shotcut)
    LinearLayout mLayoutShotCut;
    @Bind(R.id.dialog_control_layout_record)
    LinearLayout mLayoutRecord;
    @Bind(R.id.dialog_control_layout_edit)
    RelativeLayout mLayoutEdit;
    @Bind(R.id.dialog_control_iv_edit)
    ImageView mIvEdit;
    @Bind(R.id.dialog_control_layout_webview)
    RelativeLayout mLayoutWebView;
    @Bind(R.id.dialog_control_webview)
    WebView webView;
    @Bind(R.id.dialog_control_horizontalScrollView)
    HorizontalScrollView horizontalScrollView;
    @Bind(R.id.dialog_control_layout_run)
    RelativeLayout mLayoutRun;
    @Bind(R.id.dialog_control_tv_login)
    TextView mTvLogin;
    @Bind(R.id.dialog_control_layout_mask)
    RelativeLayout mLayoutMask;
    @Bind(R.id.frament_bg)
    ImageView mIvBg;
    /**
     * Slides mLayoutBack in from 150 dp to the left of its place over 500 ms. At density 3 it
     * starts at translationX −450 px.
     */
    ObjectAnimator objectAnimator;


    /**
     * True while tiles show their delete controls. The edit button toggles it, and switching tabs
     * resets it.
     */
    private boolean isDelState;
    private UgcSoundsBean mUgcSoundBean;
    /**
     * Project tiles built by initBindView, kept so the edit toggle can switch their delete state.
     */
    private ArrayList<ItemProject> mUGCList = new ArrayList<>();
    /**
     * Sound tiles built by initRecoderView. The edit toggle uses this list, and a tap uses it to
     * clear the selected icon from the others before playback.
     */
    private ArrayList<ItemProject> mUGCRecordList = new ArrayList<>();
    private ProjectViewerFragment projectViewerFragment;
    /**
     * Projects bound to this robot for the signed-in user, in strip order. Entries mirror rows of
     * the MyBindProjectBean table.
     */
    private List<MyBindProjectBean> mBindList;
    private ConnectionFragment connectionFragment;
    /**
     * When true, the next recorder-tab click reloads recordings. onStart sets it to true, and the
     * reload sets it to false.
     */
    private boolean mRecordFirstClick = true;
    private Context mContext;
    private View view;
    private Handler mHandler;
    /**
     * Together with a null WebView URL, this limits loading of the block page to the first steer
     * click.
     */
    private boolean isFirstSteerClick;
    private int robotId;
    DbManager dbManager;
    private RecorderDialog mRecorderDialog;
    /**
     * Horizontal progress dialog handed to UpLoadToSpaceBotUtils for its transfers.
     */
    private ProgressDialog mPdTransfer;
    UpLoadToSpaceBotUtils upLoadToSpaceBotUtils;
    /**
     * Latest WebView load progress, 0 to 100, written by MyWebChromeClient.
     */
    private int mProgress;
    boolean isFirstControlFragmentInit;//判断是不是第一次进入controlfragment，用来判断开启引导
    ItemProject itemProjectAdd;
    /**
     * Static, so it is shared by every instance. Voice-file downloads run on this xUtils executor
     * with two threads, taking tasks first in, first out.
     */
    private static final PriorityExecutor DOWNLOAD_EXECUTOR = new PriorityExecutor(2, true);


    /**
     * Call only after onCreateView. initData reads through dbManager and appends to mBindList and
     * mLayoutShotCut, all of which are assigned there.
     */
    public void setRobotId(int robotId) {
        this.robotId = robotId;
        initData();
    }

    /**
     * Local block-editor page inside app-scratch-blocks under the app's files directory. The first
     * steer click appends &lang=zh-cn for a Chinese locale.
     */
    String urlSteerLocal;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout_ attributes are not resolved against a
        // container.
        mContext = getContext();
        view = LayoutInflater.from(mContext).inflate(R.layout.dialog_control, null, false);
        ButterKnife.bind(this, view);
        mHandler = new Handler();
        float screenDensity = ScreenUtils.getScreenDensity(mContext);
        objectAnimator = ObjectAnimator.ofFloat(mLayoutBack, "translationX", -(screenDensity * 150), 0).setDuration(500);
        mBindList = new ArrayList<>();
        mTvShotCut.setActivated(true);
        projectViewerFragment = new ProjectViewerFragment();
        // The database config comes from the application object, so the cast requires the
        // application class to be MyApplication.
        dbManager = x.getDb(((MyApplication) mContext.getApplicationContext()).getDaoConfig());
        // When the project picker closes with a selection, the chosen project is copied into a
        // MyBindProjectBean tied to this robot and the current user name. It is appended to
        // mBindList, the strip is rebuilt so the new tile lands last, and the row is then saved.
        // Closing the picker with nothing selected changes nothing.
        projectViewerFragment.setOnDialogDissMissListener(new OnDialogDissMissListener() {
            @Override
            public void dialogDissmiss() {
                if (projectViewerFragment.getmSelectedBean() != null) {
                    LogUtils.d("~~~~~~~~~~~不为空~~~~~~~~~~·");
                    UserProjectInfo.DataBean.ResultBean bean = projectViewerFragment.getmSelectedBean();
                    final MyBindProjectBean mResultBean = new MyBindProjectBean();
                    mResultBean.setRobotId(robotId);
                    mResultBean.setName(bean.getName());
                    mResultBean.setProjectId(bean.getId());
                    mResultBean.setBehaviorTree(bean.getBehaviorTree());
                    mResultBean.setAttachment(bean.getProjectAttachment());
                    mResultBean.setXml(bean.getXml());
                    mResultBean.setUserName(PersonalInfoModel.getInstance().username);
                    mResultBean.setProjectImage(bean.getProjectImage());
                    mBindList.add(mResultBean);
                    // The strip is cleared first because initBindView adds the add tile and a tile
                    // for every bound project each time it runs.
                    mLayoutShotCut.removeAllViews();
                    initBindView();
                    try {
                        dbManager.saveBindingId(mResultBean);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        connectionFragment = new ConnectionFragment();
        upLoadToSpaceBotUtils = new UpLoadToSpaceBotUtils(mContext);
        upLoadToSpaceBotUtils.setOnDownloadingListenner(new OnDownloadingListenner() {
            @Override
            public void onDownloading() {

            }
        });
        mPdTransfer = new ProgressDialog(mContext);
        mPdTransfer.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        upLoadToSpaceBotUtils.setmPdTransfer(mPdTransfer);
        // Nothing loads this URL until the first steer click.
        urlSteerLocal = "file:///" + getActivity().getFilesDir() + "/app-scratch-blocks/index.html?android=1";
        mLayoutWebView.setVisibility(View.GONE);
        initWebView();
        //展示引导
        isFirstControlFragmentInit = SharedPreferenceUtil.getInstance(getActivity()).getBoolean("first controlfragment init", true);
        if (!isFirstControlFragmentInit) {
            mLayoutMask.setVisibility(View.GONE);
        }
        // Runs 200 ms later, after the inflated root has been returned, and gives that root to the
        // guide.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFirstControlFragmentInit) {
                    ControlFragmentIntroductionUtils controlFragmentIntroductionUtils = new ControlFragmentIntroductionUtils((AppCompatActivity) getActivity(), view);
                    SharedPreferenceUtil.getInstance(getActivity()).putBoolean("first controlfragment init", false);//第一次进入之后就置为false
                }

            }
        }, 200);

        // With no stored token the tile strips are hidden and the login prompt stays. With a
        // token, the prompt is hidden instead.
        if (TextUtils.isEmpty(SharedPreferenceUtil.getInstance(getActivity()).getString("token", ""))) {
            horizontalScrollView.setVisibility(View.GONE);
        } else {
            mTvLogin.setVisibility(View.GONE);
        }
        // Hidden here and shown again 500 ms after onStart.
        mLayoutBack.setVisibility(View.GONE);
        // After 600 ms the activity's main layout is captured, and a blurred copy becomes mIvBg's
        // background. The context must be an AllRobotActivity, or the cast throws.
        mIvBg.postDelayed(() -> {
            Bitmap bitmap = BitmapUtils.shotViewBitmap(((AllRobotActivity) mContext).mLayoutMain);
            blur(bitmap, mIvBg);
        }, 600);


        return view;
    }

    /**
     * Draws bkg at one eighth scale into a bitmap one eighth of the view's measured size, offset
     * by the view's position, then blurs it with radius 2. For an 800 by 480 view at left 0 and
     * top 0, the overlay is 100 by 60 and shows the captured bitmap's top-left 800 by 480. The
     * view must measure at least 8 px each way, because createBitmap rejects a zero dimension.
     */
    private void blur(Bitmap bkg, View view) {
        float scaleFactor = 8;
        float radius = 2;
        Bitmap overlay = Bitmap.createBitmap((int) (view.getMeasuredWidth() / scaleFactor),
                (int) (view.getMeasuredHeight() / scaleFactor), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlay);
        canvas.translate(-view.getLeft() / scaleFactor, -view.getTop() / scaleFactor);
        canvas.scale(1 / scaleFactor, 1 / scaleFactor);
        Paint paint = new Paint();
        // Bitmap filtering smooths the one-eighth downscale before the blur.
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bkg, 0, 0, paint);

        overlay = FastBlur.doBlur(overlay, (int) radius, true);
        view.setBackgroundDrawable(new BitmapDrawable(view.getResources(), overlay));
    }


    private class MyJavaScriptInterfaceDrupTree {

        @JavascriptInterface
        public void processadruptree(String content) {

        }

    }

    class MyJavaScriptInterfaceDrupXml {

        @JavascriptInterface
        public void processadrupxml(String content) {
        }

    }

    class MyJavaScriptInterface {

        @JavascriptInterface
        public void processadrcount(String content) {

        }

    }

    private void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // MyWebViewClient keeps every navigation inside this WebView. MyWebChromeClient loads the
        // default workspace once progress reaches 100.
        webView.setWebViewClient(new MyWebViewClient());
        webView.setWebChromeClient(new MyWebChromeClient());
        webView.addJavascriptInterface(new MyJavaScriptInterfaceDrupTree(), "control2");

    }

    /**
     * Only rows of the signed-in user for this robot (robotId) are shown. A database error skips
     * initBindView, leaving the strip empty.
     */
    private void initData() {
        try {
            List<MyBindProjectBean> list = dbManager.findAll(MyBindProjectBean.class);
            if (list != null) {
                for (MyBindProjectBean projectBean : list) {
                    // Rows for other users or other robots stay in the database but get no tile.
                    if (projectBean.getUserName().equals(PersonalInfoModel.getInstance().username) && projectBean.getRobotId() == robotId) {
                        //只加入当前账户的项目
                        mBindList.add(projectBean);
                    }
                }

            }
            // Runs even when findAll returns null, so the add tile is always present.
            initBindView();
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends to mLayoutShotCut without clearing it. First comes an add tile that opens the
     * project picker for this robot, then one tile per mBindList entry, each followed by a
     * three-space TextView that acts as a gap. Each tile's side is half the screen width minus 150
     * dp: on a 1920 px screen at density 2, that is 960 − 300 = 660 px.
     */
    private void initBindView() {
        final ItemProject itemProject = new ItemProject(mContext);
        itemProject.mIv.setImageResource(R.mipmap.add);
        itemProject.mIv.setScaleType(ImageView.ScaleType.CENTER);
        itemProject.mLayoutName.setVisibility(View.GONE);
        itemProject.mLayoutCount.setVisibility(View.GONE);
        mLayoutShotCut.addView(itemProject);
        // getLayoutParams is non-null only because addView has just given the tile default params
        // from mLayoutShotCut, so the size must be set after adding.
        ViewGroup.LayoutParams layoutParams = itemProject.getLayoutParams();
        layoutParams.height = (int) (ScreenUtils.getScreenWidth(mContext) / 2 - ScreenUtils.getScreenDensity(mContext) * 150);
        layoutParams.width = (int) (ScreenUtils.getScreenWidth(mContext) / 2 - ScreenUtils.getScreenDensity(mContext) * 150);
        itemProject.setLayoutParams(layoutParams);
        itemProject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is told the robot and that it was opened from the console before
                // show. Its dismissal runs the listener set in onCreateView.
                projectViewerFragment.setRobotId(robotId);
                projectViewerFragment.setIsFromConsole(true);
                projectViewerFragment.show(getActivity().getSupportFragmentManager(), "projectViewerFragment");
            }
        });
        TextView textView = new TextView(mContext);
        textView.setText("   ");
        mLayoutShotCut.addView(textView);

        for (final MyBindProjectBean resultBean : mBindList) {
            final ItemProject itemProject1 = new ItemProject(mContext);
            itemProject1.mLayoutCount.setVisibility(View.GONE);
            LogUtils.d("" + resultBean.getName());
            // Names of 15 or more characters are cut to their first 15. A 20-character name shows
            // characters 0 to 14.
            if (resultBean.getName().length() < 15) {
                itemProject1.mTvName.setText(resultBean.getName());
            } else {
                itemProject1.mTvName.setText(resultBean.getName().subSequence(0, 15));
            }
            if (!TextUtils.isEmpty(resultBean.getProjectImage())) {
                // Picasso loads the project image and falls back to bindpic on error. An empty
                // image URL uses bindpic directly.
                Picasso.with(mContext).load(resultBean.getProjectImage()).error(R.mipmap.bindpic).fit().into(itemProject1.mIv);
            } else {
                itemProject1.mIv.setImageResource(R.mipmap.bindpic);
            }
            itemProject1.mIv.setScaleType(ImageView.ScaleType.FIT_XY);
            itemProject1.mIvEdit.setVisibility(View.GONE);
            mUGCList.add(itemProject1);
            mLayoutShotCut.addView(itemProject1);
            ViewGroup.LayoutParams layoutParams1 = itemProject1.getLayoutParams();
            layoutParams1.height = (int) (ScreenUtils.getScreenWidth(mContext) / 2 - ScreenUtils.getScreenDensity(mContext) * 150);
            layoutParams1.width = (int) (ScreenUtils.getScreenWidth(mContext) / 2 - ScreenUtils.getScreenDensity(mContext) * 150);

            itemProject1.setLayoutParams(layoutParams1);
            TextView textView1 = new TextView(mContext);
            textView1.setText("   ");
            mLayoutShotCut.addView(textView1);
            itemProject1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundPoolUtils.getInstance(getContext()).play();
                    // With neither a device model nor a USB device, the connection dialog opens
                    // instead. The isAdded check keeps the same fragment from being shown twice.
                    if (ConnectedStateInfo.getInstance().getmConnectedDeviceModel() == null && ConnectedStateInfo.getInstance().getmUsbDevice() == null) {
                        if (!connectionFragment.isAdded()) {
                            connectionFragment.show(getActivity().getSupportFragmentManager(), "connectionFragment");
                        }
                    } else {
                        List<ProjectAttachmentBean> data = new ArrayList<ProjectAttachmentBean>();
                        String projectAttachmentStr = resultBean.getAttachment();
                        LogUtils.d("projectAttachmentStr" + projectAttachmentStr);
                        // Each attachment whose sound status is not 0 becomes a
                        // ProjectAttachmentBean, and duplicates are dropped by sound id. If two
                        // slots use sound 7, it is sent once with the first slot. A missing key
                        // throws JSONException, which ends the click with nothing sent. Without
                        // attachments, only the behavior tree is sent.
                        if (!TextUtils.isEmpty(projectAttachmentStr)) {

                            try {
                                JSONArray projectAttachmentjsonArray = new JSONArray(projectAttachmentStr);
                                for (int i = 0; i < projectAttachmentjsonArray.length(); i++) {
                                    JSONObject projectAttachmentObject = projectAttachmentjsonArray.getJSONObject(i);
                                    if (projectAttachmentObject.getJSONObject("sound").getInt("status") != 0) {
                                        String slotId = projectAttachmentObject.getString("slotId");
                                        String name = projectAttachmentObject.getJSONObject("sound").getString("name");
                                        String url = projectAttachmentObject.getJSONObject("sound").getString("link");
                                        LogUtils.d("url1" + url);
                                        BlockProjectAttachmentBean blockProjectAttachmentBean = new BlockProjectAttachmentBean();
                                        ProjectAttachmentBean projectAttachmentBean = new ProjectAttachmentBean();
                                        projectAttachmentBean.soundId = projectAttachmentObject.getJSONObject("sound").getString("id");
                                        // slotId is read again with getInt, which throws if the
                                        // value cannot be taken as a number.
                                        projectAttachmentBean.slotId = "" + projectAttachmentObject.getInt("slotId");
                                        projectAttachmentBean.setUrl(url);
                                        projectAttachmentBean.name = name;
                                        blockProjectAttachmentBean.setSlotId(slotId);
                                        blockProjectAttachmentBean.setName(name);
                                        boolean isContain = false;

                                        for (ProjectAttachmentBean b : data) {
                                            if (b.getSoundId().equals(projectAttachmentBean.soundId)) {
                                                isContain = true;
                                                break;
                                            }
                                        }
                                        if (!isContain) {
                                            data.add(projectAttachmentBean);
                                        }

                                    }
                                }
                                LogUtils.d("resultBean.getBehaviorTree()" + resultBean.getBehaviorTree());
                                upLoadToSpaceBotUtils.sendMessagetoSpaceBot(resultBean.getBehaviorTree(), data);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            upLoadToSpaceBotUtils.sendMessagetoSpaceBot(resultBean.getBehaviorTree());
                        }
                    }
                }
            });
            itemProject1.mIvClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundPoolUtils.getInstance(getContext()).play();
                    final GernalDialogChosenFragment gernalDialogChosenFragment = new GernalDialogChosenFragment();
                    gernalDialogChosenFragment.show(getActivity().getSupportFragmentManager(), "gernalDialogChosenFragment");
                    // show commits a fragment transaction that runs later, so the dialog's views
                    // do not exist yet when it returns. The 100 ms delay lets them be created
                    // before the title and button listeners are set.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            gernalDialogChosenFragment.mTvTitle.setText(R.string.deleteproject);
                            gernalDialogChosenFragment.mTvCancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    gernalDialogChosenFragment.dismiss();
                                }
                            });
                            gernalDialogChosenFragment.mTvDone.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Confirming removes the tile from the strip, mUGCList and
                                    // mBindList, then deletes the database row. A database error
                                    // is only logged.
                                    gernalDialogChosenFragment.dismiss();
                                    mLayoutShotCut.removeView(itemProject1);
                                    //移除当前的uglist
                                    mUGCList.remove(itemProject1);
                                    mBindList.remove(resultBean);
                                    try {
                                        dbManager.delete(resultBean);
                                    } catch (DbException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }, 100);


                }
            });

        }


    }

    /**
     * Called from every onStart. Setting a listener again replaces the old one, so each view keeps
     * one listener.
     */
    private void initListenner() {
        mLayoutBack.setOnClickListener(this);
        mTvRecorder.setOnClickListener(this);
        mTvShotCut.setOnClickListener(this);
        mTvSteer.setOnClickListener(this);
        mLayoutEdit.setOnClickListener(this);
        mLayoutRun.setOnClickListener(this);
        mTvLogin.setOnClickListener(this);

    }


    /**
     * Flags reset here, so each return to the screen reloads recordings on first use; the block
     * page is loaded only once. Listeners are also bound here.
     */
    @Override
    public void onStart() {
        super.onStart();
        mRecordFirstClick = true;
        isFirstSteerClick = true;
        initListenner();
        // The back control reappears 500 ms after each start.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mLayoutBack.setVisibility(View.VISIBLE);
            }
        }, 500);
    }

    /**
     * Fetches up to 100 of the user's sounds with a GET. On success the add tile goes in first,
     * each server sound missing from mList is downloaded (which also adds it to mList), and then
     * every mList entry gets a tile. On a network error, only the add tile and tiles for mList's
     * existing entries appear.
     */
    private void initUserRecoder() {

        UserSoundRequest userSoundRequest = new UserSoundRequest(mContext);
        userSoundRequest.setKeyandValue("pageSize", "100");
        userSoundRequest.setmPost(false);
        userSoundRequest.send(new RequestListener() {
            @Override
            public void onRequest() {

            }

            @Override
            public void onSuccess(String response) {
                try {
                    LogUtils.d("获得用户录音的信息" + response);
                    initAddView();

                    mUgcSoundBean = new Gson().fromJson(response, UgcSoundsBean.class);
                    for (UgcSoundsBean.DataBean.ResultBean resultBean : mUgcSoundBean.getData().getResult()) {
                        RecoderBean mResultBean = new RecoderBean();
                        mResultBean.setName(resultBean.getName());
                        mResultBean.setNetId(resultBean.getId() + "");
                        //从ArrayList 中查询
                        if (mList != null) {
                            if (!mList.contains(mResultBean)) {
                                LogUtils.d("没有存储的信息去下载" + resultBean.getName());
                                downloadVoiceFile(resultBean);
                            } else {
                                LogUtils.d("有存储的信息" + resultBean.getName());
                            }
                        } else {
                            LogUtils.d("存储的信息为空" + resultBean.getName());
                            downloadVoiceFile(resultBean);

                        }

                    }
                    if (mList != null) {
                        for (RecoderBean mResultBean : mList) {
                            LogUtils.d("In layout" + mResultBean.getName());
                            initRecoderView(mResultBean);
                        }
                    }


                } catch (Exception e) {
                    TokenExpiredBean tokenExpiredBean = new Gson().fromJson(response, TokenExpiredBean.class);
                    if (tokenExpiredBean.getCode().equals("530")) {
                        new RefreshTokenModel(mContext);
                    }
                }

            }

            @Override
            public void onError(String error) {
                initAddView();
                for (RecoderBean mResultBean : mList) {
                    initRecoderView(mResultBean);
                }
            }
        });
    }

    /**
     * Puts the record tile at the front of mLayoutRecord, sized like the project tiles. It must
     * run before initRecoderView so that sound tiles land after it.
     */
    private void initAddView() {
        itemProjectAdd = new ItemProject(mContext);
        itemProjectAdd.mIv.setImageResource(R.mipmap.add);
        itemProjectAdd.mIv.setScaleType(ImageView.ScaleType.CENTER);
        itemProjectAdd.mLayoutName.setVisibility(View.GONE);
        itemProjectAdd.mLayoutCount.setVisibility(View.GONE);
        mLayoutRecord.addView(itemProjectAdd);
        ViewGroup.LayoutParams layoutParams = itemProjectAdd.getLayoutParams();
        layoutParams.height = (int) (ScreenUtils.getScreenWidth(mContext) / 2 - ScreenUtils.getScreenDensity(mContext) * 150);
        layoutParams.width = (int) (ScreenUtils.getScreenWidth(mContext) / 2 - ScreenUtils.getScreenDensity(mContext) * 150);
        itemProjectAdd.setLayoutParams(layoutParams);
        TextView textView = new TextView(mContext);
        textView.setText("   ");
        mLayoutRecord.addView(textView);
        itemProjectAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The permission request and the dialog happen in the same click. The dialog is
                // given the current number of known sounds.
                new RequiredPermissionsUtils(mContext).requiredPermission("android.permission.RECORD_AUDIO");
                mRecorderDialog = new RecorderDialog(mContext);
                mRecorderDialog.show();
                mRecorderDialog.setSize(mList.size());
                mRecorderDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // A dismissal with a named recording uploads that name and the mp3 file.
                        // On success the server id becomes the net id, the tile is added and the
                        // row saved. A blank name returns without uploading; any exception shows
                        // the network-error toast.
                        try {
                            if (mRecorderDialog.mRecoderBean != null) {
                                LogUtils.d("获得路径" + mRecorderDialog.mRecoderBean.getPath());
                                CreateSoundRequest createSoundRequest = new CreateSoundRequest(mContext);
                                if (TextUtils.isEmpty(mRecorderDialog.mRecoderBean.getName())) {
                                    return;
                                }
                                createSoundRequest.setKeyandValue("name", mRecorderDialog.mRecoderBean.getName());
                                LogUtils.d("see the recoder file" + mRecorderDialog.mRecoderBean.mp3Path);
                                createSoundRequest.setKeyandValue("soundFile", new File(mRecorderDialog.mRecoderBean.mp3Path));
                                createSoundRequest.send(new RequestListener() {
                                    @Override
                                    public void onRequest() {

                                    }

                                    @Override
                                    public void onSuccess(String response) {
                                        try {
                                            VoiceUpLoadBean voiceUpLoadBean = new Gson().fromJson(response, VoiceUpLoadBean.class);
                                            mRecorderDialog.mRecoderBean.setNetId(voiceUpLoadBean.getData().getId() + "");
                                            initRecoderView(mRecorderDialog.mRecoderBean);
                                            //保存当前的mRecoderBean
                                            dbManager.saveBindingId(mRecorderDialog.mRecoderBean);

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            ToastUtil.showShort(mContext, R.string.interneterror);
                                        }
                                        // Cleared after each upload response, so a later dismissal
                                        // without a new recording uploads nothing.
                                        mRecorderDialog.mRecoderBean = null;
                                    }

                                    @Override
                                    public void onError(String error) {
                                        ToastUtil.showShort(mContext, R.string.interneterror);
                                    }
                                });
                            }
                        } catch (Exception e) {
                            ToastUtil.showShort(mContext, R.string.interneterror);
                        }
                    }
                });


            }
        });

    }

    /**
     * Adds the sound to mList and the database before the download begins, pointing at the file it
     * will be written to. A failed download removes the entry and the row again, so a later load
     * retries it.
     */
    private void downloadVoiceFile(final UgcSoundsBean.DataBean.ResultBean resultBean) {
        // Files go to MU under external storage, named after the link's last path segment. A link
        // ending in /sounds/hello.mp3 saves as MU/hello.mp3; a link with no slash uses the whole
        // link as the name.
        String targetDir = Environment.getExternalStorageDirectory() + "/MU/";
        File file = new File(targetDir);
        if (!file.exists()) {
            LogUtils.d("create file");
            file.mkdirs();
        }
        String name = resultBean.getLink().substring(resultBean.getLink().lastIndexOf("/") + 1);
        LogUtils.d("path" + name);
        String filepath = new File(file, name).getAbsolutePath();
        final RecoderBean mResultBean = new RecoderBean();
        mResultBean.name = resultBean.getName();
        mResultBean.setPath(filepath);
        mResultBean.setNetId(resultBean.getId() + "");
        mResultBean.setUserName(PersonalInfoModel.getInstance().username);
        if (mList == null) {
            mList = new ArrayList<>();
        }
        mList.add(mResultBean);
        try {
            LogUtils.d("存储成功" + mResultBean.name);
            dbManager.saveBindingId(mResultBean);
        } catch (DbException e) {
            e.printStackTrace();
        }

        RequestParams requestParams = new RequestParams(resultBean.getLink());
        requestParams.setAutoResume(true);//设置断点续传
        requestParams.setAutoRename(true);
        requestParams.setSaveFilePath(filepath);//保存的文件路径
        requestParams.setExecutor(DOWNLOAD_EXECUTOR);//设置线程池进行多线程下载
        requestParams.setCancelFast(false);//设置是否可以被立即停止。
        // Only onError acts. Success leaves the entry added above unchanged.
        x.http().get(requestParams, new Callback.ProgressCallback<File>() {

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
            }

            @Override
            public void onSuccess(File result) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Another download of the same file is under way: the entry stays for it.
                if (ex instanceof FileLockedException) {
                    return;
                }
                mList.remove(mResultBean);
                try {
                    dbManager.delete(mResultBean);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }


    /**
     * Stores the RecoderBean as the tile's tag. deleteRecoder reads it back to get the database
     * row and the server id.
     */
    private void initRecoderView(final RecoderBean resultBean) {
        final ItemProject itemProject1 = new ItemProject(mContext);
        itemProject1.mLayoutCount.setVisibility(View.GONE);
        LogUtils.d("" + resultBean.getName());
        if (resultBean.getName().length() < 15) {
            itemProject1.mTvName.setText(resultBean.getName());
        } else {
            itemProject1.mTvName.setText(resultBean.getName().subSequence(0, 15));
        }
        itemProject1.mIv.setImageResource(R.mipmap.sound);
        itemProject1.mIv.setScaleType(ImageView.ScaleType.CENTER);

        itemProject1.mIvEdit.setVisibility(View.GONE);
        itemProject1.setTag(resultBean);
        mUGCRecordList.add(itemProject1);
        mLayoutRecord.addView(itemProject1);
        ViewGroup.LayoutParams layoutParams1 = itemProject1.getLayoutParams();
        layoutParams1.height = (int) (ScreenUtils.getScreenWidth(mContext) / 2 - ScreenUtils.getScreenDensity(mContext) * 150);
        layoutParams1.width = (int) (ScreenUtils.getScreenWidth(mContext) / 2 - ScreenUtils.getScreenDensity(mContext) * 150);
        itemProject1.setLayoutParams(layoutParams1);
        TextView textView1 = new TextView(mContext);
        textView1.setText("   ");
        mLayoutRecord.addView(textView1);
        itemProject1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every sound tile reverts to the plain icon before this one is marked, so only
                // one tile appears selected.
                for (ItemProject itemProject3 : mUGCRecordList) {
                    itemProject3.mIv.setImageResource(R.mipmap.sound);
                }

                itemProject1.mIv.setImageResource(R.mipmap.sound_sel2);
                //接下来就是播放了
                MediaManager.playSound(resultBean.path, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                    }
                });
            }
        });
        itemProject1.mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPoolUtils.getInstance(getContext()).play();
                final GernalDialogChosenFragment gernalDialogChosenFragment = new GernalDialogChosenFragment();
                gernalDialogChosenFragment.show(getActivity().getSupportFragmentManager(), "gernalDialogChosenFragment");
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        gernalDialogChosenFragment.mTvTitle.setText(R.string.deleterecorder);
                        gernalDialogChosenFragment.mTvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                gernalDialogChosenFragment.dismiss();
                            }
                        });
                        gernalDialogChosenFragment.mTvDone.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                gernalDialogChosenFragment.dismiss();
                                // deleteRecoder removes the view, the row and the server copy. The
                                // tile then leaves mUGCRecordList, while mList is left as is until
                                // the next reload.
                                deleteRecoder(itemProject1);
                                //移除当前的UGcrecoderlist
                                mUGCRecordList.remove(itemProject1);
                            }
                        });
                    }
                }, 100);

            }
        });

    }

    /**
     * The local row is deleted first. If the database throws, the error is logged and the server
     * delete still goes out, keyed by the tag's net id. The reply from the server is not examined.
     */
    private void deleteRecoder(View view) {
        mLayoutRecord.removeView(view);
        try {
            RecoderBean bean = (RecoderBean) view.getTag();
            dbManager.delete(bean);
        } catch (DbException e) {
            e.printStackTrace();
        }
        DeleteSoundRequest deleteSoundRequest = new DeleteSoundRequest(mContext);
        deleteSoundRequest.setKeyandValue("id", ((RecoderBean) view.getTag()).getNetId());
        deleteSoundRequest.send(new RequestListener() {
            @Override
            public void onRequest() {

            }

            @Override
            public void onSuccess(String response) {

            }

            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * Sounds of the signed-in user that are known locally. It is filled from the database on the
     * first recorder-tab click after onStart, grown by downloadVoiceFile, and used to build the
     * sound tiles.
     */
    private ArrayList<RecoderBean> mList = new ArrayList<RecoderBean>();


    @Override
    public void onClick(View v) {
        SoundPoolUtils.getInstance(getContext()).play();
        String token = SharedPreferenceUtil.getInstance(getActivity()).getString("token", "");
        switch (v.getId()) {
            case R.id.dialog_control_tv_recorder:
                // Without a token, the strips stay hidden and the login prompt is shown.
                if (TextUtils.isEmpty(token)) {
                    horizontalScrollView.setVisibility(View.GONE);
                    mTvLogin.setVisibility(View.VISIBLE);
                    mLayoutWebView.setVisibility(View.GONE);
                    return;
                }
                horizontalScrollView.setVisibility(View.VISIBLE);
                mLayoutWebView.setVisibility(View.GONE);
                mLayoutShotCut.setVisibility(View.GONE);
                mLayoutRecord.setVisibility(View.VISIBLE);

                // On the first recorder-tab click since onStart, mList and the strip are rebuilt
                // from rows whose user name matches the signed-in user; an empty user name matches
                // no rows. initUserRecoder then merges in the server list.
                if (mRecordFirstClick) {
                    mList.clear();
                    mLayoutRecord.removeAllViews();
                    List<RecoderBean> list = null;
                    try {
                        list = dbManager.findAll(RecoderBean.class);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                    if (list != null) {
                        for (RecoderBean b : list) {
                            if (!TextUtils.isEmpty(PersonalInfoModel.getInstance().username)) {
                                if (PersonalInfoModel.getInstance().username.equals(b.getUserName())) {
                                    mList.add(b);
                                }
                            }

                        }
                        LogUtils.d("看看有几个语音" + mList.size());
                    }
                    //从网络下载语音
                    initUserRecoder();
                    mRecordFirstClick = false;
                }
                // Leaving delete mode here resets the now-hidden project tiles. The shortcut case
                // does the same for the sound tiles.
                if (isDelState) {//如果当前处于删除态
                    mIvEdit.setImageResource(R.mipmap.edit);
                    isDelState = false;
                    for (ItemProject itemProject : mUGCList) {
                        itemProject.setmIsDelState(false);
                    }
                }
                break;
            case R.id.dialog_control_tv_shotcut:
                if (TextUtils.isEmpty(token)) {
                    horizontalScrollView.setVisibility(View.GONE);
                    mLayoutWebView.setVisibility(View.GONE);
                    mTvLogin.setVisibility(View.VISIBLE);
                    return;
                }
                horizontalScrollView.setVisibility(View.VISIBLE);
                mLayoutWebView.setVisibility(View.GONE);
                mLayoutShotCut.setVisibility(View.VISIBLE);
                mLayoutRecord.setVisibility(View.GONE);
                if (isDelState) {//如果当前处于删除态
                    mIvEdit.setImageResource(R.mipmap.edit);
                    isDelState = false;
                    for (ItemProject itemProject : mUGCRecordList) {
                        itemProject.setmIsDelState(false);
                    }
                }

                break;
            case R.id.dialog_control_tv_steer:
                horizontalScrollView.setVisibility(View.GONE);
                mLayoutWebView.setVisibility(View.VISIBLE);

                // With a zh locale the first load becomes index.html?android=1&lang=zh-cn. The
                // flag and the null-URL check both keep the page from reloading on later clicks.
                if (isFirstSteerClick && webView.getUrl() == null) {
                    if (getResources().getConfiguration().locale.getLanguage().equals("zh")) {
                        urlSteerLocal += "&lang=zh-cn";
                    }
                    webView.loadUrl(urlSteerLocal);
                    isFirstSteerClick = false;
                }
                mTvLogin.setVisibility(View.GONE);
                break;
            case R.id.dialog_control_layout_back:
                // After 400 ms the back control and blur are hidden and the activity's fragment
                // back stack is popped.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mLayoutBack.setVisibility(View.GONE);
                        mIvBg.setVisibility(View.GONE);
                        getActivity().getSupportFragmentManager().popBackStack();
                    }
                }, 400);

                break;
            case R.id.dialog_control_layout_edit:
                // Delete mode is applied only to the strip visible now. Tiles in the other strip
                // keep their current state.
                if (!isDelState) {//如果当前不处于删除态
                    mIvEdit.setImageResource(R.mipmap.finish);
                    isDelState = true;
                    if (mLayoutRecord.getVisibility() == View.VISIBLE) {
                        for (ItemProject itemProject : mUGCRecordList) {
                            itemProject.setmIsDelState(true);
                        }
                    }
                    if (mLayoutShotCut.getVisibility() == View.VISIBLE) {
                        for (ItemProject itemProject : mUGCList) {
                            itemProject.setmIsDelState(true);
                        }
                    }
                } else {//如果当前处于删除态
                    isDelState = false;
                    mIvEdit.setImageResource(R.mipmap.edit);
                    if (mLayoutRecord.getVisibility() == View.VISIBLE) {
                        for (ItemProject itemProject : mUGCRecordList) {
                            itemProject.setmIsDelState(false);
                        }
                    }
                    if (mLayoutShotCut.getVisibility() == View.VISIBLE) {
                        for (ItemProject itemProject : mUGCList) {
                            itemProject.setmIsDelState(false);
                        }
                    }
                }
                break;
            case R.id.dialog_control_layout_run:
                // Same connection check as a project tile: without a device, the connection dialog
                // opens and nothing runs.
                if (ConnectedStateInfo.getInstance().getmConnectedDeviceModel() == null && ConnectedStateInfo.getInstance().getmUsbDevice() == null) {
                    if (!connectionFragment.isAdded()) {
                        connectionFragment.show(getActivity().getSupportFragmentManager(), "connectionFragment");
                    }
                } else {
                    // The page's adruptree() returns the program. evaluateJavascript reports a
                    // string result as a quoted JSON string, so after StringUtils.decode the first
                    // and last characters are dropped before the tree is sent.
                    webView.evaluateJavascript("javascript:adruptree()", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            //上传到spacebot
                            String result = StringUtils.decode(value);
                            String tree = result.substring(1, result.length() - 1);
                            upLoadToSpaceBotUtils.sendMessagetoSpaceBot(tree);
                        }
                    });
                }

                break;
            case R.id.dialog_control_tv_login:
                LoginFragment loginFragment = new LoginFragment();
                loginFragment.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "loginFragment");
                // The prompt is hidden and the strips shown only if the login left a non-empty
                // token behind.
                loginFragment.setOnDialogDissMissListener(new OnDialogDissMissListener() {
                    @Override
                    public void dialogDissmiss() {
                        if (!TextUtils.isEmpty(SharedPreferenceUtil.getInstance(getActivity()).getString("token", ""))) {
                            mTvLogin.setVisibility(View.GONE);
                            horizontalScrollView.setVisibility(View.VISIBLE);
                        }
                    }
                });
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so analytics records the time spent on this page.
        MobclickAgent.onPageStart("ControlFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ControlFragment");
    }

    class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigation is loaded in this WebView and true is returned, so no other app
            // handles the URL.
            webView.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(final WebView view, String url) {
            super.onPageFinished(view, url);
        }


    }

    OnDialogDissMissListener onDialogDissMissListener;


    /**
     * The listener set here is called from onDestroy.
     */
    public void setOnDialogDissMissListener(OnDialogDissMissListener onDialogDissMissListener) {
        this.onDialogDissMissListener = onDialogDissMissListener;
    }

    class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            LogUtils.d("看看现在的进度" + newProgress);
            mProgress = newProgress;
            // At 100 percent the page's setload() runs, and then a default workspace XML is passed
            // to adrloadxml. The XML sits inside a single-quoted JavaScript argument, so it must
            // contain no single quote; backslashes are removed first.
            if (newProgress >= 100) {
                webView.loadUrl("javascript:setload()");
                String xmldefault = "<xml xmlns=\"http://www.w3.org/1999/xhtml\"><block type=\"mu_start\" id=\"#1w0RYzuyGz*A}nvQHM~\" deletable=\"false\" x=\"51\" y=\"104\"><retect recttext=\"开始\" class=\"recttext\"></retect><next><block type=\"motion_adjustservo\" id=\"V/Zh8HJc)x$8T2(zC{fq\"><retect recttext=\"舵机校准\" class=\"recttext\"></retect><field name=\"x_sign\" text=\"向左\">1</field><retect text=\"向左\"></retect><field name=\"x_angle\" text=\"0\">0</field><retect text=\"0\"></retect><field name=\"y_sign\" text=\"向上\">1</field><retect text=\"向上\"></retect><field name=\"y_angle\" text=\"0\">0</field><retect text=\"0\"></retect></block></next></block></xml>";
                String xml = xmldefault.replaceAll("\\\\", "");
                webView.loadUrl("javascript:adrloadxml('" + xml + "')");
            }

        }
    }

    /**
     * Stops the UpLoadToSpaceBotUtils timer, then notifies the dismiss listener if one was set.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        upLoadToSpaceBotUtils.cancelTimer();
        if (onDialogDissMissListener != null) {
            onDialogDissMissListener.dialogDissmiss();
        }
    }

    /**
     * Having a click listener makes the main layout clickable. Taps on it are consumed rather than
     * reaching views behind it; nothing else happens.
     */
    @OnClick(R.id.dialog_control_layout_main)
    void onClick1() {

    }
}
