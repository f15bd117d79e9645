/*
 * Hosts a block-programming editor in a WebView and sends the finished program, with any sound
 * clips it uses, to a robot over Bluetooth LE, USB serial or Wi-Fi, or saves it to the server or a
 * local database. Java reads the page by evaluating script functions such as adruptree, adrupxml,
 * getvoiceid and adrcount, whose quoted string results are decoded and stripped of their outer
 * quotes before use. A run first works out which sound slot ids the blocks use and converts
 * unsaved clips to 8-bit samples on a thread pool. It then steps through a transfer state machine
 * held in mCommandFlag (sound header, sound data, tree header, tree data), moving one step on each
 * device reply that MyHandler receives. A 300 ms timer watches mLastFeedBackTime while
 * mIsDataTransfer is set, and either resends mLastCommamnd or abandons the transfer. Server
 * replies are routed by the single REQUESTCODE field, so only the most recently started request is
 * parsed correctly.
 */
package pelbevel.mu.ui.activity;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.InputType;
import android.text.TextUtils;
import android.transition.Fade;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cafe.adriel.androidaudioconverter.AndroidAudioConverter;
import cafe.adriel.androidaudioconverter.callback.IConvertCallback;
import cafe.adriel.androidaudioconverter.model.AudioFormat;

import com.google.gson.Gson;
import com.jude.http.RequestListener;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import pelbevel.mu.MyApplication;
import pelbevel.mu.NetRequest.CreateProjectRequest;
import pelbevel.mu.NetRequest.GetProjectRequest;
import pelbevel.mu.NetRequest.GetSoundRequest;
import pelbevel.mu.NetRequest.UpdateProjectRequest;
import pelbevel.mu.NetRequest.UserSoundRequest;
import pelbevel.mu.R;
import pelbevel.mu.bean.DaoMaster;
import pelbevel.mu.bean.DaoSession;
import pelbevel.mu.bean.GeneralMode;
import pelbevel.mu.bean.ResultBean;
import pelbevel.mu.bean.TaskTreeBeanInstance;
import pelbevel.mu.bean.TokenExpiredBean;
import pelbevel.mu.listener.OnBleConnectionStateChangedListenner;
import pelbevel.mu.listener.OnDataTransferFinishListenner;
import pelbevel.mu.listener.OnDialogDissMissListener;
import pelbevel.mu.listener.OnDoneClickListenner;
import pelbevel.mu.listener.OnSetSubPositionListenner;
import pelbevel.mu.listener.OnUsbInsetlistener;
import pelbevel.mu.listener.OnUsbpulloutlistenner;
import pelbevel.mu.listener.OnWifiDateTransferSuccessListenner;
import pelbevel.mu.model.BleUtils;
import pelbevel.mu.model.BlockProjectAttachmentBean;
import pelbevel.mu.model.CodingMissionModel;
import pelbevel.mu.model.ConnectedStateInfo;
import pelbevel.mu.model.CreateProjectModel;
import pelbevel.mu.model.DownloadVoiceBean;
import pelbevel.mu.model.MusicTransferBean;
import pelbevel.mu.model.OfficialSoundModel;
import pelbevel.mu.model.ProjectAttachmentBean;
import pelbevel.mu.model.ProjectAttachmentBeanToServer;
import pelbevel.mu.model.ProjectModel;
import pelbevel.mu.model.RecoderBean;
import pelbevel.mu.model.USBUtils;
import pelbevel.mu.model.UgcSoundsBean;
import pelbevel.mu.model.UsedSlotIdInfo;
import pelbevel.mu.model.UserProjectInfo;
import pelbevel.mu.netmodel.RefreshTokenModel;
import pelbevel.mu.service.UsbService;
import pelbevel.mu.ui.fragment.BleDisConnectDialogFragment;
import pelbevel.mu.ui.fragment.ConnectionFragment;
import pelbevel.mu.ui.fragment.GernalDialogExitFragment;
import pelbevel.mu.ui.fragment.LoginFragment;
import pelbevel.mu.ui.fragment.MissionCommentFragment;
import pelbevel.mu.ui.fragment.MissionSelectFragment;
import pelbevel.mu.ui.fragment.ProjectViewerFragment;
import pelbevel.mu.ui.fragment.ShareFragment;
import pelbevel.mu.ui.fragment.WifiConnectFragment;
import pelbevel.mu.uimodel.BlockCodingActivityModel;
import pelbevel.mu.utils.AdjustUrlUtils;
import pelbevel.mu.utils.AnimationUtils;
import pelbevel.mu.utils.BigDataUtils;
import pelbevel.mu.utils.BlockCodingDrawerUtils;
import pelbevel.mu.utils.DateUtils;
import pelbevel.mu.utils.FileUtils;
import pelbevel.mu.utils.GenerCommandUtils;
import pelbevel.mu.utils.HexUtil;
import pelbevel.mu.utils.IntroductionUtils;
import pelbevel.mu.utils.LogUtils;
import pelbevel.mu.utils.ScreenUtils;
import pelbevel.mu.utils.SharedPreferenceUtil;
import pelbevel.mu.utils.SoundPoolUtils;
import pelbevel.mu.utils.StringUtils;
import pelbevel.mu.utils.ToastUtil;
import pelbevel.mu.utils.WavFile;
import pelbevel.mu.utils.WavFileException;
import pelbevel.mu.utils.WifiAdmin;
import pelbevel.mu.view.CheckAnswerDialog;
import pelbevel.mu.view.MissionCompletedDialog;
import pelbevel.mu.view.MissionDialog;
import pelbevel.mu.view.MissionIndexLayout;
import pelbevel.mu.view.SoundDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class BlockCodingActivity extends UIBaseActivity implements View.OnClickListener, RequestListener {
    private static final String APP_CACAHE_DIRNAME = "/webcache";
    /**
     * Preference key under which the raw JSON of the last official sound list reply is stored;
     * initData parses it back into mOfficialSoundModel when the network request fails.
     */
    public static final String OFFICALVOICE = "OFFICEVOICE";
    public static final String FROMBLOCKCODING = "ROMBLOCKCODING";
    public static final String POSITION = "POSITION";
    public static final int SLOITEDMAX = 8;
    /**
     * Chunk size passed to BigDataUtils when the behavior tree is split for the Wi-Fi transfer in
     * wifiStateRun.
     */
    private static final int WIFIPERBAONUM = 512;
    /**
     * Chunk size for splitting the tree on USB, and the unit of the progress bar: MyHandler counts
     * each device reply as one chunk of this size, and saved sound slots add this much to
     * mToTallenth.
     */
    private static final int PERBAONUM = 128;
    /**
     * Stage codes stored in mCommandFlag and passed to usbService and bleUtils as the command
     * type; MyHandler picks what to write next from the current stage.
     */
    public static final int TYPE_TREE_COMMAND = 0;
    public static final int TYPE_TREE_CHARACTER = 1;
    public static final int TYPE_TREE_DATA = 2;
    public static final int TYPE_TREE_CANCEL = 3;
    public static final int TYPE_MUSIC_CAMMAND = 4;
    public static final int TYPE_MUSIC_INFO = 5;
    public static final int TYPE_MUSIC_DATA = 6;
    public static final int TYPE_MUSIC_ADDRESS = 7;
    public static final int TYPE_GET_FIRMWAREVERSION = 8;
    public static final int TYPE_GET_SOFTWAREVERSION = 9;
    /**
     * Stage set after the tree data reply. 0xc8 is 200, outside the 0–9 range of the other stage
     * codes, so no branch of MyHandler matches it and later replies are ignored until a new run
     * sets another stage.
     */
    public static final int TYPE_TREE_OVER = 0xc8;
    /**
     * True in free programming mode, chosen when the POSITION extra is -1; false in mission mode,
     * which changes the URL, the toolbar and what run and save do.
     */
    public boolean mBlockly;
    /**
     * Static handle to the current activity, set in onCreate and cleared in onDestroy; runnables
     * and helpers use it as a Context and to post to the main thread.
     */
    public static BlockCodingActivity instance;
    @Bind(R.id.activity_blockcoding_layout_main)
    DrawerLayout mDrawerLayoutMain;

    BlockCodingActivityModel blockCodingActivityModel;

    @Bind(R.id.activity_blockcoding_layout_help)
    ImageView mIvHelp;
    BlockCodingDrawerUtils blockCodingDrawerUtils;

    @Bind(R.id.activity_blockcoding_iv_run)
    ImageView mIvRun;
    @Bind(R.id.activity_blockcoding_iv_save)
    ImageView mIvSave;
    @Bind(R.id.activity_blockcoding_iv_nonet)
    ImageView mIvNet;
    @Bind(R.id.activity_blockcoding_iv_activity_back)
    ImageView mIvBackActivity;
    @Bind(R.id.activity_blockcoding_iv_gameback)
    ImageView mIvGameBack;
    @Bind(R.id.activity_blockcoding_iv_connectmode)
    ImageView mIvConnectMode;
    @Bind(R.id.activity_blockcoding_tv_nonet)
    TextView mTvNonet;
    @Bind(R.id.activity_blockcoding_webview)
    WebView mWebView;
    @Bind(R.id.activity_blockcoding_layout_tips)
    RelativeLayout mLayoutTips;
    @Bind(R.id.activity_blockcoding_layout_message)
    RelativeLayout mLayoutMessage;
    @Bind(R.id.activity_blockcoding_layout_ble)
    RelativeLayout mLayoutBle;
    @Bind(R.id.activity_blockcoding_layout_message_tv)
    TextView mTvMessageInfo;
    @Bind(R.id.activity_blockcoding_layout_message_iv)
    ImageView mIvMessageInfo;
    @Bind(R.id.activity_blockcoding_iv_bg)
    ImageView mIvBg;

    @Bind(R.id.activity_blockcoding_iv_load)
    ImageView mIvLoad;
    @Bind(R.id.activity_blockcoding_layout_js)
    ImageView mLayoutJs;
    @Bind(R.id.activity_blockcoding_layout_mask)
    RelativeLayout mLayoutMask;
    @Bind(R.id.activity_blockcoding_iv_mission)
    ImageView mIvMission;
    @Bind(R.id.activity_blockcoding_layout_commit)
    RelativeLayout mLayoutComment;
    @Bind(R.id.activity_blockcoding_iv_comment)
    ImageView mIvComment;
    @Bind(R.id.activity_blockcoding_layout_message2)
    RelativeLayout mLayoutMessage2;
    @Bind(R.id.activity_blockcoding_layout_share)
    ImageView mLayoutShare;
    @Bind(R.id.activity_blockcoding_layout_toolbar)
    LinearLayout mLayouttoolBar;
    @Bind(R.id.activity_blockcoding_layout_bg)
    RelativeLayout mLayoutBg;
    @Bind(R.id.activity_blockcoding_layout_drawer)
    RelativeLayout mLayoutDrawer;
    @Bind(R.id.activity_blockcoding_progressbar)
    ProgressBar mPb;
    @Bind(R.id.activity_allrobot_iv_leftdoor)
    ImageView mIvDoorLeft;
    @Bind(R.id.activity_allrobot_iv_rightdoor_01)
    ImageView mIvRightDoor01;
    @Bind(R.id.activity_allrobot_iv_rightdoor_02)
    ImageView mIvRightDoor02;
    @Bind(R.id.activity_blockcoding_iv_tri)
    ImageView mIvTri;
    @Bind(R.id.activity_blockcoding_layout_prompt)
    public RelativeLayout mLayoutPrompt;
    @Bind(R.id.activity_blockcoding_indexlayout)
    MissionIndexLayout missionIndexLayout;

    public CodingMissionModel missionModel;
    IntroductionUtils introductionUtils;
    View view;
    MissionDialog missionDialog;
    CheckAnswerDialog checkAnswerDialog;
    public SoundDialog mSoundDialog;
    private AlertDialog.Builder builder;
    /**
     * Address the WebView loads; adjustUrl overwrites it before initView loads it, and retry,
     * project switching and the answer dialog reuse it.
     */
    public String url = "http://blockly.pelbevel.com?android=1";
    public String urltest = "http://pelbevel.net:8999/scratch-blocks/index2.html?android=1&lang=zh-cn";
    public String urlProgram = "http://pelbevel.net:8999/scratch-blocks/index.html?android=1&lang=zh-cn";
    public String urlBlocklylocal;
    public String urlLearningLocal;
    /**
     * Chooses between the local page files (true) and the fixed test and program addresses (false)
     * in adjustUrl.
     */
    private boolean isOnLine = true;
    /**
     * Block count reported by adrcount(); a value of 1 or less counts as an empty workspace for
     * save and exit.
     */
    int mBlocklyCount = 0;
    private AlertDialog dialog;
    public ProgressDialog pd;
    /**
     * Index of the next chunk to write in the USB tree and sound data stages; reset to 0 when a
     * stage completes, a sound finishes or a transfer is abandoned.
     */
    private int index = 0;
    /**
     * Guard against starting a second upload: uploadtospacebot returns early while it is false,
     * and completion, failure, download success and dialog dismissal paths set it back to true.
     */
    public boolean mFirstClick = true;
    /**
     * Lets the 100 % load handler inject a project only once per page load; the project viewer
     * sets it back to true before reloading the page with a new project.
     */
    public boolean mFirstInit = true;


    /**
     * js回调
     */
    static int mOKJs = 200;
    public ProgressDialog mPdTransfer;
    private int mProjectId;
    /**
     * Last workspace XML read from the page; save methods reset it to "" after use.
     */
    private String xml;
    /**
     * Last behavior tree read from the page, already decoded and without its outer quotes; sent to
     * the robot and saved, then reset to "" by the save methods.
     */
    private String tree;
    private int mRobotId;
    private EditText mEdittext;
    /**
     * Asks the page once, through getvoice(), whether the sound picker was tapped; the answer goes
     * to callback.
     */
    Runnable getVoiceClick;
    /**
     * Runs getVoiceClick and reposts itself every 300 ms, so the page is polled for the whole life
     * of the activity once the first load completes.
     */
    Runnable getVoiceClickFor;
    private Handler mGetVoiceClickHandler = new Handler();
    private Handler mGetVoiceClickForHandler = new Handler();
    /**
     * Six worker threads that run the audio lookup and conversion jobs queued by
     * executeChangeMusicToByteRunnable.
     */
    private ExecutorService executorService = Executors.newFixedThreadPool(6);
    /**
     * One entry per used slot id, holding converted samples or a {0} placeholder for a sound the
     * robot already holds; sending starts once it has as many entries as mUsedSlotId.
     */
    List<MusicTransferBean> mMusicTansferBeanList = new ArrayList<>();
    private MyHandler mHandlerSerial;
    /**
     * Set after a transfer completes or is abandoned by the watchdog; bleAndUsbstateRun then keeps
     * the UsedSlotIdInfo record of sent sounds for the next run instead of clearing it, and resets
     * this flag.
     */
    private boolean startSendFlag;
    /**
     * Current USB transfer stage, one of the TYPE_ constants; each change is copied to usbService
     * with setTypeCommand.
     */
    int mCommandFlag;
    /**
     * Page load progress from 0 to 100, set by MyWebChromeClient; run and save return at once
     * until it reaches 100.
     */
    private int mProgress = 0;
    private boolean isMu1 = true;
    boolean isGetTree;
    private UsbService usbService;
    private UsbManager usbManager;
    ConnectionFragment connectionFragment;
    /**
     * Set when a USB device is attached and reported by usbConnectStateChanged or
     * initConnectionStateView; uploadtospacebot prefers USB over BLE when it is true.
     */
    public boolean mUsbConnected;
    /**
     * Whether the USB permission was granted; without it a run asks usbService for permission
     * instead of sending.
     */
    public boolean mUsbPermissionAllowed;
    BleUtils bleUtils;
    USBUtils usbUtils;
    WifiAdmin wifiAdmin;
    private ShareFragment shareFragment;
    private boolean isVoiceClicked;
    /**
     * Number of polls whose getvoice() result parsed as true; the sound dialog opens when it
     * reaches 3 and the count returns to 0.
     */
    int countTrue = 0;
    /**
     * projectAttachment
     * 用户编程音效信息
     */
    public List<ProjectAttachmentBean> projectAttachment = new ArrayList<>();
    /**
     * xml里面使用过的音效
     */
    List<String> mUsedSlotId = new ArrayList<>();
    /**
     * Position in mMusicTansferBeanList of the sound currently being sent; 0 at the start of each
     * run.
     */
    int mMusicIndex = 0;
    /**
     * Samples of the most recently converted clip, after DateUtils.removeZero.
     */
    int[] mMusicByte;
    /**
     * slotId对应的数据
     */
    private HashMap<String, int[]> mSlotIdFileMap = new HashMap<>();
    /**
     * 数据是否正在传输
     */
    public boolean mIsDataTransfer = false;
    ObjectAnimator objectAnimator;
    List<OfficialSoundModel.DataBean.SoundsBean> mSpecialBean;

    /**
     * Count of watchdog ticks that found the device reply late; the thresholds are 4 for
     * isKuGeRobot and 5 otherwise.
     */
    int overtimeCount = 0;
    /**
     * Set in onCreate for robot id 14 or one of three fixed identifiers; such robots get the whole
     * tree in a single BLE write and a 4 s reply timeout.
     */
    boolean isKuGeRobot = false;
    private boolean isPublicProject;
    private SoundPoolUtils soundPoolUtils;

    /**
     * Set when the watchdog has resent a command over BLE in the current run.
     */
    public boolean mIsRepeatSend;

    /**
     * Last command written to the device as a hex string; the watchdog resends it when replies
     * stop arriving.
     */
    public String mLastCommamnd;
    /**
     * Time in ms of the last device reply or of the start of a transfer; the watchdog measures the
     * reply gap from it.
     */
    public long mLastFeedBackTime;
    Timer timer;
    /**
     * Replies received in the current USB transfer; numerator of the progress percentage.
     */
    int mTotalIndex;

    private boolean isMoonBot;
    private String identfier;
    /**
     * Guard that keeps saveTheProject from queueing a second set of page reads while the first
     * save is still collecting its XML.
     */
    boolean mFirstSaveClick = true;
    private AlertDialog mAlertNameDialog;
    private EditText mEtName;
    public final String GETFIRMWAREVERSION2 = "FFFE01101601000101D8";
    public final String GETSOFTWAREVERSION2 = "FFFE01101701000101D7";
    /**
     * True when usbService reports protocol version 2; selects the longer start commands and the
     * "2" variants of the BigDataUtils packet builders.
     */
    public boolean isNewUsbVersion = false;
    /**
     * Passed to the answer check dialog's loadurl when it opens.
     */
    public boolean mShouldAnserReload = true;
    DbManager dbManager;
    private DaoSession mDaoSession;
    /**
     * Total bytes in the current transfer (clip samples, 128 per saved slot, tree bytes); divisor
     * of the progress percentage.
     */
    float mToTallenth;
    /**
     * XML loaded into the page once it finishes loading; comes from the "xml" extra or from a
     * project picked in the project viewer.
     */
    public String mPreXml;
    /**
     * JSON array describing the project's sound attachments, parsed together with mPreXml at load
     * time.
     */
    private String projectAttachmentStr;
    public boolean mFlagLoad = false;
    public boolean mFlagSave = false;
    public boolean mFlagRun = false;
    boolean isBackLastMission;
    private DbManager mDb;
    boolean mDebug;
    WifiConnectFragment wifiConnectFragment = new WifiConnectFragment();
    private boolean mFirstLoadClick;
    /**
     * Code of the request whose reply is expected; onSuccess and onError branch on it, so only the
     * most recently assigned code decides how a reply is handled.
     */
    private int REQUESTCODE;
    private MissionCommentFragment missionCommentFragment;
    /**
     * Mission index from the POSITION extra: 200 when the extra is absent, -1 for free
     * programming, otherwise a task index used to look up comments.
     */
    int position;
    int subPosition;
    OfficialSoundModel mOfficialSoundModel;
    UgcSoundsBean mUgcSoundBean;
    /**
     * Chunks of the behavior tree built by BigDataUtils.getmList, for either the Wi-Fi or the USB
     * transfer.
     */
    private List<byte[]> mList;
    /**
     * Chunks of the clip currently being sent over USB, built by BigDataUtils.getMusicList.
     */
    private ArrayList<int[]> mMusicList;
    ProjectViewerFragment projectViewerFragment;
    MissionSelectFragment missionSelectFragment;
    /**
     * Index of the next Wi-Fi chunk; reset at the start of wifiStateRun, on completion and on
     * failure.
     */
    int wifiSendIndex = 0;
    /**
     * True when no BLE device is connected; sends then go through USB, and the watchdog resends
     * over USB instead of BLE.
     */
    boolean NoBleConnected;


    /**
     * Overrides dispatchMessage, so messages are handled here instead of in handleMessage. Code
     * 200 (mOKJs, posted when a save has both its XML and tree) opens a save dialog; code 201,
     * posted a second after an update reply, closes the upload progress dialog.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    // A new project (id 0) or a public one can only be saved as a new copy, so it
                    // goes straight to the name dialog; an owned project first asks whether to
                    // overwrite it or save a copy.
                    if (mProjectId == 0 || isPublicProject) {
                        if (mBlocklyCount > 0) {
                            showNameDialog();
                        } else {
                            ToastUtil.showShort(BlockCodingActivity.this, R.string.blocklyempty);
                        }
                    } else {
                        if (mBlocklyCount > 0) {
                            showModeDialog();
                        } else {
                            ToastUtil.showShort(BlockCodingActivity.this, R.string.blocklyempty);
                        }
                    }
                    break;

                case 201:
                    LogUtils.d("201");
                    pd.dismiss();
                    break;
                default:
                    break;
            }

        }
    };

    private boolean mFirstDateRequest = true;
    ValueCallback<String> callback = new ValueCallback<String>() {
        // Runs for each getvoice() poll. Only results that parse as true are counted, and false
        // results do not reset the count, so for polls true, false, true, true the dialog opens on
        // the fourth poll, about 900 ms after the first.
        @Override
        public void onReceiveValue(String value) {
            isVoiceClicked = Boolean.parseBoolean(value);
            if (isVoiceClicked) {
                LogUtils.d("isVoiceClicked" + isVoiceClicked);
                countTrue++;
            }
            if (countTrue >= 3) {
                // Closes the page's own drop-down so that only the native sound dialog stays on
                // screen.
                mWebView.loadUrl("javascript:Blockly.DropDownDiv.hide()");
                LogUtils.d("voice clicked***********" + countTrue);
                countTrue = 0;
                // With no official sound list yet, the list is requested again and the dialog is
                // not shown; three more true polls are needed afterwards.
                if (mOfficialSoundModel == null) {
                    mFirstDateRequest = false;
                    initData();
                    ToastUtil.showLong(BlockCodingActivity.this, R.string.interneterror);
                } else {
                    // Takes the dialog's current picks first, so the slot filter below works on
                    // what the user last chose rather than on an older list.
                    if (mSoundDialog != null) {
                        if (mSoundDialog.getProjectAttachment() != null) {
                            projectAttachment = mSoundDialog.getProjectAttachment();
                        }
                    }
                    if (mSoundDialog == null) {
                        // The dialog is created on first use with the official and user sound
                        // lists; the identifier decides its isMoonBot flag.
                        mSoundDialog = new SoundDialog(BlockCodingActivity.this, mWebView, mOfficialSoundModel, mUgcSoundBean);
                        LogUtils.d("identfier" + identfier);
                        mSoundDialog.setIsMoonBot(identfier.equals("MoonBot"));
                    }
                    if (mSpecialBean != null) {
                        mSoundDialog.setmSpecialSoundsBean(mSpecialBean);
                    }

                    // getvoiceid() returns a quoted string of slot ids separated by semicolons;
                    // for "1;3;;3" the quotes are cut, empty entries and repeats dropped, and
                    // mUsedSlotId becomes [1, 3].
                    mWebView.evaluateJavascript("javascript:getvoiceid()", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            mUsedSlotId.clear();
                            LogUtils.d("those slotid used in dialog show" + value);
                            String substring = value.substring(1, value.length() - 1);//去掉头尾两边的""
                            String[] str = substring.split(";");
                            for (int i = 0; i < str.length; i++) {

                                if (!TextUtils.isEmpty(str[i])) {
                                    LogUtils.d("str[i]" + str[i]);
                                    if (!mUsedSlotId.contains(str[i])) {
                                        mUsedSlotId.add(str[i]);
                                    }
                                }
                            }
                            mSoundDialog.setmUsedSlotIdList(mUsedSlotId);
                            //先更新slotId List，然后再更新项目音效。原理是A里包含B
                            if (projectAttachment.size() != 0) {
                                List<ProjectAttachmentBean> mNowProjectAttachment = new ArrayList<ProjectAttachmentBean>();
                                for (String usedList : mUsedSlotId) {
                                    LogUtils.d("~~~~~~~~~~~~~~~~~~~~~用过的mUsedSlotId" + str);
                                    for (ProjectAttachmentBean bean : projectAttachment) {
                                        if (bean.getSlotId().equals(usedList) && !mNowProjectAttachment.contains(bean)) {
                                            mNowProjectAttachment.add(bean);
                                        }
                                    }
                                }
                                projectAttachment.clear();
                                projectAttachment.addAll(mNowProjectAttachment);
                                if (!projectAttachment.isEmpty()) {
                                    LogUtils.d("~~~~~~~~~~~" + projectAttachment.get(0).getName());
                                }
                                mSoundDialog.setProjectAttachment(projectAttachment);
                            } else {
                                LogUtils.d("projectAttachment为空");
                            }
                        }
                    });

                    // The slot list is read again just before the dialog opens, so the dialog
                    // marks the slots in use at that moment.
                    if (!mSoundDialog.isShowing()) {
                        mWebView.evaluateJavascript("javascript:getvoiceid()", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                                mUsedSlotId.clear();
                                LogUtils.d("those slotid used in dialog show" + value);
                                String substring = value.substring(1, value.length() - 1);//去掉头尾两边的""
                                String[] str = substring.split(";");
                                for (int i = 0; i < str.length; i++) {
                                    if (!TextUtils.isEmpty(str[i])) {
                                        LogUtils.d("str[i]" + str[i]);
                                        if (!mUsedSlotId.contains(str[i])) {
                                            mUsedSlotId.add(str[i]);
                                        }
                                    }
                                }
                                mSoundDialog.setmUsedSlotIdList(mUsedSlotId);
                            }
                        });
                        mSoundDialog.show();
                    }
                    countTrue = 0;
                }
            }
        }
    };


    /**
     * Reads the launch extras, picks free or mission mode, builds the page URL, loads it and wires
     * the BLE and USB helpers and the dialog fragments. The order adjustServiceUrlonline,
     * adjustUrl, initListener, initView matters: initView loads url, so it must already carry its
     * language and identifier parts.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The content-transition feature has to be requested before setContentView, which comes
        // next; the fade set below needs it.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); //隐藏状态栏

        view = LayoutInflater.from(this).inflate(R.layout.activity_blockcoding, null, false);
        setContentView(view);
        ButterKnife.bind(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setEnterTransition(new Fade());
        }
        x.view().inject(this);
        mDb = x.getDb(((MyApplication) getApplication()).getDaoConfig());


        // Extras read here are "id" (robot id), "Get Tree", "projectId", "xml", "attachment",
        // "identfier", "isPublic" and "Back to Last", matching the keys the startActivity helpers
        // write.
        mRobotId = getIntent().getIntExtra("id", 0);
        blockCodingActivityModel = new BlockCodingActivityModel(this, view);

        LogUtils.d("获取的机器人id" + mRobotId);
        isGetTree = getIntent().getBooleanExtra("Get Tree", false);
        mProjectId = getIntent().getIntExtra("projectId", 0);
        LogUtils.d("项目的ID" + mProjectId);
        mPreXml = getIntent().getStringExtra("xml");
        if (!TextUtils.isEmpty(mPreXml)) {
            int length = mPreXml.length();
            LogUtils.d("看看它的长度" + length);
        }
        projectAttachmentStr = getIntent().getStringExtra("attachment");
        identfier = getIntent().getStringExtra("identfier");//identfier
        isPublicProject = getIntent().getBooleanExtra("isPublic", false);
        isBackLastMission = getIntent().getBooleanExtra("Back to Last", false);//是否返回上次编程
        mHandlerSerial = new MyHandler(this);
        dbManager = x.getDb(((MyApplication) getApplicationContext()).getDaoConfig());
        instance = this;
        mPb.setProgress(0);
        missionIndexLayout.setmSelectedIndex(1);
        missionModel = new CodingMissionModel(this);
        missionModel.setmLayoutAlert(mLayoutMessage2);
        missionModel.setIsBackLastMission(isBackLastMission);
        // 200 is the default when no mission position was passed; then neither branch below runs,
        // mBlockly stays false and the mission widgets keep their layout state.
        position = getIntent().getIntExtra("POSITION", 200);
        subPosition = getIntent().getIntExtra("BlockCodingActivity Subposition", 0);
        LogUtils.d("position" + position + "subPosition" + subPosition);
        missionSelectFragment = new MissionSelectFragment();
        UsedSlotIdInfo.getInstance().clean();
        if (position != 200) {
            // -1 selects free programming: mission widgets are hidden and the share button shown.
            if (position == -1) {
                mBlockly = true;
                missionIndexLayout.setVisibility(View.GONE);
                mLayoutMessage.setVisibility(View.GONE);
                mLayoutComment.setVisibility(View.GONE);
                mLayoutTips.setVisibility(View.GONE);
                mLayoutBg.setVisibility(View.GONE);
                mLayoutMessage2.setVisibility(View.GONE);
                mLayoutShare.setVisibility(View.VISIBLE);
            } else {
                // Mission mode: the model and the mission selector learn which task and sub-task
                // to show; any exception here is swallowed, and the save icon becomes the mission
                // icon.
                try {
                    mIvLoad.setVisibility(View.GONE);
                    missionModel.setPosition(position);
                    missionModel.setMissionSelectFrament(missionSelectFragment);
                    missionSelectFragment.setModel(missionModel);
                    missionModel.setSubPosition(subPosition);
                } catch (Exception e) {

                }
                mIvSave.setImageResource(R.drawable.drawablemission);
            }
        }
        missionModel.setIsBlockly(mBlockly);
        blockCodingActivityModel.setIsBlockly(mBlockly);
        // Local copies of the editor pages under the app's files directory: index.html is the free
        // editor and index2.html the mission editor; adjustUrl chooses between them.
        urlBlocklylocal = "file:///" + getFilesDir() + "/app-scratch-blocks/index.html?android=1";
        urlLearningLocal = "file:///" + getFilesDir() + "/app-scratch-blocks/index2.html?android=1";

        adjustServiceUrlonline();
        adjustUrl();
        initListener();
        initView();


        getVoiceClick = new Runnable() {
            @Override
            public void run() {
                mWebView.evaluateJavascript("javascript:getvoice()", callback);
            }
        };
        // After its first post from the load handler on mGetVoiceClickForHandler, each repeat is
        // posted on mGetVoiceClickHandler, which is why onDestroy removes the runnable from both
        // handlers.
        getVoiceClickFor = new Runnable() {
            @Override
            public void run() {
                getVoiceClick.run();
                mGetVoiceClickHandler.postDelayed(getVoiceClickFor, 300);

            }
        };

        initData();

        // isKuGeRobot is set for robot id 14 or when the identifier matches one of three fixed
        // strings; a null identifier leaves both flags false.
        if (identfier != null) {
            if (mRobotId == 14 || identfier.equals("a51fe23129976990") || identfier.equals("3378321ae9745cd6") || identfier.equals("d0a3d7acd18c903a")) {
                isKuGeRobot = true;
            }
            if (identfier.equals("MoonBot")) {
                isMoonBot = true;
            }
        }

        wifiAdmin = WifiAdmin.getInstance(this);
        String token = SharedPreferenceUtil.getInstance(this).getString("token", "");
        // User recordings are only requested when a login token is stored.
        if (!TextUtils.isEmpty(token)) {
            initUserRecoder();
        }

        // The watchdog starts here and runs until onDestroy cancels it; it only acts while
        // mIsDataTransfer is true.
        createTimertowathSpaceBot();
        bleUtils = BleUtils.getInstanse(this);
        bleUtils.setAttachedClass(BlockCodingActivity.class.getName());
        bleUtils.setMissionModel(missionModel);

        // Listeners left behind by other screens are removed before this activity registers its
        // own, so BLE state changes refresh this screen's icon.
        bleUtils.cleanlistener();
        bleUtils.setOnBleConnectionStateChangedListenner(new OnBleConnectionStateChangedListenner() {
            @Override
            public void onBleConnectionStateChanged(boolean state) {
                initConnectionStateView();

            }
        });
        usbUtils = USBUtils.getInstance(this);
        usbUtils.cleanListenner();
        usbUtils.setOnUsbInsetlistener(new OnUsbInsetlistener() {
            @Override
            public void usbInsert() {
                // When a USB device arrives, its service gets this activity's serial handler so
                // device replies reach MyHandler; version 2 selects the newer command set.
                if (usbUtils.usbService != null) {
                    usbService = usbUtils.usbService;
                    usbService.setHandler(mHandlerSerial);
                    LogUtils.d("isNewUsbVersion" + isNewUsbVersion);
                    isNewUsbVersion = usbService.getMorpxversion() == 2;
                }
                initConnectionStateView();
            }
        });
        usbUtils.setOnUsbpulloutlistenner(new OnUsbpulloutlistenner() {
            @Override
            public void usbPullout() {
                initConnectionStateView();
            }
        });

        bleUtils.setIsKuGeRobot(isKuGeRobot);

        // initPdTransfer creates and shows the dialog, so it is dismissed at once; usbUtils only
        // needs the ready instance.
        if (mPdTransfer == null) {
            initPdTransfer();
        }
        mPdTransfer.dismiss();
        usbUtils.setPdTransfer(mPdTransfer);
        usbUtils.setAttachedClass(BlockCodingActivity.class.getName());
        usbUtils.setAppCompatActivity(this);
        // Covers a USB device that was already attached before this screen opened.
        if (usbUtils.usbService != null) {
            usbService = usbUtils.usbService;
            usbService.setHandler(mHandlerSerial);
            isNewUsbVersion = usbService.getMorpxversion() == 2;
        }


        blockCodingDrawerUtils = new BlockCodingDrawerUtils(this, mLayoutDrawer);
        blockCodingDrawerUtils.setmBlockly(mBlockly);
        blockCodingDrawerUtils.setWebView(mWebView);
        LogUtils.d("mRobotId" + mRobotId);
        blockCodingDrawerUtils.setRobotId(mRobotId);

        showIntro();
        mLayoutPrompt.setVisibility(View.GONE);
        missionModel.setOnSetSubPositionListenner(new OnSetSubPositionListenner() {
            @Override
            public void setSubpostion() {

            }
        });
        // Replaces the listener initListener set on this view: when the answer icon is visible,
        // the answer check dialog opens; otherwise the mission description dialog is shown.
        mLayoutMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundPoolUtils.getInstance(BlockCodingActivity.this).play();
                if (mIvMessageInfo.getVisibility() == View.VISIBLE) {
                    checkAnswerDialog = new CheckAnswerDialog();
                    if (!checkAnswerDialog.isAdded()) {
                        checkAnswerDialog.show(getSupportFragmentManager(), "checkAnswerDialog");
                        checkAnswerDialog.setMissionModel(missionModel);
                        if (mShouldAnserReload) {
                            // The answer page is loaded 100 ms after show, once the dialog
                            // fragment has been added.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    checkAnswerDialog.loadurl(url, mShouldAnserReload);
                                    checkAnswerDialog.setPosition(missionModel.getPosition());
                                    checkAnswerDialog.setSubPosition(missionModel.getSubPosition());
                                }
                            },100);

                        }
                    }
                } else {
                    missionModel.showDialog();
                }
            }
        });
        projectViewerFragment = new ProjectViewerFragment();
        projectViewerFragment.setRobotId(mRobotId);
        projectViewerFragment.setisMoonBot(isMoonBot);
        // A project picked in the viewer replaces the current one: its id, XML and attachment JSON
        // are stored, mFirstInit is re-armed, the workspace cleared and the page reloaded, so the
        // 100 % progress handler injects the new XML.
        projectViewerFragment.setOnDialogDissMissListener(new OnDialogDissMissListener() {
            @Override
            public void dialogDissmiss() {
                if (projectViewerFragment.getmSelectedBean() != null) {
                    mFirstClick = true;
                    LogUtils.d("~~~~~~~~~~~不为空~~~~~~~~~·");
                    UserProjectInfo.DataBean.ResultBean bean = projectViewerFragment.getmSelectedBean();
                    mProjectId = bean.getId();
                    mPreXml = bean.getXml();
                    projectAttachmentStr = bean.getProjectAttachment();
                    mFirstInit = true;
                    mWebView.loadUrl("javascript:Blockly.mainWorkspace.clear()");
                    mWebView.loadUrl(url);
                }
            }
        });
        connectionFragment = new ConnectionFragment();
        // After the connection dialog closes, the connection icon is refreshed and a new BLE state
        // listener is registered, replacing any the dialog set.
        connectionFragment.setOnDialogDissMissListener(new OnDialogDissMissListener() {
            @Override
            public void dialogDissmiss() {
                initConnectionStateView();
                bleUtils.setOnBleConnectionStateChangedListenner(new OnBleConnectionStateChangedListenner() {
                    @Override
                    public void onBleConnectionStateChanged(boolean state) {
                        LogUtils.d("连接状态发生变化 BlockCodingActivity");
                        initConnectionStateView();
                    }
                });
            }
        });
        shareFragment = new ShareFragment();
        soundPoolUtils = SoundPoolUtils.getInstance(this);
        // Local projects are kept in the "db_project" database; the session opened here is reused
        // by the save and update paths when isMoonBot is set.
        if (isMoonBot) {
            SQLiteDatabase db = new DaoMaster.DevOpenHelper(this, "db_project").getWritableDatabase();
            DaoMaster daoMaster = new DaoMaster(db);
            mDaoSession = daoMaster.newSession();
            List<ResultBean> list = mDaoSession.loadAll(ResultBean.class);
            LogUtils.d("list.size()" + list.size());
        }
    }

    /**
     * One second after start, shows the first-run introduction if the "First init" preference is
     * still true, then stores false so later launches only hide the mask.
     */
    private void showIntro() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean firstIntit = SharedPreferenceUtil.getInstance(instance).getBoolean("First init", true);
                if (firstIntit) {
                    mLayoutMask.setVisibility(View.VISIBLE);
                    introductionUtils = new IntroductionUtils(instance, view);
                    introductionUtils.setBlockly(mBlockly);
                    introductionUtils.setStep(0);
                    SharedPreferenceUtil.getInstance(instance).putBoolean("First init", false);
                } else {
                    mLayoutMask.setVisibility(View.GONE);
                }

            }
        }, 1000);
    }

    /**
     * Starts the transfer watchdog, which runs every 300 ms after a 300 ms delay on the Timer's
     * own thread. For non-KuGe robots a reply gap of 500 ms or more resends mLastCommamnd; with no
     * reply, the sixth late tick in a row, about 2 s after the last reply, abandons the transfer.
     */
    private void createTimertowathSpaceBot() {
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                //每300毫秒判断一次有没有反馈 重发
                //时间到后，提示重连，结束
                if (mIsDataTransfer) {

                    // KuGe robots get 4 s per reply: each tick with a gap of at least 4 s counts
                    // once, and after more than four such ticks the pd dialog is closed and the
                    // transfer ends; before that the last command is resent.
                    if (isKuGeRobot) {
                        LogUtils.d("isKuGeRobot" + isKuGeRobot);
                        long feedbackGap = System.currentTimeMillis() - mLastFeedBackTime;
                        LogUtils.d("最新反馈时间" + mLastFeedBackTime);
                        LogUtils.d("这次反馈消耗时间" + feedbackGap);

                        if (feedbackGap >= 4 * 1000) {
                            overtimeCount++;
                            if (overtimeCount > 4) {
                                // Giving up only happens while the pd dialog is still on screen;
                                // otherwise the counter keeps growing and nothing else changes.
                                if (pd != null && pd.isShowing()) {
                                    mLastFeedBackTime=System.currentTimeMillis();
                                    pd.dismiss();
                                    mIsDataTransfer = false;

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                        }
                                    });
                                    mTotalIndex = 0;
                                }
                            } else {
                                // Resends over USB when no BLE device is connected, else over BLE
                                // with the command type bleUtils last used.
                                if (mLastCommamnd != null) {
                                    LogUtils.d("看看有没有连接蓝牙" + NoBleConnected);
                                    if (NoBleConnected) {
                                        writeDatabyUsb(mLastCommamnd);
                                    } else {
                                        bleUtils.writeData(mLastCommamnd, bleUtils.getTypeCammand());
                                    }
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                        }
                                    });
                                }
                            }
                        }
                    } else {
                        long feedbackGap = System.currentTimeMillis() - mLastFeedBackTime;
                        LogUtils.d("最新反馈时间" + mLastFeedBackTime);
                        LogUtils.d("这次反馈消耗时间" + feedbackGap);
                        final int overtime = 500;
                        // The gap is measured from the last reply, and a resend does not update
                        // mLastFeedBackTime, so each later tick keeps counting until a reply
                        // arrives or the limit is passed.
                        if (feedbackGap >= overtime) {
                            LogUtils.d("发送的数据信息重发了");
                            overtimeCount++;
                            // Abandoning resets the counters, clears the sent-sound record and the
                            // transfer list, and sets startSendFlag; since UsedSlotIdInfo was just
                            // cleared, the next run starts with an empty record and sends every
                            // clip again.
                            if (overtimeCount > 5) {
                                overtimeCount = 0;
                                if (mPdTransfer != null && mPdTransfer.isShowing()) {
                                    bleUtils.setMusicIndex(0);
                                    mLastFeedBackTime=System.currentTimeMillis();
                                    mPdTransfer.dismiss();
                                    mPdTransfer.setProgress(0);
                                    mIsDataTransfer = false;

                                    // 在主线程中执行弹框的操作
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastUtil.showShort(BlockCodingActivity.this, R.string.spaceboterror);
                                        }
                                    });
                                    mPdTransfer.setProgress(0);
                                    UsedSlotIdInfo.getInstance().clean();
                                    bleUtils.setTotalLenth(0);
                                    index = 0;
                                    mToTallenth = 0;
                                    mTotalIndex = 0;
                                    mIsRepeatSend = false;
                                    mPdTransfer.dismiss();
                                    index = 0;
                                    mMusicIndex = 0;
                                    mFirstClick = true;

                                    mPdTransfer.setProgress(0);
                                    mIsDataTransfer = false;
                                    mTotalIndex = 0;
                                    mMusicTansferBeanList.clear();
                                    bleUtils.setTotalIndex(0);
                                    bleUtils.setTotalLenth(0);
                                    bleUtils.setMusicIndex(0);
                                    startSendFlag = true;
                                    MobclickAgent.onEvent(instance, "Click_Event_Program_Run_Failed", Build.DEVICE);
                                }
                            } else {

                                if (mLastCommamnd != null) {
                                    LogUtils.d("看看有没有连接蓝牙" + NoBleConnected);
                                    if (NoBleConnected) {
                                        writeDatabyUsb(mLastCommamnd);
                                    } else {
                                        LogUtils.d(" bleUtils.getTypeCammand()" + bleUtils.getTypeCammand());
                                        bleUtils.writeData(mLastCommamnd, bleUtils.getTypeCammand());
                                        mIsRepeatSend = true;
                                    }

                                }
                            }
                        } else {
                            // A reply within 500 ms resets the late-tick count, so only
                            // consecutive late ticks lead to giving up.
                            overtimeCount = 0;
                        }
                    }

                }
            }

        }, 300, 300);
    }

    /**
     * Requests up to 100 of the user's recordings into mUgcSoundBean. If the reply does not parse
     * as UgcSoundsBean, it is parsed as a token-expired reply, and code "530" starts a token
     * refresh; every other failure is ignored.
     */
    private void initUserRecoder() {
        UserSoundRequest request = new UserSoundRequest(this);
        request.setKeyandValue("pageSize", "100");
        request.setmPost(false);
        request.send(new RequestListener() {
            @Override
            public void onRequest() {

            }
            @Override
            public void onSuccess(String singlescore) {
                try {
                    LogUtils.d("获得用户录音的信息" + singlescore);
                    mUgcSoundBean = new Gson().fromJson(singlescore, UgcSoundsBean.class);
                } catch (Exception e) {
                    try {
                        if (new Gson().fromJson(singlescore, TokenExpiredBean.class).getCode().equals("530")) {
                            new RefreshTokenModel(BlockCodingActivity.this);
                        }

                    } catch (Exception e1) {

                    }

                }
            }

            @Override
            public void onError(String e) {

            }
        });
    }


    /**
     * 与服务器进行互动
     */
    private void initData() {

        // Fetches the official sound list. On success the model is built and the raw JSON stored
        // under OFFICALVOICE. On error the stored JSON, if any, is parsed instead, and the group
        // named 钢琴 or "Piano" becomes mSpecialBean, which the sound dialog receives.
        GetSoundRequest request1 = new GetSoundRequest(this);
        request1.setmPost(false);
        request1.send(new RequestListener() {
            @Override
            public void onRequest() {

            }

            @Override
            public void onSuccess(String singlescore) {
                try {
                    mOfficialSoundModel = new Gson().fromJson(singlescore, OfficialSoundModel.class);
                    LogUtils.d("mOfficialSoundModel.getData()" + singlescore);
                    SharedPreferenceUtil.getInstance(BlockCodingActivity.this).putString(OFFICALVOICE, singlescore);
                    for (OfficialSoundModel.DataBean dataBean : mOfficialSoundModel.getData()) {
                    }

                } catch (Exception e) {
                    ToastUtil.showShort(BlockCodingActivity.this, R.string.interneterror);
                }
            }

            @Override
            public void onError(String e) {
                String string = SharedPreferenceUtil.getInstance(BlockCodingActivity.this).getString(OFFICALVOICE, "");
                if (!TextUtils.isEmpty(string)) {
                    mOfficialSoundModel = new Gson().fromJson(string, OfficialSoundModel.class);
                    for (OfficialSoundModel.DataBean dataBean : mOfficialSoundModel.getData()) {

                        if (dataBean.getName().equals("钢琴") || dataBean.getName().equals("Piano")) {
                            mSpecialBean = dataBean.getSounds();
                        }
                    }
                }
                // Marks the data request as failed so a later poll can try again.
                mFirstDateRequest = true;
                ToastUtil.showLong(BlockCodingActivity.this, R.string.interneterror);
            }


        });
    }

    /**
     * Builds url from the language choice, then adds the identifier. For free mode, the "Chinese"
     * setting and identifier "abc", url becomes the local index.html address plus
     * "?android=1&lang=zh-cn&identifier=abc". "Auto" follows the system locale: only a "zh"
     * language adds "&lang=zh-cn".
     */
    private void adjustUrl() {
        if (isOnLine) {
            String language = SharedPreferenceUtil.getInstance(this).getString("language", "Auto");
//            如果用户选择语言了，就跟着用户选择语言走
            if (language.equals(getString(R.string.English))) {
                if (mBlockly) {
                    url = urlBlocklylocal;
                } else {
                    url = urlLearningLocal;
                }
            } else if (language.equals(getString(R.string.Chinese))) {
                if (mBlockly) {
                    url = urlBlocklylocal + "&lang=zh-cn";
                } else {
                    url = urlLearningLocal + "&lang=zh-cn";
                }
            } else {
//                    如果是自动，就获取当前语言环境，跟着当前语言环境走
                if (getResources().getConfiguration().locale.getLanguage().equals("zh")) {
                    if (mBlockly) {
                        url = urlBlocklylocal + "&lang=zh-cn";
                    } else {
                        url = urlLearningLocal + "&lang=zh-cn";
                    }
                } else {
                    if (mBlockly) {
                        url = urlBlocklylocal;
                    } else {
                        url = urlLearningLocal;
                    }
                }
            }
        } else {
            // Offline choice: mission mode uses urltest and free mode urlProgram, both of which
            // already carry their own language parameter.
            url = urltest;
            if (mBlockly) {
                url = urlProgram;
            }
        }
        if (!TextUtils.isEmpty(identfier)) {
            url = url.concat("&identifier=" + identfier);
            LogUtils.d("现在加载的url" + url);
        }
    }

    /**
     * Enables JavaScript, registers the three bridges as "control", "control1" and "control2",
     * hands the WebView and url to the mission model and loads the page; load progress then drives
     * project injection in MyWebChromeClient.
     */
    private void initView() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setWebChromeClient(new MyWebChromeClient());
        mWebView.addJavascriptInterface(new MyJavaScriptInterface(), "control");
        mWebView.addJavascriptInterface(new MyJavaScriptInterfaceDrupXml(), "control1");
        mWebView.addJavascriptInterface(new MyJavaScriptInterfaceDrupTree(), "control2");
        missionModel.setmWebview(mWebView);
        missionModel.setUrl(url);
        /*WebiView加载项目map*/
        mWebView.loadUrl(url);

        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves long presses to the WebView's default handling.
                return false;
            }
        });


    }


    /**
     * Every toolbar view goes to onClick; the message layout's listener is replaced later in
     * onCreate.
     */
    private void initListener() {
        mIvRun.setOnClickListener(this);
        mIvSave.setOnClickListener(this);
        mIvNet.setOnClickListener(this);
        mIvBackActivity.setOnClickListener(this);
        mIvGameBack.setOnClickListener(this);
        mIvConnectMode.setOnClickListener(this);
        mLayoutMessage.setOnClickListener(this);
        mLayoutMessage2.setOnClickListener(this);
        mIvLoad.setOnClickListener(this);
        mLayoutBg.setOnClickListener(this);
        mLayoutJs.setOnClickListener(this);
        mLayoutShare.setOnClickListener(this);
        mLayoutTips.setOnClickListener(this);
        mLayoutComment.setOnClickListener(this);
        mIvMission.setOnClickListener(this);
        mIvComment.setOnClickListener(this);
        mIvHelp.setOnClickListener(this);
        mLayoutBle.setOnClickListener(this);
    }

    /**
     * Shows the connect-method dialog whose two mode icons and two info icons go to onClick;
     * dismissing it re-arms mFirstClick so the run that opened it can be started again.
     */
    private void showDialog() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.muconnect, null);
        ImageView modeBluetooth = (ImageView) inflate.findViewById(R.id.iv_mode_bluetooth);
        ImageView modeSn = (ImageView) inflate.findViewById(R.id.iv_mode_sn);
        ImageView infoBluetooth = (ImageView) inflate.findViewById(R.id.iv_info_bluetooth);
        ImageView infoSn = (ImageView) inflate.findViewById(R.id.iv_info_sn);
        builder = new AlertDialog.Builder(this);
        modeBluetooth.setOnClickListener(this);
        modeSn.setOnClickListener(this);

        infoBluetooth.setOnClickListener(this);
        infoSn.setOnClickListener(this);
        builder.setCancelable(true);
        builder.setTitle(getString(R.string.connectmu));
        builder.setView(inflate);
        dialog = builder.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mFirstClick = true;
            }
        });
    }

    /**
     * Overwrites an existing project: captures the editor, then sends the tree, the used
     * slot-to-sound pairs and the screenshot. With isMoonBot the local row is replaced instead of
     * sending a request. tree and xml must already hold page values, which the mOKJs handshake in
     * saveTheProject ensures.
     */
    private void showprogressDialog() {
        // Turning the drawing cache off and on drops the previous capture, so getDrawingCache
        // renders the page as it is now.
        mWebView.setDrawingCacheEnabled(false);
        mWebView.setDrawingCacheEnabled(true);

        int height = ScreenUtils.getScreenHeight(this);
        int width = ScreenUtils.getScreenWidth(this);
        // Crops the middle of the screen: x starts at one quarter, the width is five eighths, and
        // the full height is kept, at most the page's own height. Example: on a 1920×1080 screen,
        // x is 480 and width 1200, so columns 480 to 1679.
        Bitmap cache = mWebView.getDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(cache, width / 4, 0, width * 5 / 8, Math.min(height, cache.getHeight()));
        String saveString = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MU/";
        File myCaptureFile = new File(saveString + System.currentTimeMillis() + "ScreenShot.jpg");
        FileUtils.changBitmapToFile(bitmap, myCaptureFile);
        // Dismissing this dialog re-arms mFirstClick; message 201 after the server reply also
        // dismisses it.
        pd = ProgressDialog.show(this, "", getText(R.string.uploadingnow));
        pd.setCanceledOnTouchOutside(true);
        pd.show();
        pd.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mFirstClick = true;
            }
        });

        UpdateProjectRequest request = new UpdateProjectRequest(this);
        try {
            // The tree is sent as Base64 of its UTF-8 bytes; on encoding failure the key is simply
            // not set.
            request.setKeyandValue("behaviorTree", Base64.encodeToString(tree.getBytes("UTF-8"), Base64.DEFAULT));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
//            保存项目附带的声音文件
        request.setKeyandValue("id", mProjectId + "");
        String strAttachment = "";
        // Only slots that are both used by blocks and assigned a sound are sent, one {slotId,
        // soundId} pair per match; a pair is skipped when an equal one is already in the list.
        // With no match the attachment key is left out.
        if (mSoundDialog != null) {
            this.projectAttachment = mSoundDialog.getProjectAttachment();
            List<ProjectAttachmentBeanToServer> mNowProjectAttachment = new ArrayList<ProjectAttachmentBeanToServer>();
            if (mUsedSlotId != null) {
                for (String usedList : mUsedSlotId) {
                    for (ProjectAttachmentBean bean : projectAttachment) {
                        if (bean.slotId.equals(usedList)) {
                            ProjectAttachmentBeanToServer beanToServer = new ProjectAttachmentBeanToServer();
                            beanToServer.slotId = bean.slotId;
                            beanToServer.soundId = bean.soundId;
                            if (!mNowProjectAttachment.contains(beanToServer)) {
                                mNowProjectAttachment.add(beanToServer);
                            }
                        }
                    }
                }
            }
            if (mNowProjectAttachment.size() != 0) {
                strAttachment = new Gson().toJson(mNowProjectAttachment);
                LogUtils.d("看看保存的附着的语言信息" + strAttachment);
                request.setKeyandValue("projectAttachment", strAttachment);
            }
        }

        request.setKeyandValue("projectImageFile", myCaptureFile);
        if (isMoonBot) {
            // The local row with this id is replaced by a fresh insert, which keeps its name and
            // becomes mProjectId.
            List<ResultBean> list = mDaoSession.loadAll(ResultBean.class);
            String oldName = "";
            for (ResultBean resultBean1 : list) {
                if (resultBean1.getId().longValue() == mProjectId) {
                    oldName = resultBean1.getName();
                    mDaoSession.delete(resultBean1);
                }
            }
            ResultBean resultBean = new ResultBean();
            String absolutePath = myCaptureFile.getAbsolutePath();
            resultBean.setProjectImage(absolutePath);
            resultBean.setRobotId(mRobotId);
            resultBean.setXml(xml);

            resultBean.setBehaviorTree(tree);
            resultBean.setName(oldName);
            resultBean.setProjectAttachment(strAttachment);
            mDaoSession.insert(resultBean);
            mProjectId = resultBean.getId().intValue();
            ToastUtil.showShort(this, R.string.savetosucess);
            pd.dismiss();
        } else {
            // The server path also Base64-encodes the XML and records the update code, so
            // onSuccess reads the reply as an update result.
            try {
                request.setKeyandValue("xml", Base64.encodeToString(xml.getBytes("UTF-8"), Base64.DEFAULT));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            request.send(this);
            REQUESTCODE = UpdateProjectRequest.REQUESTCODE;
        }

        // Clearing both strings makes the next save read fresh values from the page.
        tree = "";
        xml = "";
        bitmap.recycle();
    }


    /**
     * Handles every toolbar tap and the connect dialog's mode icons after playing the click sound.
     * evaluateJavascript, used here, needs API 19. Save, run and open require a login token unless
     * the device saves or runs locally over Wi-Fi.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void onClick(View view) {
        soundPoolUtils.play();
        switch (view.getId()) {
            case R.id.activity_blockcoding_iv_save:
                MobclickAgent.onEvent(this, "Click_Event_Program_Save");
                String token1 = SharedPreferenceUtil.getInstance(this).getString("token", "");

                // Without a token, and when not saving locally, the login dialog opens instead of
                // saving.
                if (TextUtils.isEmpty(token1) && !isMoonBot) {

                    new LoginFragment().show(getSupportFragmentManager(), "loginFragment");
                } else {
                    blockCodingActivityModel.dissToolBar();
                    // Free mode saves at once; mission mode opens the mission background dialog
                    // instead.
                    if (mBlockly) {
                        saveTheProject();
                    } else {
                        missionModel.showBgDialog();
                    }
                }
                break;
            case R.id.activity_blockcoding_layout_bg:
                blockCodingActivityModel.dissToolBar();
                missionSelectFragment.show(getSupportFragmentManager(), "MissionSelectDialog");
                missionSelectFragment.setBg(mIvBg);
                mIvBg.setVisibility(View.VISIBLE);
                break;
            case R.id.activity_blockcoding_iv_run:
                MobclickAgent.onEvent(this, "Click_Event_Program_Run");
                String token = SharedPreferenceUtil.getInstance(this).getString("token", "");
                // Every identifier that does not route runs to wifiStateRun needs a login token to
                // run.
                if (!identfier.equals("MoonBot")) {
                    if (TextUtils.isEmpty(token)) {
                        new LoginFragment().show(getSupportFragmentManager(), "loginFragment");
                        return;
                    }
                }
                // Taps are ignored until the page has finished loading, since the script functions
                // below would not exist yet.
                if (mProgress < 100) {
                    return;
                } else {
                    // The tree read here is stored in tree; bleAndUsbstateRun and wifiStateRun
                    // read it again themselves before sending.
                    mWebView.evaluateJavascript("javascript:adruptree()", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            tree = value;
                            tree = StringUtils.decode(tree);
                            tree = tree.substring(1, tree.length() - 1);
                            LogUtils.d("看看获得的行为树" + tree);
                        }
                    });
                    if (!identfier.equals("MoonBot")) {
                        bleAndUsbstateRun();
                    } else {
                        // Wi-Fi runs disable the run button and draw it at half opacity (alpha 128
                        // of 255) for 3 s, so repeated taps in that window do nothing.
                        wifiStateRun();
                        mIvRun.setClickable(false);
                        mIvRun.setImageAlpha(128);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mIvRun.setClickable(true);
                                mIvRun.setImageAlpha(255);
                            }
                        }, 3000);
                    }

                }

                break;
            case R.id.activity_blockcoding_iv_nonet:
                // Retry after a load error: reloads url and swaps the error widgets back for the
                // WebView.
                mWebView.loadUrl(url);
                mWebView.setVisibility(View.VISIBLE);
                mIvNet.setVisibility(View.GONE);
                mIvBackActivity.setVisibility(View.GONE);
                mTvNonet.setVisibility(View.GONE);
                break;
            case R.id.activity_blockcoding_iv_gameback:
                MobclickAgent.onEvent(this, "Click_Event_Program_Exit");
                adjustServiceUrlonline();
                // Mission mode always shows the completion dialog on exit; free mode exits
                // straight away when adrcount() reports 1 or fewer blocks and otherwise asks for
                // confirmation.
                if (!mBlockly) {

                    MissionCompletedDialog missionCompletedDialog = new MissionCompletedDialog();
                    missionCompletedDialog.show(getSupportFragmentManager(), "missionCompletedDialog");
                    missionCompletedDialog.setModel(missionModel);
                } else {
                    mWebView.evaluateJavascript("javascript:adrcount()", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            LogUtils.d("processadrcount111" + value);
                            // parseInt throws on a non-numeric result, in which case the exit does
                            // not happen.
                            mBlocklyCount = Integer.parseInt(value);
                            if (mBlocklyCount <= 1) {
                                finish();
                            } else {
                                GernalDialogExitFragment gernalDialogFragment = new GernalDialogExitFragment();
                                gernalDialogFragment.show(getSupportFragmentManager(), "gernalDialogFragment");
                            }

                        }
                    });
                }
                break;

            case R.id.activity_blockcoding_iv_load:
                MobclickAgent.onEvent(this, "Click_Event_Program_Open");
                String token2 = SharedPreferenceUtil.getInstance(this).getString("token", "");
                if (TextUtils.isEmpty(token2) && !isMoonBot) {
                    new LoginFragment().show(getSupportFragmentManager(), "loginFragment");
                } else {
                    // The isAdded check keeps the same fragment instance from being shown twice.
                    if (!projectViewerFragment.isAdded()) {
                        projectViewerFragment.show(getSupportFragmentManager(), "projectViewerFragment");
                    }
                }
                break;
            case R.id.activity_blockcoding_iv_connectmode:
            case R.id.activity_blockcoding_layout_ble:
                // The Wi-Fi identifier opens the Wi-Fi connect dialog; every other robot uses the
                // BLE/USB connect or disconnect flow.
                if (identfier.equals("MoonBot")) {
                    if (!wifiConnectFragment.isAdded()) {
                        wifiConnectFragment.show(getSupportFragmentManager(), "wifiConnectFragment");
                    }
                } else {
                    bleAndUsbConnect();
                }
                MobclickAgent.onEvent(BlockCodingActivity.this, "Click_Event_Program_Connect");
                break;
            case R.id.activity_blockcoding_layout_share:
                MobclickAgent.onEvent(this, "Click_Event_Program_Share");
                blockCodingActivityModel.dissToolBar();
                // Sharing is only offered in free mode; the share dialog gets the WebView, robot
                // id and the current sound attachments.
                if (mBlockly) {
                    shareFragment.show(getSupportFragmentManager(), "shareFragment");
                    shareFragment.setWebView(mWebView);
                    shareFragment.setIsShareBlocky(true);
                    shareFragment.setRobotId(mRobotId);
                    if (mSoundDialog != null) {
                        this.projectAttachment = mSoundDialog.getProjectAttachment();
                        shareFragment.setAttachment(projectAttachment);
                    }
                }
                break;
            case R.id.activity_blockcoding_layout_help:
                MobclickAgent.onEvent(this, "Click_Event_Program_Help");
                // A new IntroductionUtils instance restarts the guided introduction.
                introductionUtils = new IntroductionUtils(instance, this.view);
                introductionUtils.setBlockly(mBlockly);
                break;
            case R.id.activity_blockcoding_layout_js:
                blockCodingActivityModel.dissToolBar();
                break;
            case R.id.activity_blockcoding_layout_tips:
                blockCodingActivityModel.dissToolBar();
                missionModel.showDialog();
                break;
            case R.id.activity_blockcoding_layout_commit:
            case R.id.activity_blockcoding_iv_comment:
                blockCodingActivityModel.dissToolBar();

                // The comment dialog is created on first use and reused afterwards; its task id
                // comes from the task tree at this mission position and the model's current
                // sub-position, set 100 ms after show.
                if (missionCommentFragment == null) {
                    missionCommentFragment = new MissionCommentFragment();
                    missionCommentFragment.show(getSupportFragmentManager(), "missionCommentFragment");

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            missionCommentFragment.setTaskId(TaskTreeBeanInstance.getInstance().getModel().getData().getTaskList().get(position).getSubTask().get(missionModel.getSubPosition()).getId());
                        }
                    }, 100);
                } else {
                    missionCommentFragment.show(getSupportFragmentManager(), "missionCommentFragment");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            missionCommentFragment.setTaskId(TaskTreeBeanInstance.getInstance().getModel().getData().getTaskList().get(position).getSubTask().get(missionModel.getSubPosition()).getId());
                        }
                    }, 100);

                }
                break;
            case R.id.activity_blockcoding_iv_mission:
            case R.id.activity_blockcoding_layout_message2:
                blockCodingActivityModel.dissToolBar();
                missionModel.showBgDialog();
                break;
            case R.id.iv_mode_bluetooth:
                //连接蓝牙
                ToastUtil.showLong(this, R.string.functionnotopen);
                break;
            // The serial option needs a USB device; without one it closes the dialog after a
            // toast, otherwise it starts the upload.
            case R.id.iv_mode_sn:
                //用sn连接
                if (!mUsbConnected) {
                    ToastUtil.showLong(this, R.string.usbmu);
                    dialog.dismiss();
                    return;
                } else {
                    uploadtospacebot();
                }

                break;
            default:
                break;
        }
    }


    /**
     * With a BLE device connected, offers to disconnect it; otherwise opens the connection dialog
     * unless it is already added.
     */
    private void bleAndUsbConnect() {
        if (ConnectedStateInfo.getInstance().getmConnectedDeviceModel() != null) {
            BleDisConnectDialogFragment bleDisConnectDialogFragment = new BleDisConnectDialogFragment();
            bleDisConnectDialogFragment.setOnDoneClickListenner(new OnDoneClickListenner() {
                @Override
                public void click() {
                    bleUtils.mBluetoothLeService.disconnect();
                }
            });
            bleDisConnectDialogFragment.show(getSupportFragmentManager(), "BleDisConnectDialogFragment");
        } else {
            if (!connectionFragment.isAdded()) {
                connectionFragment.show(getSupportFragmentManager(), "connectionFragment");
            }
        }
    }

    /**
     * Sends the behavior tree over Wi-Fi in acknowledged stages. A fixed start command is
     * acknowledged as stage 0, which sends the header built from the tree; each stage-1
     * acknowledgment sends the next chunk, the last one tagged as stage 2. With three chunks:
     * header, chunk 0, chunk 1, then chunk 2 tagged 2, whose acknowledgment finishes the transfer.
     */
    private void wifiStateRun() {
        wifiSendIndex = 0;
        // Without Wi-Fi the Wi-Fi connect dialog opens and nothing is sent.
        if (!wifiAdmin.isWifiConnected()) {
            wifiConnectFragment.show(getSupportFragmentManager(), "wifiConnectFragment");
        } else {
            mWebView.evaluateJavascript("javascript:adruptree()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    tree = value;
                    tree = StringUtils.decode(tree);
                    tree = tree.substring(1, tree.length() - 1);
                    LogUtils.d("看看获得的行为树" + tree);
                    // An empty tree stops the run with a toast before anything is sent.
                    if (TextUtils.isEmpty(tree)) {
                        ToastUtil.showShort(BlockCodingActivity.this, R.string.emptyalert);
                    } else {

                        mList = BigDataUtils.getmList(tree, WIFIPERBAONUM);
                        String start = "FFFE602B100100010164";
                        byte[] bytes = HexUtil.hexStringToBytes(start);
                        wifiAdmin.sendMessage(bytes, 0);
                        // The listener is set after the start command is sent; the switch expects
                        // each acknowledgment to carry the stage number the matching send was
                        // tagged with.
                        wifiAdmin.setOnWifiDateTransferSuccessListenner(new OnWifiDateTransferSuccessListenner() {
                            @Override
                            public void dataTransferSuccess(boolean success, int stage) {
                                if (success) {
                                    switch (stage) {
                                        case 0:
                                            byte[] characterBytes = BigDataUtils.getWiFiCharacterBytes(tree, WIFIPERBAONUM);
                                            wifiAdmin.sendMessage(characterBytes, 1);
                                            break;
                                        case 1:
                                            if (wifiSendIndex < mList.size()) {
                                                // The last chunk is tagged stage 2 and the index is
                                                // not advanced, so its acknowledgment goes to case 2
                                                // rather than back here.
                                                if (wifiSendIndex == mList.size() - 1) {
                                                    byte[] dataBytesByte = BigDataUtils.getWIFIDataBytesByte(mList, wifiSendIndex);
                                                    wifiAdmin.sendMessage(dataBytesByte, 2);
                                                } else {
                                                    byte[] dataBytesByte = BigDataUtils.getWIFIDataBytesByte(mList, wifiSendIndex);
                                                    wifiAdmin.sendMessage(dataBytesByte, 1);
                                                    wifiSendIndex++;
                                                }
                                            }
                                            break;
                                        case 2:
                                            ToastUtil.showShort(BlockCodingActivity.this, R.string.datetransfersucessfully);
                                            // The listener is removed before the closing command,
                                            // so acknowledgments of that command are not handled
                                            // here.
                                            wifiAdmin.setOnWifiDateTransferSuccessListenner(null);
                                            GenerCommandUtils.CommadClass commadClass = new GenerCommandUtils.CommadClass("70", "10", "01", new String[]{"03", "10", "00"});
                                            String restoreFacrotySetting = GenerCommandUtils.generateCommand(commadClass);

                                            wifiAdmin.sendMessage(restoreFacrotySetting);
                                            wifiSendIndex = 0;
                                            break;
                                        default:
                                            break;
                                    }

                                } else {
                                    // Any failed acknowledgment resets the chunk index, shows a
                                    // failure toast and sends a fixed command.
                                    wifiSendIndex = 0;
                                    ToastUtil.showShort(BlockCodingActivity.this, R.string.datetransferFailed);
                                    wifiAdmin.sendMessage("FFFE602012010001B01D");
                                }
                            }
                        });

                    }
                }
            });
        }
    }

    /**
     * Prepares a BLE or USB run: resets progress and counters, then either opens the connection
     * dialog or uploads. In mission mode the page's XML and tree are read first, the answer is
     * judged and the upload starts from the tree callback, so it sees the new tree.
     */
    private void bleAndUsbstateRun() {
        // Unless the previous transfer set startSendFlag, the record of sounds already on the
        // robot is cleared, so every clip is sent again; the flag only spares one run.
        if (!startSendFlag) {
            UsedSlotIdInfo.getInstance().clean();
        } else {
            startSendFlag = false;
        }

        mPdTransfer.setProgress(0);
        index = 0;
        mToTallenth = 0;
        mLastCommamnd = null;
        mMusicTansferBeanList.clear();
        mMusicIndex = 0;
        mIsRepeatSend = false;
        // With neither a BLE device nor a USB device recorded, the connection dialog opens and
        // nothing is sent.
        if (ConnectedStateInfo.getInstance().getmConnectedDeviceModel() == null && ConnectedStateInfo.getInstance().getmUsbDevice() == null) {
            if (!connectionFragment.isAdded()) {
                connectionFragment.show(getSupportFragmentManager(), "connectionFragment");
            }
        } else {
            //在获取webview返回之前获取true，防止重复提交
            if (!mIsDataTransfer) {
                mFirstClick = true;
            }
            MobclickAgent.onEvent(this, "Click_Event_Program_Run");
            if (mBlockly) {
                uploadtospacebot();
            } else {
                mWebView.evaluateJavascript("javascript:adrupxml()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        LogUtils.d("value" + value);
                        xml = value;
                        xml = StringUtils.decode(xml);
                        // The decoded XML still carries escape backslashes; removing every
                        // backslash turns <a b=\"1\"/> into <a b="1"/>.
                        xml = xml.replaceAll("\\\\", "");
                        String xml1 = xml.substring(1, xml.length() - 1);
                        LogUtils.d(xml1);
                        xml = xml1;
                    }
                });
                mWebView.evaluateJavascript("javascript:adruptree()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        tree = value;
                        tree = StringUtils.decode(tree);
                        tree = tree.substring(1, tree.length() - 1);
                        LogUtils.d("tree" + tree);
                        // judge compares the tree and XML with the mission's expected answer; a
                        // wrong answer shows the prompt and, 200 ms later, the error text and the
                        // answer icon.
                        boolean isRight = missionModel.judge(tree, xml);
                        if (!isRight) {
                            mLayoutPrompt.setVisibility(View.VISIBLE);
                        } else {
                            mLayoutPrompt.setVisibility(View.GONE);
                        }
                        instance.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                uploadtospacebot();
                            }
                        });
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!isRight) {
                                    mTvMessageInfo.setText(R.string.errorresult);
                                    mIvMessageInfo.setVisibility(View.VISIBLE);
                                } else {
                                    mTvMessageInfo.setText(R.string.clickheretocheckleveldescription);
                                }
                            }
                        }, 200);
                    }
                });
            }

        }
    }


    /**
     * Adds the fragment to the main layout, or shows it if already added, with a slide-from-bottom
     * animation; the back stack entry lets the back key remove it, and commitAllowingStateLoss
     * commits even after state has been saved.
     */
    public void showFragment(Fragment fragment, @Nullable String tag) {
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        beginTransaction.setCustomAnimations(R.anim.push_bottom_in, R.anim.push_bottom_out, R.anim.push_bottom_in, R.anim.push_bottom_out);
        beginTransaction.addToBackStack(tag);
        if (!fragment.isAdded()) {
            beginTransaction.add(R.id.activity_blockcoding_layout_main, fragment).commitAllowingStateLoss();
        } else {
            beginTransaction.show(fragment).commitAllowingStateLoss();
        }
    }

    private void adjustServiceUrlonline() {
        AdjustUrlUtils.adjustServiceUrlonline(this);
    }


    /**
     * Starts a save by reading the page in four asynchronous steps: used slot ids, block count,
     * XML and tree. Nothing is saved here; once both XML and tree are non-empty and the count is
     * above 1, message mOKJs reaches mHandler, which opens the name or mode dialog.
     */
    private void saveTheProject() {
        if (mProgress < 100) {
            return;
        }
        mWebView.evaluateJavascript("javascript:getvoiceid()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                mUsedSlotId.clear();
                LogUtils.d("those slotid used" + value);
                String substring = value.substring(1, value.length() - 1);//去掉头尾两边的""
                String[] str = substring.split(";");

                for (int i = 0; i < str.length; i++) {
                    // Identifiers other than the Wi-Fi one must give numeric slot ids; 0 is
                    // dropped, and a non-numeric id throws NumberFormatException inside this
                    // callback.
                    if (identfier.equals("MoonBot")) {
                        if (!TextUtils.isEmpty(str[i])) {
                            if (!mUsedSlotId.contains(str[i])) {
                                mUsedSlotId.add(str[i]);
                            }
                        }
                    } else {
                        if (!TextUtils.isEmpty(str[i]) && Integer.parseInt(str[i]) != 0) {
                            if (!mUsedSlotId.contains(str[i])) {
                                mUsedSlotId.add(str[i]);
                            }
                        }
                    }
                }
            }
        });
        // A save still waiting for its XML blocks a second one; the XML callback re-arms the
        // guard, as does an empty workspace.
        if (!mFirstSaveClick) {
            return;
        }
        mFirstSaveClick = false;
        mFlagSave = true;
        mWebView.evaluateJavascript("javascript:adrcount()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                LogUtils.d("processadrcount111" + value);
                mBlocklyCount = Integer.parseInt(value);
                // The return only ends this callback; the XML and tree callbacks also require
                // mBlocklyCount above 1 before posting, so an empty workspace does not reach the
                // save dialogs.
                if (mBlocklyCount <= 1) {
                    mFirstSaveClick = true;
                    ToastUtil.showShort(BlockCodingActivity.this, R.string.blocklyempty);
                    return;
                }
            }
        });

        // The tree is cleared so the XML callback cannot pair a fresh XML with a tree from an
        // earlier read.
        tree = "";
        mWebView.evaluateJavascript("javascript:adrupxml()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                xml = value;
                mFirstSaveClick = true;
                try {
                    xml = StringUtils.decode(xml);
                    xml = xml.replaceAll("\\\\", "");
                    String xml1 = xml.substring(1, xml.length() - 1);
                    xml = xml1;
                    LogUtils.d("111" + xml);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(xml)) {
                    ToastUtil.showShort(BlockCodingActivity.this, R.string.blocklyempty);
                    return;
                }

                // Whichever of the XML and tree callbacks finds the other value already filled in
                // posts mOKJs; the first one to arrive sees an empty partner and posts nothing.
                if (!TextUtils.isEmpty(tree) && mBlocklyCount > 1) {
                    Message message = new Message();
                    message.what = mOKJs;
                    mHandler.sendMessage(message);
                }
            }
        });
        mWebView.evaluateJavascript("javascript:adruptree()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                tree = value;
                tree = StringUtils.decode(tree);
                tree = tree.substring(1, tree.length() - 1);

                if (!TextUtils.isEmpty(xml) && mBlocklyCount > 1) {
                    Message message = new Message();
                    message.what = mOKJs;
                    mHandler.sendMessage(message);
                }
            }
        });

        // Takes the dialog's current attachment list so the save dialogs work with the latest
        // picks.
        if (mSoundDialog != null) {
            projectAttachment = mSoundDialog.getProjectAttachment();
        }

        if (!identfier.equals("MoonBot")) {
            if (projectAttachment != null) {
                List<ProjectAttachmentBean> mNowProjectAttachment = new ArrayList<ProjectAttachmentBean>();
                for (String usedList : mUsedSlotId) {
                    int i = Integer.parseInt(usedList);
                    for (ProjectAttachmentBean bean : mNowProjectAttachment) {
                        if (Integer.parseInt(bean.slotId) == i) {
                            mNowProjectAttachment.add(bean);
                        }
                    }
                }
                LogUtils.d("看看附着的语言信息" + new Gson().toJson(mNowProjectAttachment));
            }
        } else {
            if (projectAttachment != null) {
                List<ProjectAttachmentBean> mNowProjectAttachment = new ArrayList<ProjectAttachmentBean>();
                for (String usedList : mUsedSlotId) {
                    for (ProjectAttachmentBean bean : mNowProjectAttachment) {
                        if (bean.slotId.equals(usedList)) {
                            mNowProjectAttachment.add(bean);
                        }
                    }
                }
                LogUtils.d("看看附着的语言信息" + new Gson().toJson(mNowProjectAttachment));
            }
        }
    }


    /**
     * Reads the used slot ids, then sends the tree, and any sounds first. KuGe robots get the
     * whole tree in one BLE write. Other robots go through USB when a USB device is connected,
     * otherwise BLE. Used slots send clips through changemusictobyte; with none, the tree start
     * command goes out at once.
     */
    private void uploadtospacebot() {
        mMusicTansferBeanList.clear();
        mWebView.evaluateJavascript("javascript:getvoiceid()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                mUsedSlotId.clear();
                LogUtils.d("those slotid used" + value);
                String substring = value.substring(1, value.length() - 1);//去掉头尾两边的""
                String[] str = substring.split(";");
                for (int i = 0; i < str.length; i++) {
                    try {
                        // Non-numeric ids are skipped by the empty catch, and slot 0 never counts
                        // as used here.
                        if (!TextUtils.isEmpty(str[i]) && Integer.parseInt(str[i]) != 0) {
                            if (!mUsedSlotId.contains(str[i])) {
                                mUsedSlotId.add(str[i]);
                            }
                        }
                    } catch (Exception e) {

                    }

                }

            }
        });

        // A second tap while an upload is being prepared stops here; the slot ids above are still
        // refreshed.
        if (!mFirstClick) {
            return;
        }
        mFirstClick = false;
        if (mSoundDialog != null) {
            if (mBlockly) {
                this.projectAttachment = mSoundDialog.getProjectAttachment();
                if (projectAttachment != null || projectAttachment.size() > 0) {
                    LogUtils.d("~~~~~~~~~~~~~~~~~~~");

                }
            }
            // In mission mode the dialog's attachments are only taken when the mission model
            // reports itself open.
            if (!mBlockly && missionModel.isOpen()) {
                this.projectAttachment = mSoundDialog.getProjectAttachment();
            }
        }

        if (isKuGeRobot) {
            //获取库哥的行为树
            mWebView.evaluateJavascript("javascript:adrupkuge()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    tree = value;
                    tree = StringUtils.decode(tree);
                    tree = tree.substring(1, tree.length() - 1);
                    LogUtils.d("tree" + tree);
                    mFirstClick = true;
                    if (TextUtils.isEmpty(tree)) {
                        ToastUtil.showShort(BlockCodingActivity.this, R.string.blocklyempty);
                    } else {
                        // The whole KuGe tree goes in one BLE write of type 0; the dialog below
                        // closes after 500 ms with a success toast without waiting for a device
                        // reply.
                        bleUtils.writeData(tree, 0);
                        if (!mBlockly) {
                            missionModel.judge(tree, xml);
                            boolean judge1 = missionModel.judge(tree, xml);
                            if (judge1) {
                                mLayoutPrompt.setVisibility(View.VISIBLE);
                            }
                        }

                        instance.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (pd == null) {
                                    pd = ProgressDialog.show(instance, "", getText(R.string.tranfering));
                                }

                                pd.setCanceledOnTouchOutside(true);
                                pd.show();
                                bleUtils.setPdNoDigitPd(pd);

                            }

                        });

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pd.dismiss();
                                ToastUtil.showShort(BlockCodingActivity.this, R.string.datetransfersucessfully);
                                if (!mBlockly) {
                                    missionModel.showMissionCompleteDialog();
                                }
                            }
                        }, 500);

                    }
                }
            });
        } else {
            //普通电量板
            mWebView.evaluateJavascript("javascript:adruptree()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String value) {
                    tree = value;
                    tree = StringUtils.decode(tree);
                    tree = tree.substring(1, tree.length() - 1);
                    LogUtils.d("看看获得的行为树" + tree);
                    if (TextUtils.isEmpty(tree)) {
                        ToastUtil.showShort(BlockCodingActivity.this, R.string.emptyalert);
                    } else {
                        // With neither USB nor BLE, the connect-method dialog opens on the main
                        // thread.
                        if (!mUsbConnected && NoBleConnected) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showDialog();
                                }
                            });
                        } else {
                            if (mUsbConnected) {
                                // Without USB permission, permission is requested and the guard
                                // re-armed so the user can tap run again.
                                if (!mUsbPermissionAllowed) {
                                    if (usbService != null) {
                                        usbService.requestUserPermission();
                                        mFirstClick=true;
                                    }
                                } else {
                                    // Used slots mean sounds go first through changemusictobyte;
                                    // exceptions from it are swallowed. Otherwise the tree start
                                    // command goes out directly, and mLastFeedBackTime is set so
                                    // the watchdog measures from this write.
                                    if (mUsedSlotId.size() != 0 && mUsedSlotId != null) {
                                        try {
                                            changemusictobyte();
                                        } catch (Exception e) {
                                        }
                                    } else {
                                        if (isKuGeRobot) {
                                            writeDatabyUsb(tree);
                                        } else if (isNewUsbVersion) {
                                            mCommandFlag = TYPE_TREE_COMMAND;
                                            usbService.setTypeCommand(mCommandFlag);
                                            mIsDataTransfer = true;
                                            showTransferProgress();
                                            mLastFeedBackTime = System.currentTimeMillis();
                                            writeDatabyUsb("FFFE012B1001000101C3");//开始编程
                                            mFirstClick = true;

                                        } else {
                                            mCommandFlag = TYPE_TREE_COMMAND;
                                            usbService.setTypeCommand(mCommandFlag);
                                            mIsDataTransfer = true;
                                            showTransferProgress();
                                            mLastFeedBackTime = System.currentTimeMillis();
                                            writeDatabyUsb("FFFE012B10010101C3");//开始编程
                                            mFirstClick = true;
                                        }

                                    }

                                }

                            } else {

                                if (!NoBleConnected) {
                                    if (mUsedSlotId.size() != 0 && mUsedSlotId != null) {
                                        try {
                                            changemusictobyte();
                                        } catch (Exception e) {

                                        }
                                    } else {
                                        // Over BLE, bleUtils receives the dialog and the tree and
                                        // drives the rest of the transfer itself; the start
                                        // command is kept in mLastCommamnd for the watchdog.
                                        initPdTransfer();
                                        mIsDataTransfer = true;
                                        bleUtils.setPdTransfer(mPdTransfer);
                                        bleUtils.writeData("FFFE012B1001000101C3", 0);
                                        mLastCommamnd = "FFFE012B1001000101C3";
                                        bleUtils.setTree(tree);
                                        //返回就依靠进度条展现
                                    }

                                }
                            }
                        }
                    }
                }
            });
        }

    }

    /**
     * Creates and shows the transfer dialog on the main thread, so worker-thread callers such as
     * the conversion callback can use it.
     */
    private void showTransferProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initPdTransfer();
            }
        });
    }

    /**
     * Reuses one dialog with a 0–100 horizontal bar that outside taps cannot close. Any dismissal
     * clears mIsDataTransfer, which also stops the watchdog.
     */
    private void initPdTransfer() {
        if (mPdTransfer == null) {
            mPdTransfer = new ProgressDialog(this);
        }
        mPdTransfer.setCanceledOnTouchOutside(false);
        mPdTransfer.setMax(100);
        mPdTransfer.setProgress(0);
        mPdTransfer.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mPdTransfer.show();
        mPdTransfer.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                LogUtils.d("pd消失");
                mIsDataTransfer = false;
            }
        });
    }

    /**
     * Builds mMusicTansferBeanList for the used slots and starts sending once it has one entry per
     * used slot. Sounds still held by the robot, according to UsedSlotIdInfo, get a {0}
     * placeholder; the rest are converted in the background. Does nothing without a sound dialog,
     * since attachments come from it.
     */
    private void changemusictobyte() throws Exception {

        if (mSoundDialog != null) {
            this.projectAttachment = mSoundDialog.getProjectAttachment();
            try {
                // The mission model's attachments are appended; any exception from that is
                // ignored.
                this.projectAttachment.addAll(missionModel.getProjectAttachment());
            } catch (Exception e) {

            }

            List<ProjectAttachmentBean> mNowProjectAttachment = new ArrayList<ProjectAttachmentBean>();

            for (ProjectAttachmentBean bean : projectAttachment) {

                LogUtils.d("1~~~~~~~~~~~~~~~~~~~~~bean.getSoundId()+" + bean.getSoundId() + "bean.slotId" + bean.slotId);

            }
            // Keeps only attachments on used slots, each bean once, in the order of mUsedSlotId.
            for (String usedList : mUsedSlotId) {
                LogUtils.d("~~~~~~~~~~~~~~~~~~~~~用过的mUsedSlotId" + usedList);
                for (ProjectAttachmentBean bean : projectAttachment) {

                    if (bean.getSlotId().equals(usedList) && !mNowProjectAttachment.contains(bean)) {
                        mNowProjectAttachment.add(bean);
                    }
                }
            }
            projectAttachment.clear();
            projectAttachment.addAll(mNowProjectAttachment);
            LogUtils.d("projectAttachment.size() " + projectAttachment.size());
            for (ProjectAttachmentBean bean : projectAttachment) {

                LogUtils.d("1~~~~~~~~~~~~~~~~~~~~~bean.getSoundId()+" + bean.getSoundId() + "bean.slotId" + bean.slotId);

            }
            if (projectAttachment != null || projectAttachment.size() > 0) {
            } else {
                return;
            }
            List<ProjectAttachmentBean> mNowProjectAttachment1 = new ArrayList<ProjectAttachmentBean>();
            if (mUsedSlotId.size() != 0) {
                for (ProjectAttachmentBean bean : projectAttachment) {
                    LogUtils.d("bean.soundId" + bean.soundId + "bean.slotId" + bean.slotId + "bean.getName()" + bean.getName());
                    for (String usedList : mUsedSlotId) {
                        if (bean.slotId.equals(usedList)) {
                            LogUtils.d("已经用的slotId" + bean.slotId);
                            if (!mNowProjectAttachment1.contains(bean)) {
                                mNowProjectAttachment1.add(bean);
                            }

                        }
                    }
                }

                // Compares each attachment with the bean last recorded for its slot. If every slot
                // matches, each is marked saved; a missing or different entry marks all unsaved.
                // With used slots [2, 5] both matching, both get placeholders, and
                // sendCommandVoice skips straight to the tree.
                HashMap<Integer, ProjectAttachmentBean> usedSlotIdInfoHashMap = UsedSlotIdInfo.getInstance().getmUsedSlotIdInfoHashMap();
                boolean soundIsChanged = false;
                for (ProjectAttachmentBean bean : projectAttachment) {
                    int index = Integer.parseInt(bean.slotId);
                    ProjectAttachmentBean projectAttachmentBean = usedSlotIdInfoHashMap.get(index);
                    if (projectAttachmentBean == null) {
                        soundIsChanged = true;
                        break;
                    } else {
                        if (bean.equals(projectAttachmentBean)) {
                            bean.setHaveSaved(true);
                        } else {
                            soundIsChanged = true;
                        }
                    }
                }
                if (soundIsChanged) {
                    for (ProjectAttachmentBean bean : projectAttachment) {
                        bean.setHaveSaved(false);
                    }
                }
                for (int i = 0; i < projectAttachment.size(); i++) {

                    ProjectAttachmentBean bean = projectAttachment.get(i);
                    LogUtils.d("ProjectAttachmentBean" + bean.slotId);
                    // Only slots 1 to 8 are converted; unsaved beans are recorded in
                    // UsedSlotIdInfo before their conversion job is queued.
                    if (Integer.parseInt(bean.slotId) != 0 && Integer.parseInt(bean.slotId) < 9) {
                        if (!bean.isHaveSaved()) {
                            UsedSlotIdInfo.getInstance().addProjectAttachmentBean(bean);
                            executeChangeMusicToByteRunnable(mNowProjectAttachment1, bean);
                        } else {
                            MusicTransferBean transferBean = new MusicTransferBean();
                            transferBean.slotId = bean.slotId;
                            if (bean.isHaveSaved()) {
                                transferBean.setHaveSaved(bean.isHaveSaved());
                            }
                            // A saved sound becomes a one-value placeholder and adds 128 to the
                            // total, so the progress bar still counts it.
                            int[] ints = {0};
                            transferBean.mMusicByte = ints;
                            mMusicTansferBeanList.add(transferBean);
                            mToTallenth += PERBAONUM;
                            // Sending starts when the list is as long as mUsedSlotId; with BLE the
                            // dialog and tree go to bleUtils, with USB the watchdog clock starts
                            // from now.
                            if (mMusicTansferBeanList.size() >= mUsedSlotId.size()) {
                                startSendFlag = true;
                                if (!NoBleConnected) {
                                    bleUtils.setTree(tree);
                                    initPdTransfer();
                                    mIsDataTransfer = true;
                                    bleUtils.setPdTransfer(mPdTransfer);
                                } else {
                                    mIsDataTransfer = true;
                                    showTransferProgress();
                                    mLastFeedBackTime = System.currentTimeMillis();
                                }
                                sendCommandVoice();
                            }
                        }
                    } else {
                        // Slot ids outside 1–8 are not converted and get the same placeholder as a
                        // saved sound.
                        MusicTransferBean transferBean = new MusicTransferBean();
                        transferBean.slotId = bean.slotId;
                        if (bean.isHaveSaved()) {
                            transferBean.setHaveSaved(bean.isHaveSaved());
                        }
                        int[] ints = {0};
                        transferBean.mMusicByte = ints;
                        mMusicTansferBeanList.add(transferBean);
                        mToTallenth += PERBAONUM;
                        if (mMusicTansferBeanList.size() >= mUsedSlotId.size()) {
                            startSendFlag = true;
                            if (!NoBleConnected) {
                                bleUtils.setTree(tree);
                                initPdTransfer();
                                mIsDataTransfer = true;
                                bleUtils.setPdTransfer(mPdTransfer);
                            } else {
                                mIsDataTransfer = true;
                                showTransferProgress();
                                mLastFeedBackTime = System.currentTimeMillis();
                            }
                            sendCommandVoice();
                        }
                    }
                }
            }
        } else {
            LogUtils.d("没有sounddialog");
        }
    }

    /**
     * Runs on the pool: finds the local file for the bean's soundId (a recording first, then a
     * downloaded file), converts it to WAV and turns it into 8-bit samples. The job that makes the
     * list as long as mUsedSlotId starts the send, unless the total reaches 102400 bytes.
     */
    private void executeChangeMusicToByteRunnable(final List<ProjectAttachmentBean> mNowProjectAttachment, final ProjectAttachmentBean bean) {


        executorService.execute(new Runnable() {
            public void run() {
                //执行转换资源一插线程的耗时操作
                try {
                    // Recordings are matched by their netId column against the sound id.
                    RecoderBean mRecoderBean = dbManager.selector(RecoderBean.class).where("netId", "=", bean.soundId).findFirst();

                    String mPath = "";
                    if (mRecoderBean == null) {
                        LogUtils.d("mRecoderBean为空");
                        List<DownloadVoiceBean> all = dbManager.findAll(DownloadVoiceBean.class);
                        if (all != null) {
                            for (DownloadVoiceBean downloadVoiceBean : all) {
                                if (downloadVoiceBean.getNetId().equals(bean.soundId)) {
                                    LogUtils.d("localpath" + downloadVoiceBean.localpath);
                                    LogUtils.d("url" + downloadVoiceBean.url);
                                    break;
                                }
                            }
                        }
                        // With neither a recording nor a downloaded file, a download starts and
                        // this run ends: the toast reports the download or an error, and the
                        // sent-sound record is cleared so the next run checks every clip again.
                        DownloadVoiceBean downloadVoiceBean = dbManager.selector(DownloadVoiceBean.class).where("netId", "=", bean.soundId).findFirst();
                        if (downloadVoiceBean == null) {
                            boolean started = true;
                            try {
                                downloadVoiceFile(bean);
                            } catch (Exception e) {
                                e.printStackTrace();
                                started = false;
                            }
                            final boolean downloading = started;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showLong(BlockCodingActivity.this, downloading ? R.string.dowlodingvoicefile : R.string.transfererror);
                                }
                            });
                            UsedSlotIdInfo.getInstance().clean();
                            return;
                        } else {
                            LogUtils.d("DownloadVoiceBean不为空");
                            mPath = downloadVoiceBean.getLocalpath();
                        }
                    } else {
                        mPath = mRecoderBean.getPath();
                    }
                    LogUtils.d("mPath" + mPath);
                    AndroidAudioConverter.with((Context) BlockCodingActivity.this)
                            // Your current audio file
                            .setFile(new File(mPath))
                            // Your desired audio format
                            .setFormat(AudioFormat.WAV)
                            // An callback to know when conversion is finished
                            .setCallback(new IConvertCallback() {
                                @Override
                                public void onSuccess(File convertedFile) {
                                    int i = 0;
                                    File file = convertedFile;
                                    // Samples start in a 1024-entry array that grows by 100
                                    // entries whenever the write index reaches its last slot; at i
                                    // = 1023 it becomes 1124 long.
                                    int[] mMusicByte = new int[1024];
                                    try {
                                        WavFile wavFile = WavFile.openWavFile(file);
                                        wavFile.display();
                                        int numChannels = wavFile.getNumChannels();
                                        LogUtils.d("wavFile.getSampleRate()" + wavFile.getSampleRate());
                                        LogUtils.d("wavFile.getValidBits()" + wavFile.getValidBits());
                                        // Create a buffer of 100 frames
                                        double[] buffer = new double[100 * numChannels];

                                        int framesRead;
                                        boolean y = false;
                                        do {
                                            // Read frames into buffer
                                            framesRead = wavFile.readFrames(buffer, 100);

                                            for (int s = 0; s < framesRead * numChannels; s++) {
                                                if (i >= (mMusicByte.length - 1)) {
                                                    int length = mMusicByte.length;
                                                    int[] newArr = new int[mMusicByte.length + 100];
                                                    System.arraycopy(mMusicByte, 0, newArr, 0, mMusicByte.length);
                                                    mMusicByte = new int[newArr.length];
                                                    System.arraycopy(newArr, 0, mMusicByte, 0, length);
                                                }
                                                // 降采样到11025Hz并转换为8位数据
                                                if (s % Math.max(1, wavFile.getSampleRate() / 11025) == 0) {
                                                    // Scales a sample in [-1, 1] around 127.5: 0.5 gives
                                                    // 0.5 × 1.1 × 127 + 127.5 = 197.35, stored as 197,
                                                    // and 0.0 gives 127, the silence value.
                                                    int i1 = (int) (buffer[s] * 1.1f * 127 + 127.5);
                                                    if (i1 != 127) {
                                                        mMusicByte[i] = i1;
                                                        y = true;
                                                    } else {
                                                        // 跳过开头的静音
                                                        if (!y) {
                                                            // Until the first non-127 sample, each 127 is
                                                            // skipped and i does not advance.
                                                            continue;
                                                        }
                                                        mMusicByte[i] = i1;
                                                    }
                                                    i++;
                                                }
                                            }
                                        } while (framesRead != 0);

                                        // Close the wavFile
                                        wavFile.close();
                                        // The cleaned samples become this slot's transfer entry;
                                        // the list is shared with other conversion jobs and with
                                        // the send path.
                                        BlockCodingActivity.this.mMusicByte = DateUtils.removeZero(mMusicByte);
                                        MusicTransferBean transferBean = new MusicTransferBean();
                                        transferBean.slotId = bean.slotId;
                                        transferBean.mMusicByte = BlockCodingActivity.this.mMusicByte;
                                        mMusicTansferBeanList.add(transferBean);

                                        LogUtils.d("mMusicTansferBeanList.size()" + mMusicTansferBeanList.size());
                                        LogUtils.d("mNowProjectAttachment.size()" + mNowProjectAttachment.size());
                                        LogUtils.d("mUsedSlotId.size()" + mUsedSlotId.size());
                                        // Only the job that brings the list to exactly
                                        // mUsedSlotId.size() entries goes on to send.
                                        if (mUsedSlotId.size() >= mNowProjectAttachment.size()) {
                                            if (mMusicTansferBeanList.size() == mUsedSlotId.size()) {
                                                startSendFlag = true;
                                                //开始传了
                                                LogUtils.d("开始发数据了");
                                                for (MusicTransferBean musicBean : mMusicTansferBeanList) {
                                                    LogUtils.d("发送数据的信息" + "bean.slotId" + musicBean.slotId + "bean.mMusicByte.length" + musicBean.mMusicByte.length);
                                                    mToTallenth += musicBean.mMusicByte.length;
                                                }
                                                mToTallenth += tree.getBytes().length;
                                                // Clips plus tree must stay under 102400 bytes:
                                                // clips of 40000 and 55000 with a tree of 8000 total
                                                // 103000, so the run stops with a "too long" toast
                                                // and the sent-sound record is cleared.
                                                if (mToTallenth >= 102400) {
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            ToastUtil.showLong(BlockCodingActivity.this, R.string.toolong);
                                                        }
                                                    });
                                                    mToTallenth = 0;
                                                    //防止重复去掉
                                                    mFirstClick = true;
                                                    UsedSlotIdInfo.getInstance().clean();
                                                    return;
                                                }
                                                // From here the watchdog is active, measured from
                                                // this moment.
                                                mIsDataTransfer = true;
                                                showTransferProgress();
                                                if (!NoBleConnected) {
                                                    bleUtils.setPdTransfer(mPdTransfer);
                                                }
                                                mLastFeedBackTime = System.currentTimeMillis();
                                                sendCommandVoice();
                                            }
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        ToastUtil.showShort(BlockCodingActivity.this, R.string.transfererror);
                                    } catch (WavFileException e) {
                                        e.printStackTrace();
                                        ToastUtil.showShort(BlockCodingActivity.this, R.string.transfererror);
                                    }
                                }

                                @Override
                                public void onFailure(Exception error) {
                                    // A failed conversion clears the sent-sound record, so the
                                    // next run converts every clip again.
                                    ToastUtil.showShort(BlockCodingActivity.this, R.string.voicefileconversionfailed);
                                    LogUtils.d("转化失败" + error.toString());
                                    UsedSlotIdInfo.getInstance().clean();
                                }
                            })
                            .convert();
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Sends the command that announces the clip at mMusicIndex, or skips it when it is saved or on
     * slot 9 or above. After the last entry it sends the tree start command instead. Any
     * exception, such as an odd-length hex string, ends with an error toast.
     */
    private void sendCommandVoice() {
        try {
            String target = mMusicTansferBeanList.get(mMusicIndex).slotId;
            String comand;
            boolean hasSaved = mMusicTansferBeanList.get(mMusicIndex).isHaveSaved();
            // Slot ids below 9 are a single digit, so appending one keeps the BLE command at an
            // even 18 hex characters.
            if (Integer.parseInt(target) < 9 && !hasSaved) {
                if (!NoBleConnected) {
                    comand = "FFFE0126100100010";
                    comand = comand + target;
                    byte[] newArr = hexStringToBytes(comand);
                    byte[] backByte = new byte[newArr.length + 1];
                    int index = 0;
                    byte total = 0;
                    // The check byte is the bitwise NOT of the byte sum. For slot 3 the bytes FF
                    // FE 01 26 10 01 00 01 03 sum, as signed bytes, to 57 (0x39), so the appended
                    // byte is ~0x39 = 0xC6.
                    for (byte b : newArr) {
                        total += b;
                        backByte[index] = b;
                        index++;

                    }
                    // 末尾追加校验字节
                    backByte[backByte.length - 1] = (byte) ~total;

                    LogUtils.d(Arrays.toString(backByte));
                    LogUtils.d(HexUtil.encodeHexStr(backByte));

                    comand = HexUtil.encodeHexStr(backByte);
                    // Over BLE, bleUtils gets the tree, the list, the index and the total, so it
                    // can carry on with the data and the tree itself.
                    bleUtils.writeData(comand, TYPE_MUSIC_CAMMAND);
                    mLastCommamnd = comand;
                    bleUtils.setTree(tree);
                    bleUtils.setMusicTransferBeanList(mMusicTansferBeanList);
                    bleUtils.setMusicIndex(mMusicIndex);
                    bleUtils.setTotalMusicLenth(mToTallenth);
                } else {
                    String comand1 = "FFFE0126100101";
                    comand1 = comand1 + "0" + target;
                    // Version 2 USB devices use the same command form as BLE; older ones use the
                    // shorter one with a "0" before the slot digit.
                    if (isNewUsbVersion) {
                        comand1 = "FFFE0126100100010" + target;
                    }
                    byte[] newArr = hexStringToBytes(comand1);
                    byte[] backByte = new byte[newArr.length + 1];
                    int index = 0;
                    byte total = 0;
                    for (byte b : newArr) {
                        total += b;
                        backByte[index] = b;
                        index++;

                    }
                    backByte[backByte.length - 1] = (byte) ~total;

                    LogUtils.d(Arrays.toString(backByte));
                    LogUtils.d(HexUtil.encodeHexStr(backByte));

                    comand1 = HexUtil.encodeHexStr(backByte);
                    mCommandFlag = TYPE_MUSIC_CAMMAND;
                    usbService.setTypeCommand(mCommandFlag);
                    writeDatabyUsb(comand1);
                }
            } else {
                // Skipped entries advance the index and recurse, so a run of saved sounds is
                // skipped in one call; past the last entry the tree stage begins.
                mMusicIndex++;
                LogUtils.d("mMusicIndex" + mMusicIndex + "Integer.parseInt(str)" + Integer.parseInt(target));
                LogUtils.d("mMusicTansferBeanList.size()" + mMusicTansferBeanList.size());
                if (mMusicIndex > mMusicTansferBeanList.size() - 1) {
                    mCommandFlag = TYPE_TREE_COMMAND;
                    if (usbService != null) {
                        usbService.setTypeCommand(mCommandFlag);
                    }
                    mMusicIndex = 0;
                    LogUtils.d("写入行为树传输指令");
                    if (!NoBleConnected) {
                        bleUtils.writeData("FFFE012B1001000101C3", 0);
                        LogUtils.d("mComand" + "FFFE012B1001000101C3");
                        mLastCommamnd = "FFFE012B1001000101C3";
                        bleUtils.setTree(tree);
                    } else {
                        writeDatabyUsb(isNewUsbVersion ? "FFFE012B1001000101C3" : "FFFE012B10010101C3");//开始编程
                    }
                } else {
                    sendCommandVoice();
                }
            }
        } catch (Exception e) {
            ToastUtil.showShort(this, R.string.transfererror);
        }

    }


    /**
     * Writes the command bytes to USB and records it for the watchdog; with no USB service nothing
     * is written and mLastCommamnd keeps its old value.
     */
    private void writeDatabyUsb(String comanddata) {
        if (usbService != null) {
            usbService.write(hexStringToBytes(comanddata));
            LogUtils.d("传入的命令" + comanddata);
            mLastCommamnd = comanddata;
            LogUtils.d("传输命令的模式是" + usbService.getTypeCommand());
            LogUtils.d("写入的时间" + System.currentTimeMillis());
        }
    }

    /**
     * Turns hex text into bytes, two characters per byte: "C3" gives 12 << 4 | 3 = 195, stored as
     * the byte -61. Null or empty input returns null; odd length throws RuntimeException.
     */
    private byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        if (hexString.length() % 2 != 0) {
            throw new RuntimeException("Hex  bit string length must be even");
        }
        hexString = hexString.toUpperCase();
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
        }
        return d;
    }


    /**
     * Returns the digit value 0–15, or -1 for a character that is not a hex digit.
     */
    private short charToByte(char c) {

        short b = (short) "0123456789ABCDEF".indexOf(c);
        if (b == -1) {
            b = (short) "0123456789abcdef".indexOf(c);
        }
        return b;
    }

    private static final String TAG = BlockCodingActivity.class.getSimpleName();


    public static void startActivity(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, BlockCodingActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens a saved project: the id starts a GetProjectRequest once the page loads, and isPublic
     * makes saving create a copy.
     */
    public static void startActivity(Context context, int id, String identifer, boolean isPublic, int robotId) {
        Intent intent = new Intent();
        intent.putExtra("projectId", id);
        intent.putExtra("identfier", identifer);
        intent.putExtra("id", robotId);
        intent.putExtra("isPublic", isPublic);
        intent.setClass(context, BlockCodingActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens mission or free mode at a position; -1 selects free programming.
     */
    public static void startActivity(Context context, int position, String identfier, int robotId) {
        Intent intent = new Intent();
        intent.putExtra("POSITION", position);
        intent.putExtra("identfier", identfier);
        intent.putExtra("id", robotId);
        intent.setClass(context, BlockCodingActivity.class);
        context.startActivity(intent);
    }


    /**
     * Opens a mission at a task and sub-task; isBackLastMission is passed to the mission model.
     */
    public static void startActivity(Context context, int position, int subposition, String identfier, int robotId, boolean isBackLastMission) {
        Intent intent = new Intent();
        intent.putExtra("POSITION", position);
        intent.putExtra("BlockCodingActivity Subposition", subposition);
        intent.putExtra("identfier", identfier);
        intent.putExtra("id", robotId);
        intent.putExtra("Back to Last", isBackLastMission);
        intent.setClass(context, BlockCodingActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onRequest() {

    }

    /**
     * Handles server replies by REQUESTCODE. A create reply stores the new project id. A get reply
     * parses the XML and sound attachments, then loads them into the page on the main thread. An
     * update reply warns on code "2201" and dismisses the progress dialog one second later through
     * message 201.
     */
    @Override
    public void onSuccess(String singlescore) {
        Gson gson = new Gson();
        if (REQUESTCODE == CreateProjectRequest.REQUESTCODE) {
            mFirstClick = true;
            LogUtils.d("获得成功的数据的信息是" + singlescore);
            pd.dismiss();
            try {

                CreateProjectModel model = gson.fromJson(singlescore, CreateProjectModel.class);
                mProjectId = model.getData().getId();
                ToastUtil.showShort(this, R.string.savealert);
            } catch (Exception e) {
                ToastUtil.showShort(this, R.string.saveerror);
            }
        } else if (REQUESTCODE == GetProjectRequest.REQUESTCODE) {
            try {
                LogUtils.d("获得的数据" + singlescore);
                ProjectModel projectModel = gson.fromJson(singlescore, ProjectModel.class);
                mRobotId = projectModel.getData().getRobotId();
                String xml = projectModel.getData().getXml();
                // The pattern is six backslashes in the Java literal, a regex for three literal
                // backslashes, so "a\\\b" with three backslashes becomes "ab".
                xml = xml.replaceAll("\\\\\\\\\\\\", "");
                String loadedXml = xml;
                String strAttachment = projectModel.getData().getProjectAttachment();
                strAttachment = strAttachment.replaceAll("\\\\\\\\\\\\", "");
                LogUtils.d("huodede projectAttachment" + strAttachment);
                List<BlockProjectAttachmentBean> projectAttachmentBeanList = new ArrayList<>();
                // Attachment strings shorter than five characters, such as "[]", skip parsing and
                // leave the sound dialog as it is.
                if (!TextUtils.isEmpty(strAttachment) && strAttachment.length() >= 5) {
                    try {
                        JSONArray jsonArray = new JSONArray(strAttachment);
                        for (int index = 0; index < jsonArray.length(); index++) {
                            JSONObject jsonObject1 = jsonArray.getJSONObject(index);
                            // A sound with status 0 only produces a toast and is left out of both
                            // lists.
                            if (jsonObject1.getJSONObject("sound").getInt("status") == 0) {//判断是否要发送sounds
                                String slotId = "" + jsonObject1.getInt("slotId");
                                ToastUtil.showLong(this, R.string.voicedelete);
                            } else {
                                String slotId = jsonObject1.getString("slotId");
                                String name = jsonObject1.getJSONObject("sound").getString("name");
                                String url = jsonObject1.getJSONObject("sound").getString("link");
                                LogUtils.d("url1" + url);
                                BlockProjectAttachmentBean bean = new BlockProjectAttachmentBean();
                                ProjectAttachmentBean projectAttachmentBean = new ProjectAttachmentBean();
                                projectAttachmentBean.soundId = jsonObject1.getJSONObject("sound").getString("id");
                                // The slot id is read as an int and stored as text, so a JSON
                                // value of 3 or "3" both give "3".
                                projectAttachmentBean.slotId = jsonObject1.getInt("slotId") + "";
                                projectAttachmentBean.setUrl(url);
                                projectAttachmentBean.name = name;
                                bean.setSlotId(slotId);
                                bean.setName(name);
                                projectAttachmentBeanList.add(bean);
                                projectAttachment.add(projectAttachmentBean);

                                LogUtils.d("slotId" + slotId + "name" + name);
                                loadedXml = xml;
                            }


                        }
                        // 保留xml
                        xml = loadedXml;
                    } catch (Exception e) {
                        xml = loadedXml;
                    }

                    initSoundDilog();
                }

                findthevoicebeloaded(projectAttachment);

                try {
                    // Blocks the calling thread for 300 ms before queueing the page update.
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                String finalXml = xml;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (projectAttachmentBeanList.size() > 0) {
                            String json = gson.toJson(projectAttachmentBeanList);
                            LogUtils.d("关于声音的信息" + json);
                            mWebView.evaluateJavascript("javascript:loadvoice(" + json + ")", new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {
                                    LogUtils.d("value" + value);
                                }
                            });
                        }
                        mWebView.loadUrl("javascript:setload()");
                        LogUtils.d(finalXml);
                        // JSONObject.quote turns the XML into a quoted, escaped script string, so
                        // quotes and line breaks inside it reach adrloadxml intact.
                        mWebView.evaluateJavascript("adrloadxml(" + JSONObject.quote(String.valueOf(finalXml)) + ")", null);
                    }
                });

            } catch (Exception e) {
            }
        } else if (REQUESTCODE == UpdateProjectRequest.REQUESTCODE) {
            LogUtils.d("~~~~~~~~~~~~~~~~");
            mFirstClick = true;
            GeneralMode generalMode = new Gson().fromJson(singlescore, GeneralMode.class);
            // Code "2201" means the project was not found on the server; the dialog still closes a
            // second later.
            if (generalMode.getCode().equals("2201")) {
                ToastUtil.showLong(this, R.string.projectnotexist);
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtils.d("~~~~~~~~~~~~~~~~");
                    Message message = new Message();
                    message.what = 201;
                    mHandler.sendMessage(message);

                }
            }, 1000);
        }
    }


    //初始化语音包
    public void initSoundDilog() {
        // Creates the sound dialog once with the current attachments and piano sounds; later calls
        // keep the existing dialog.
        if (mSoundDialog == null) {
            mSoundDialog = new SoundDialog(BlockCodingActivity.this, mWebView, mOfficialSoundModel, mUgcSoundBean);
            mSoundDialog.setProjectAttachment(projectAttachment);
            mSoundDialog.setmSpecialSoundsBean(mSpecialBean);
        }
    }


    /**
     * 下载数据库中还没有的项目音效
     *
     * @param projectAttachment
     */
    private void findthevoicebeloaded(List<ProjectAttachmentBean> projectAttachment) {
        // Downloads every attachment whose URL is not yet recorded in DownloadVoiceBean; when the
        // table returns null, every attachment is downloaded, including those with an empty URL.
        try {
            List<DownloadVoiceBean> all = dbManager.findAll(DownloadVoiceBean.class);
            if (all != null) {
                List<String> urls = new ArrayList<>();
                for (DownloadVoiceBean bean : all) {
                    urls.add(bean.getUrl());
                }
                for (ProjectAttachmentBean bean : projectAttachment) {

                    if (TextUtils.isEmpty(bean.getUrl())) {
                        continue;
                    }
                    LogUtils.d("bean.getUrl()" + bean.getUrl());
                    if (!urls.contains(bean.url)) {
                        downloadVoiceFile(bean);
                    }
                }
            } else {
                for (ProjectAttachmentBean bean : projectAttachment) {
                    downloadVoiceFile(bean);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads a clip into the MU folder on external storage, named by the last URL segment:
     * ".../a/voice.mp3" is saved as MU/voice.mp3. Resume and auto-rename are on. On success a
     * DownloadVoiceBean links the sound id to the local path, so a later run finds it, and the run
     * guard is re-armed.
     */
    private void downloadVoiceFile(ProjectAttachmentBean bean) {

        String path = Environment.getExternalStorageDirectory() + "/MU/";
        File dir = new File(path);
        if (!dir.exists()) {
            LogUtils.d("create file");
            dir.mkdirs();
        }
        int i = bean.getUrl().lastIndexOf("/");
        String path1 = bean.getUrl().substring(i + 1);
        LogUtils.d("path" + path1);
        File file = new File(dir, path1);
        path = file.getAbsolutePath();
        RequestParams params = new RequestParams(bean.getUrl());
        params.setAutoResume(true);//设置断点续传
        params.setAutoRename(true);//设置自动重命名
        params.setSaveFilePath(path);
        params.setExecutor(new PriorityExecutor(2, true));//自定义线程池
        params.setCancelFast(false);//是否可以被立即停止.
        x.http().get(params, new org.xutils.common.Callback.ProgressCallback<File>() {
            @Override
            public void onSuccess(File result) {
                LogUtils.d("onSuccess" + result.toString());
                DownloadVoiceBean localBean = new DownloadVoiceBean();
                localBean.localpath = result.getPath();
                localBean.url = bean.url;
                localBean.name = bean.name;
                localBean.setNetId(bean.soundId);
                if (!mFirstClick) {
                    mFirstClick = true;
                }
                try {
                    dbManager.save(localBean);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }
        });
    }

    /**
     * Every failed request shows a network error; only a failed create also closes the progress
     * dialog.
     */
    @Override
    public void onError(String singlescore) {
        ToastUtil.showShort(this, R.string.interneterror);
        if (REQUESTCODE == CreateProjectRequest.REQUESTCODE) {
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
        }
    }

    /**
     * Creates a new project under the name typed in mEtName, with the same screen crop as
     * showprogressDialog. With isMoonBot the row is inserted locally; otherwise a create request
     * is sent and REQUESTCODE set so onSuccess stores the new id.
     */
    private void showSaveDialog() throws Exception {
        mWebView.setDrawingCacheEnabled(false);
        mWebView.setDrawingCacheEnabled(true);
        int height = ScreenUtils.getScreenHeight(this);
        int width = ScreenUtils.getScreenWidth(this);
        Bitmap cache = mWebView.getDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(cache, width / 4, 0, width * 5 / 8, Math.min(height, cache.getHeight()));
        String saveString = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MU/";
        File myCaptureFile = new File(saveString + System.currentTimeMillis() + "ScreenShot.jpg");
        FileUtils.changBitmapToFile(bitmap, myCaptureFile);

        pd = ProgressDialog.show(this, "", getText(R.string.saveing));
        pd.setCanceledOnTouchOutside(true);
        pd.show();
        pd.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mFirstClick = true;
            }
        });
        String strAttachment = "";
        CreateProjectRequest request = new CreateProjectRequest(this);
        // Unlike the update path, this encodes the tree with the platform default charset.
        request.setKeyandValue("behaviorTree", Base64.encodeToString(tree.getBytes(), Base64.DEFAULT));
//            保存项目附带的声音文件

        request.setKeyandValue("name", mEtName.getText().toString().trim());
        if (mSoundDialog != null) {
            this.projectAttachment = mSoundDialog.getProjectAttachment();
            List<ProjectAttachmentBeanToServer> mNowProjectAttachment = new ArrayList<ProjectAttachmentBeanToServer>();
            for (String usedList : mUsedSlotId) {
                for (ProjectAttachmentBean bean : projectAttachment) {
                    if (bean.slotId.equals(usedList)) {
                        ProjectAttachmentBeanToServer beanToServer = new ProjectAttachmentBeanToServer();
                        beanToServer.slotId = bean.slotId;
                        beanToServer.soundId = bean.soundId;
                        if (!mNowProjectAttachment.contains(beanToServer)) {
                            mNowProjectAttachment.add(beanToServer);
                        }
                    }
                }
            }
            if (mNowProjectAttachment.size() != 0) {
                strAttachment = new Gson().toJson(mNowProjectAttachment);
                LogUtils.d("看看保存的附着的语言信息" + strAttachment);
                request.setKeyandValue("projectAttachment", strAttachment);
            }
        }
        if (isMoonBot) {
            ResultBean resultBean = new ResultBean();
            String absolutePath = myCaptureFile.getAbsolutePath();
            resultBean.setProjectImage(absolutePath);
            resultBean.setRobotId(mRobotId);
            resultBean.setXml(xml);
            resultBean.setBehaviorTree(tree);
            resultBean.setName(mEtName.getText().toString().trim());
            resultBean.setProjectAttachment(strAttachment);
            mDaoSession.insert(resultBean);
            ToastUtil.showShort(this, R.string.savetosucess);
            pd.dismiss();


        } else {
            request.setKeyandValue("projectImageFile", myCaptureFile);
            request.setKeyandValue("robotId", mRobotId + "");
            request.setKeyandValue("xml", Base64.encodeToString(xml.getBytes(), Base64.DEFAULT));
            REQUESTCODE = CreateProjectRequest.REQUESTCODE;
            request.send(this);
        }


        // Clearing the name and both strings makes the next save read fresh values from the page.
        mEtName.setText("");
        tree = "";
        xml = "";
    }

    public void onStateChanged(int state) {

    }

    /**
     * @param state
     */
    public void usbConnectStateChanged(int state) {
        // State 0 means the USB device went away: flags cleared, the recorded device removed and
        // the total length reset; state 1 marks the device connected and permitted.
        if (state == 0) {
            mIvConnectMode.setImageResource(R.mipmap.usb);
            mToTallenth = 0;
            Toast.makeText(this, "USB disconnected", Toast.LENGTH_SHORT).show();
            mUsbConnected = false;
            mUsbPermissionAllowed = false;
            ConnectedStateInfo.getInstance().setmUsbDevice(null);
            mUsbConnected = false;
        } else if (state == 1) {
            mIvConnectMode.setImageResource(R.mipmap.usb_2);
            mUsbConnected = true;
            mUsbPermissionAllowed = true;
        }
    }

    public int getRobotId() {
        return mRobotId;
    }

    @Override
    public void onBackPressed() {

        // Back first cancels an upload dialog and clears the sent-sound record, is ignored while
        // the transfer dialog shows, and otherwise closes the drawer or the activity.
        if (pd != null && pd.isShowing()) {
            UsedSlotIdInfo.getInstance().clean();
            pd.dismiss();
            mFirstClick = true;
            return;
        }
        if (mPdTransfer != null && mPdTransfer.isShowing()) {
            return;
        }
        if (mIvBg.getVisibility() == View.VISIBLE) {
            mIvBg.setVisibility(View.GONE);
        }

        if (blockCodingDrawerUtils.isOpen()) {
            blockCodingDrawerUtils.closeDrawer();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The identifier routing runs to wifiStateRun gets the Wi-Fi icon; every other robot
        // re-registers its BLE listeners and refreshes the connection icon.
        if (!identfier.equals("MoonBot")) {
            blestateinitView();
        } else {
            wifiSateinitView();
        }

    }

    private void wifiSateinitView() {
        if (!wifiAdmin.isWifiConnected()) {
            mIvConnectMode.setImageResource(R.mipmap.nowifi);
        } else {
            mIvConnectMode.setImageResource(R.mipmap.wifi);
        }
    }

    /**
     * Registers the BLE state listener and the transfer-finished listener. On finish, the progress
     * dialog completes and closes, counters and the transfer list are reset, and startSendFlag
     * keeps the sent-sound record for the next run.
     */
    private void blestateinitView() {
        bleUtils.cleanlistener();
        bleUtils.setOnBleConnectionStateChangedListenner(new OnBleConnectionStateChangedListenner() {

            @Override
            public void onBleConnectionStateChanged(boolean state) {
                LogUtils.d("连接状态发生变化 BlockCodingActivity");
                initConnectionStateView();
            }
        });
        bleUtils.setOnDataTransferFinishListenner(new OnDataTransferFinishListenner() {
            @Override
            public void onFinish() {
                mPdTransfer.setProgress(100);
                mPdTransfer.dismiss();
                index = 0;
                mMusicIndex = 0;
                mFirstClick = true;

                mPdTransfer.setProgress(0);
                mIsDataTransfer = false;
                mTotalIndex = 0;
                mMusicTansferBeanList.clear();
                bleUtils.setTotalIndex(0);
                bleUtils.setTotalLenth(0);
                bleUtils.setMusicIndex(0);
                startSendFlag = true;
                MobclickAgent.onEvent(instance, "Click_Event_Program_Run_Sucess", Build.DEVICE);
            }
        });
        MobclickAgent.onResume(BlockCodingActivity.this);
        MobclickAgent.onPageStart(getLocalClassName());
        initConnectionStateView();
    }

    /**
     * Sets the icon and the NoBleConnected and USB flags from ConnectedStateInfo: a BLE device
     * clears NoBleConnected, while a USB device or no device sets it. A USB device also reads the
     * protocol version from usbService.
     */
    private void initConnectionStateView() {
        if (objectAnimator != null) {
            objectAnimator.pause();
        }
        ConnectedStateInfo connectedStateInfo = ConnectedStateInfo.getInstance();
        if (connectedStateInfo == null) {
            setTwinkleAnimationShow();
            NoBleConnected = true;
            mUsbConnected = false;
        } else if (ConnectedStateInfo.getInstance().getmConnectedDeviceModel() != null) {
            LogUtils.d("ble");
            // After 1.2 s, bleUtils is told again that this activity owns the connection.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    bleUtils.setAttachedClass(BlockCodingActivity.class.getName());
                    LogUtils.d("shezhi setAttachedClass");
                }
            }, 1200);
            mIvConnectMode.setAlpha(1.0f);
            mIvConnectMode.setImageResource(R.mipmap.bluetooth_on);
            NoBleConnected = false;
        } else {
            if (ConnectedStateInfo.getInstance().getmUsbDevice() != null) {
                isNewUsbVersion = usbService.getMorpxversion() == 2;
                LogUtils.d("usb");
                mIvConnectMode.setImageResource(R.mipmap.usb);
                mUsbConnected = true;
                mUsbPermissionAllowed = true;
            } else {
                LogUtils.d("null");
                setTwinkleAnimationShow();
            }
            NoBleConnected = true;
        }

    }

    private void setTwinkleAnimationShow() {
        mIvConnectMode.setImageResource(R.mipmap.bluetooth_off);
    }

    /**
     * While a transfer runs, pausing leaves everything in place. Otherwise the transfer dialog and
     * list are cleared, analytics paused, and in a private mission the last task status is
     * reported.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (mIsDataTransfer) {
            return;
        }
        if (mPdTransfer != null) {
            mPdTransfer.dismiss();
            mPdTransfer.setProgress(0);
            mMusicTansferBeanList.clear();
        }
        MobclickAgent.onPause(BlockCodingActivity.this);
        MobclickAgent.onPageEnd(getLocalClassName());

        LogUtils.d("mBlockly" + mBlockly + "isPublicProject" + isPublicProject);
        if (!mBlockly) {
            if (!isPublicProject) {
                missionModel.reportLastTaskStatus();
            }
        }
    }

    /**
     * Exposed to the page as "control"; it only logs the count the page passes in.
     */
    class MyJavaScriptInterface {
        @JavascriptInterface
        public void processadrcount(String count) {
            LogUtils.d("processadrcount" + count);
        }

    }

    class MyWebViewClient extends WebViewClient {

        /**
         * Any URL containing pelbevel.com closes the activity; everything else loads in this WebView.
         * Returning true tells the WebView the load was handled here.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.contains("pelbevel.com")) {
                finish();
            } else {
                mWebView.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            super.onPageFinished(view, url);

        }

        /**
         * A load error hides the WebView and shows the retry button, back button and error text;
         * the retry tap in onClick reverses this.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            LogUtils.d("加载失败");
            mWebView.setVisibility(View.GONE);
            mIvNet.setVisibility(View.VISIBLE);
            mIvBackActivity.setVisibility(View.VISIBLE);
            mTvNonet.setVisibility(View.VISIBLE);
        }
    }

    class MyWebChromeClient extends WebChromeClient {
        /**
         * Runs on every progress step; at 100 it loads the project into the page, once per load
         * through mFirstInit. The source is mPreXml with its attachments, else a GetProjectRequest
         * for mProjectId, else the mission script or a default start block, and it then starts the
         * sound picker polling.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            LogUtils.d("看看现在的进度" + newProgress);
            mProgress = newProgress;
            mPb.setProgress(newProgress);

            if (newProgress >= 100) {
                // While the project viewer is open, nothing is loaded, so picking a project there
                // starts a clean load.
                if (projectViewerFragment.isAdded()) {
                    return;
                }

                // On the first completion of a load the sent-sound record is cleared, and after
                // 300 ms the three door images slide off screen.
                if (mFirstInit) {

                    UsedSlotIdInfo.getInstance().clean();
                    //清除已经保存好的数据
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AnimationUtils.hideTranslationXleft(mIvDoorLeft, BlockCodingActivity.this);
                                    AnimationUtils.hideTranslationXRight(mIvRightDoor01, BlockCodingActivity.this);
                                    AnimationUtils.hideTranslationXRight(mIvRightDoor02, BlockCodingActivity.this);
                                }
                            });
                        }
                    }, 300);
                }
                mLayouttoolBar.setBackground(new ColorDrawable(Color.TRANSPARENT));
                if (!TextUtils.isEmpty(mPreXml)) {
                    if (!mFirstInit) {
                        return;
                    }
                    mFirstInit = false;
                    // Removes triple backslashes as in onSuccess; previous attachments and the
                    // dialog's picks are cleared before the new ones are parsed.
                    String xml = mPreXml.replaceAll("\\\\\\\\\\\\", "");
                    String loadedXml = xml;
                    LogUtils.d("huodede projectAttachment" + projectAttachmentStr);
                    List<BlockProjectAttachmentBean> projectAttachmentBeanList = new ArrayList<>();
                    if (mSoundDialog != null) {
                        mSoundDialog.clean();
                    }
                    projectAttachment.clear();
                    if (!TextUtils.isEmpty(projectAttachmentStr)) {
                        try {
                            JSONArray jsonArray = new JSONArray(projectAttachmentStr);
                            for (int index = 0; index < jsonArray.length(); index++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(index);
                                // A sound with status 0 only produces a toast; the rest are added
                                // to both lists.
                                if (jsonObject1.getJSONObject("sound").getInt("status") == 0) {//判断是否要发送sounds
                                    ToastUtil.showLong(BlockCodingActivity.this, R.string.voicedelete);
                                } else {
                                    String slotId = jsonObject1.getString("slotId");
                                    String name = jsonObject1.getJSONObject("sound").getString("name");
                                    String url = jsonObject1.getJSONObject("sound").getString("link");
                                    LogUtils.d("url1" + url);
                                    BlockProjectAttachmentBean bean = new BlockProjectAttachmentBean();
                                    ProjectAttachmentBean projectAttachmentBean = new ProjectAttachmentBean();
                                    projectAttachmentBean.soundId = jsonObject1.getJSONObject("sound").getString("id");
                                    projectAttachmentBean.slotId = jsonObject1.getInt("slotId") + "";
                                    projectAttachmentBean.setUrl(url);
                                    projectAttachmentBean.name = name;
                                    bean.setSlotId(slotId);
                                    bean.setName(name);
                                    projectAttachmentBeanList.add(bean);
                                    projectAttachment.add(projectAttachmentBean);

                                    LogUtils.d("slotId" + slotId + "name" + name);
                                }
                                loadedXml = xml;

                            }
                            // 保留xml
                            xml = loadedXml;
                        } catch (Exception e) {
                            xml = loadedXml;
                        }

                        initSoundDilog();
                    }
                    for (ProjectAttachmentBean bean : projectAttachment) {
                        LogUtils.d("bean.getName()" + bean.getName() + "bean.getUrl()" + bean.getUrl());
                    }
                    findthevoicebeloaded(projectAttachment);
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    String finalXml = xml;
                /*WebiView加载项目map*/
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (projectAttachmentBeanList.size() > 0) {
                                String json = new Gson().toJson(projectAttachmentBeanList);
                                LogUtils.d("有聲音的信息关于声音的信息" + json);
                                mWebView.evaluateJavascript("javascript:loadvoice(" + json + ")", new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String value) {
                                        LogUtils.d("value" + value);
                                    }
                                });
                            }
                            LogUtils.d("導入的XML文件" + finalXml);
                            mWebView.loadUrl("javascript:setload()");
                            mWebView.evaluateJavascript("adrloadxml(" + JSONObject.quote(String.valueOf(finalXml)) + ")", null);
                        }
                    });

                } else if (mProjectId != 0) {
                    if (!mFirstInit) {
                        return;
                    }
                    LogUtils.d("mFirstInit" + mFirstInit);
                    mFirstInit = false;
                    GetProjectRequest request = new GetProjectRequest(BlockCodingActivity.this);
                    request.setKeyandValue("id", "" + mProjectId);
                    request.setmPost(false);
                    request.send(BlockCodingActivity.this);
                    REQUESTCODE = GetProjectRequest.REQUESTCODE;

                } else {

                    // Mission mode injects the mission script for the current position and
                    // sub-position; exceptions are ignored.
                    if (!mBlockly) {
                        if (!mFirstInit) {
                            return;
                        }
                        mFirstInit = false;
                        try {
                            missionModel.injectJs(missionModel.getPosition(), missionModel.getSubPosition());
                        } catch (Exception e) {

                        }
                    } else {
                        if (!mFirstInit) {
                            return;
                        }
                        mFirstInit = false;
                        //1读取XML
                        mWebView.loadUrl("javascript:setload()");
                        String xml;
                        if (!identfier.equals("MoonBot")) {
                            // Default workspace for free mode: one undeletable start block, at
                            // 500,500 for most robots and at 100,100 with a setup/loop block for
                            // the Wi-Fi robot.
                            xml = "<xml xmlns=\"http://www.w3.org/1999/xhtml\"><block type=\"mu_start\" id=\"#1w0RYzuyGz*A}nvQHM~\" deletable=\"false\" x=\"500\" y=\"500\"></block></xml>";
                        } else {
                            xml = "<xml xmlns=\"http://www.w3.org/1999/xhtml\"><block type=\"mu_start\" id=\"#1w0RYzuyGz*A}nvQHM~\" deletable=\"false\" x=\"100\" y=\"100\"><retect recttext=\"start\" class=\"recttext\"></retect><next><block type=\"moonbotcontrols_setuploop\" id=\"$}Agv70ejD_)9N1XSxD=\"  deletable=\"false\"><retect recttext=\"Setup\" class=\"recttext\"></retect><retect recttext=\"Loop\" class=\"recttext\"></retect></block></next></block></xml>";
                        }
                        // With backslashes removed, the XML is embedded in single quotes in the
                        // script URL.
                        xml = xml.replaceAll("\\\\", "");
                        mWebView.loadUrl("javascript:adrloadxml('" + xml + "')");

                    }
                }
                // Starts polling getvoice() every 300 ms, once per completed load.
                mGetVoiceClickForHandler.post(getVoiceClickFor);
            }
        }

        /**
         * Default alert handling is kept.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        /**
         * Replaces the page's prompt with a number input dialog; OK confirms with the trimmed
         * text, cancel cancels the prompt. Returning true tells the WebView the prompt is handled
         * here. The field becomes mEtName.
         */
        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
            AlertDialog.Builder builder = new AlertDialog.Builder(BlockCodingActivity.this);
            View inflate = LayoutInflater.from(BlockCodingActivity.this).inflate(R.layout.dialog_name, null, false);
            TextView tvRecord = (TextView) inflate.findViewById(R.id.dialog_name_tv_recordok);
            TextView tvCancle = (TextView) inflate.findViewById(R.id.dialog_name_tv_cancel);
            TextView tvOK = (TextView) inflate.findViewById(R.id.dialog_name_tv_done);
            mEtName = (EditText) inflate.findViewById(R.id.dialog_name_et_input);
            mEtName.setHint(R.string.pleaseenterthenumber);
            mEtName.setInputType(InputType.TYPE_CLASS_NUMBER);
            tvRecord.setText(getResources().getString(R.string.pleaseenterthenumber));
            tvCancle.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SoundPoolUtils.getInstance(BlockCodingActivity.this).play();
                            result.cancel();
                            mAlertNameDialog.dismiss();
                        }
                    }
            );
            tvOK.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SoundPoolUtils.getInstance(BlockCodingActivity.this).play();
                            result.confirm(mEtName.getText().toString().trim());
                            mAlertNameDialog.dismiss();
                        }
                    }
            );

            builder.setView(inflate);
            mAlertNameDialog = builder.show();
            mAlertNameDialog.setCanceledOnTouchOutside(false);
            return true;
        }
    }

    /**
     * Receives USB serial replies on the main thread and advances the transfer one stage per
     * reply. The weak reference is only used for the CTS/DSR toasts; other fields are read through
     * the outer instance.
     */
    private class MyHandler extends Handler {
        private final WeakReference<BlockCodingActivity> mActivity;

        public MyHandler(BlockCodingActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        /**
         * Each reply counts toward progress and refreshes the watchdog clock. Replies whose hex
         * characters 14–15 read "ee" are ignored in the header and data stages. In the tree data
         * stage, a reply without "ee" there ends the transfer with the success path.
         */
        @Override
        public void handleMessage(Message msg) {
            LogUtils.d("获得反馈的时间" + System.currentTimeMillis());
            mTotalIndex++;
            mLastFeedBackTime = System.currentTimeMillis();
            if (mPdTransfer != null && mPdTransfer.isShowing()) {

                // Progress is replies × 128 / total × 100: with a total of 6400 after 10 replies,
                // 1280 / 6400 × 100 = 20.
                mPdTransfer.setProgress((int) (mTotalIndex * PERBAONUM / mToTallenth * 100));
            }

            // An "ERROR" reply closes the transfer dialog, resets the counters and stops the
            // watchdog.
            if ("ERROR".equals(msg.obj)) {
                if (mPdTransfer != null && mPdTransfer.isShowing()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mPdTransfer.dismiss();
                            ToastUtil.showShort(BlockCodingActivity.this, R.string.transfererror);
                            mTotalIndex = 0;
                            mToTallenth = 0;
                            mPdTransfer.setProgress(0);
                            usbService.lastFeedbackTime=System.currentTimeMillis();
                            mIsDataTransfer=false;
                        }
                    });
                }
            } else {
                switch (msg.what) {
                    case UsbService.MESSAGE_FROM_SERIAL_PORT:
                        String str = (String) msg.obj;
                        LogUtils.d("获得成功的数据反馈" + str);
                        // The first reply to the tree start command sends the header built from
                        // the tree and splits the tree into 128-byte chunks for the next stage.
                        if (mCommandFlag == TYPE_TREE_COMMAND) {
                            if (str.substring(14, 16).equals("ee")) {
                                return;
                            } else {
                                LogUtils.d("获得行为树指令的反馈" + str);
                                byte[] characterBytes;
                                if (isNewUsbVersion) {
                                    characterBytes = BigDataUtils.getCharacterBytesByUsb2(tree, PERBAONUM);
                                } else {
                                    characterBytes = BigDataUtils.getCharacterBytesByUsb(tree, PERBAONUM);
                                }
                                mList = BigDataUtils.getmList(tree, PERBAONUM);
                                mCommandFlag = TYPE_TREE_CHARACTER;
                                usbService.setTypeCommand(mCommandFlag);
                                String s1 = HexUtil.encodeHexStr(characterBytes);
                                writeDatabyUsb(s1);
                            }
                        } else if (mCommandFlag == TYPE_TREE_CHARACTER) {
                            if (str.substring(14, 16).equals("ee")) {
                                return;
                            } else {
                                byte[] dataBytesByte;
                                if (isNewUsbVersion) {
                                    dataBytesByte = BigDataUtils.getDataBytesByteByUsb2(mList, index);
                                } else {
                                    dataBytesByte = BigDataUtils.getDataBytesByteByUsb(mList, index);
                                }

                                String s2 = HexUtil.encodeHexStr(dataBytesByte);
                                writeDatabyUsb(s2);
                                index++;
                                if (index == mList.size()) {
                                    mCommandFlag = TYPE_TREE_DATA;
                                    usbService.setTypeCommand(mCommandFlag);

                                }
                            }
                        } else if (mCommandFlag == TYPE_TREE_DATA) {
                            boolean isError = !str.substring(14, 16).equals("ee");
                            mCommandFlag = TYPE_TREE_OVER;
                            usbService.setTypeCommand(mCommandFlag);
                            if (isError) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        usbService.lastFeedbackTime=0;
                                        if (mPdTransfer != null) {
                                            mPdTransfer.dismiss();

                                        }
                                        index = 0;
                                        mToTallenth = 0;
                                        mTotalIndex = 0;
                                        LogUtils.d("成功了");

                                        //防止重复去掉
                                        mFirstClick = true;
                                        mIsDataTransfer = false;
                                        ToastUtil.showShort(BlockCodingActivity.this, getString(R.string.datetransfersucessfully));
                                        try {
                                            // Sleeps 500 ms on the main thread before showing the
                                            // mission completion dialog in mission mode.
                                            Thread.sleep(500);
                                            if (missionModel != null && !missionModel.isBlockly) {
                                                missionModel.showMissionCompleteDialog();
                                            }
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });

                            }
                        } else if (mCommandFlag == TYPE_MUSIC_CAMMAND) {
                            LogUtils.d("TYPE_MUSIC_CAMMAND");
                            mCommandFlag = TYPE_MUSIC_INFO;
                            usbService.setTypeCommand(mCommandFlag);
                            if (mMusicTansferBeanList.size() == 0) return;
                            byte[] characterBytes;
                            if (isNewUsbVersion) {
                                characterBytes = BigDataUtils.getCharacterBytes2(mMusicTansferBeanList.get(mMusicIndex).mMusicByte);
                            } else {
                                characterBytes = BigDataUtils.getCharacterBytes(mMusicTansferBeanList.get(mMusicIndex).mMusicByte);
                            }
                            mMusicList = BigDataUtils.getMusicList(mMusicTansferBeanList.get(mMusicIndex).mMusicByte);
                            String s1 = HexUtil.encodeHexStr(characterBytes);
                            writeDatabyUsb(s1);
                        } else if (mCommandFlag == TYPE_MUSIC_INFO) {
                            if (str.substring(14, 16).equals("ee")) {
                                return;
                            } else {
                                byte[] dataBytesByte;
                                if (isNewUsbVersion) {
                                    dataBytesByte = BigDataUtils.getDataBytes2(mMusicList, index);
                                } else {
                                    dataBytesByte = BigDataUtils.getDataBytes(mMusicList, index);
                                }

                                String s2 = HexUtil.encodeHexStr(dataBytesByte);
                                writeDatabyUsb(s2);
                                index++;
                                LogUtils.d(" index;" + index);
                                LogUtils.d("mMusicList.size()" + mMusicList.size());
                                // After the clip's last chunk, the next reply moves on to the
                                // following clip or to the tree.
                                if (index == mMusicList.size()) {
                                    LogUtils.d("音乐数据写入完成1");
                                    mCommandFlag = TYPE_MUSIC_DATA;
                                    usbService.setTypeCommand(mCommandFlag);
                                }
                            }


                        } else if (mCommandFlag == TYPE_MUSIC_DATA) {
                            LogUtils.d("音乐数据写入完成2");
                            LogUtils.d("mMusicIndex" + mMusicIndex);
                            LogUtils.d("mMusicTansferBeanList.size()" + mMusicTansferBeanList.size());
                            // With used slots [2, 5], the clip at index 0 is followed by the one
                            // at index 1, and after it the tree start command is sent; the chunk
                            // index returns to 0 either way.
                            if (mMusicIndex >= mUsedSlotId.size() - 1) {
                                mCommandFlag = TYPE_TREE_COMMAND;
                                usbService.setTypeCommand(mCommandFlag);
                                String mComand = "FFFE012B10010101C3";
                                if (isNewUsbVersion) {
                                    mComand = "FFFE012B1001000101C3";
                                }
                                mMusicIndex = 0;
                                LogUtils.d("写入行为树传输指令");
                                writeDatabyUsb(mComand);//开始编程
                            } else {
                                mMusicIndex++;
                                mCommandFlag = TYPE_MUSIC_CAMMAND;
                                usbService.setTypeCommand(mCommandFlag);
                                sendCommandVoice();
                            }
                            index = 0;
                        }
                        break;
                    case UsbService.CTS_CHANGE:
                        Toast.makeText(mActivity.get(), "CTS_CHANGE", Toast.LENGTH_LONG).show();
                        break;
                    case UsbService.DSR_CHANGE:
                        Toast.makeText(mActivity.get(), "DSR_CHANGE", Toast.LENGTH_LONG).show();
                        break;
                    default:
                        break;
                }


            }
        }
    }

    /**
     * Stops the USB service, the polling runnables on both handlers, the watchdog timer and the
     * conversion pool, and clears the static instance.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopService(new Intent(BlockCodingActivity.this, UsbService.class));
        mGetVoiceClickHandler.removeCallbacks(getVoiceClick);
        mGetVoiceClickHandler.removeCallbacks(getVoiceClickFor);
        mGetVoiceClickForHandler.removeCallbacks(getVoiceClickFor);
        timer.cancel();
        executorService.shutdown();
        instance = null;
    }

    /**
     * Exposed as "control1"; its method takes the XML and does nothing with it.
     */
    class MyJavaScriptInterfaceDrupXml {

        @JavascriptInterface
        public void processadrupxml(String xml) {
        }
    }

    /**
     * Exposed as "control2"; its method takes the tree and does nothing with it.
     */
    private class MyJavaScriptInterfaceDrupTree {
        @JavascriptInterface
        public void processadruptree(String tree) {
        }
    }

    /**
     * Asks whether to overwrite the project or save a copy. The listeners set to this activity are
     * replaced below: "save" runs showprogressDialog to update the project, "save copy" opens the
     * name dialog. Closing it in any way hides the background dim.
     */
    private void showModeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_name, null, false);
        TextView tvRecord = (TextView) inflate.findViewById(R.id.dialog_name_tv_recordok);
        TextView tvCancle = (TextView) inflate.findViewById(R.id.dialog_name_tv_cancel);
        TextView tvOK = (TextView) inflate.findViewById(R.id.dialog_name_tv_done);
        mEtName = (EditText) inflate.findViewById(R.id.dialog_name_et_input);
        tvRecord.setText(R.string.pleasechosenmode);
        mEtName.setVisibility(View.GONE);
        tvCancle.setText(R.string.save);
        tvOK.setText(R.string.savecopy);

        tvCancle.setOnClickListener(this);
        tvOK.setOnClickListener(this);
        builder.setView(inflate);
        mAlertNameDialog = builder.show();
        mAlertNameDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        mIvBg.setVisibility(View.VISIBLE);
        tvOK.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SoundPoolUtils.getInstance(BlockCodingActivity.this).play();
                        mAlertNameDialog.dismiss();
                        showNameDialog();
                        mIvBg.setVisibility(View.GONE);

                    }
                }
        );
        tvCancle.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SoundPoolUtils.getInstance(BlockCodingActivity.this).play();
                        showprogressDialog();
                        mAlertNameDialog.dismiss();
                        mIvBg.setVisibility(View.GONE);

                    }
                }
        );
        mAlertNameDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mIvBg.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Asks for a project name, prefilled with the current date and hour from
     * StringUtils.toDateTimeHour; OK runs showSaveDialog to create the project, and any exception
     * it throws is only printed.
     */
    private void showNameDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_name, null, false);
        TextView tvRecord = (TextView) inflate.findViewById(R.id.dialog_name_tv_recordok);
        TextView tvCancle = (TextView) inflate.findViewById(R.id.dialog_name_tv_cancel);
        TextView tvOK = (TextView) inflate.findViewById(R.id.dialog_name_tv_done);
        mEtName = (EditText) inflate.findViewById(R.id.dialog_name_et_input);
        tvRecord.setText(R.string.pleasenameyourproject);
        mEtName.setText(StringUtils.toDateTimeHour(System.currentTimeMillis()));
        tvCancle.setOnClickListener(this);
        tvOK.setOnClickListener(this);
        builder.setView(inflate);
        mAlertNameDialog = builder.show();
        mAlertNameDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        mIvBg.setVisibility(View.VISIBLE);
        mAlertNameDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mIvBg.setVisibility(View.GONE);
            }
        });

        tvOK.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SoundPoolUtils.getInstance(BlockCodingActivity.this).play();
                        mAlertNameDialog.dismiss();
                        try {
                            showSaveDialog();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mIvBg.setVisibility(View.GONE);

                    }
                }
        );
        tvCancle.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SoundPoolUtils.getInstance(BlockCodingActivity.this).play();
                        mAlertNameDialog.dismiss();
                        mIvBg.setVisibility(View.GONE);
                    }
                }
        );
    }


}
