/*
 * Runs a robot control screen with four direction buttons, a connection indicator and a grid of
 * six project slots, switched between an edit state and a run state. setContentView binds the
 * views, wires the BLE, USB and touch listeners, creates six placeholder slots and asks the server
 * for the robot's bindings, which fill slots and recount the voice attachments. In edit state a
 * slot tap opens the project picker, and processData writes the result into the tapped slot and
 * posts the binding. Entering run state uploads the distinct voice attachments, and after that a
 * slot tap sends that slot's behavior tree with its voice references renumbered. The flags
 * isBleConnected and mIsUsbConnection are shared by all handlers and are refreshed from
 * ConnectedStateInfo whenever the screen resumes or USB changes.
 */
package pelbevel.mu.uimodel;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.jude.http.RequestListener;

import java.util.ArrayList;
import java.util.List;

import pelbevel.mu.NetRequest.GetBindProjectRequest;
import pelbevel.mu.R;
import pelbevel.mu.adapter.SpaceBotControlAdapter;
import pelbevel.mu.bean.BindProjectBean;
import pelbevel.mu.bean.MyBindProjectBean;
import pelbevel.mu.listener.OnBleConnectionStateChangedListenner;
import pelbevel.mu.listener.OnDataTransferFinishListenner;
import pelbevel.mu.listener.OnDownloadingListenner;
import pelbevel.mu.listener.OnItemClickListener;
import pelbevel.mu.listener.OnUsbInsetlistener;
import pelbevel.mu.listener.OnUsbpulloutlistenner;
import pelbevel.mu.model.BleUtils;
import pelbevel.mu.model.BlockProjectAttachmentBean;
import pelbevel.mu.model.ConnectedStateInfo;
import pelbevel.mu.model.MusicTransferBean;
import pelbevel.mu.model.ProjectAttachmentBean;
import pelbevel.mu.model.USBUtils;
import pelbevel.mu.netmodel.BindProjectMode;
import pelbevel.mu.service.UsbService;
import pelbevel.mu.ui.activity.BlockCodingActivity;
import pelbevel.mu.ui.activity.LoginAndRegActivity;
import pelbevel.mu.ui.activity.ProjectActivity;
import pelbevel.mu.ui.activity.RemoteControllerActivity;
import pelbevel.mu.ui.activity.RobotConnectBleActivity;
import pelbevel.mu.ui.activity.SpaceBotControlActivity;
import pelbevel.mu.utils.LogUtils;
import pelbevel.mu.utils.SharedPreferenceUtil;
import pelbevel.mu.utils.ToastUtil;
import pelbevel.mu.utils.UpLoadToSpaceBotUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpaceBotControlModel extends UIBaseModel {
    @Bind(R.id.activity_spacebotcontrol_iv_back)
    ImageView mIvBack;
    @Bind(R.id.activity_spacebotcontrol_iv_ble)
    ImageView mIvBle;
    @Bind(R.id.activity_spacebotcontrol_iv_left)
    ImageView mIvLeft;
    @Bind(R.id.activity_spacebotcontrol_iv_down)
    ImageView mIvDown;
    @Bind(R.id.activity_spacebotcontrol_iv_up)
    ImageView mIvUp;
    @Bind(R.id.activity_spacebotcontrol_iv_right)
    ImageView mIvRight;
    @Bind(R.id.activity_spacebotcontrol_recyclerview)
    RecyclerView recyclerView;
    @Bind(R.id.activity_spacebotcontrol_layout_edit)
    RelativeLayout mLayoutEdit;
    @Bind(R.id.activity_spacebotcontrol_layout_run)
    RelativeLayout mLayoutRun;
    @Bind(R.id.activity_spacebotcontrol_tv_edit)
    TextView mTvEdit;
    @Bind(R.id.activity_spacebotcontrol_tv_voice_count)
    TextView mTvCount;
    /**
     * True only while a BLE device is known to be connected. Direction presses go over BLE only
     * when it is set, and the USB and no-connection states clear it.
     */
    private boolean isBleConnected;
    /**
     * Written to BLE on every direction press, just before the direction's tree is handed to
     * bleUtils.setTree.
     */
    String mComandStart = "FFFE012B1001000101C3";
    String mCommandStartI = "FFFE012B10010101C3";
    /**
     * Each direction button sends one of these four fixed strings as its tree, either through
     * bleUtils.setTree or, over USB, through the upload helper.
     */
    String mComandLeft = "MuTree{#B960=01,2,000f,3}X";
    String mComandRight = "MuTree{#B960=01,3,000f,3}X";
    String mComandUp = "MuTree{#B960=02,2,000f,3}X";
    String mCommandDown = "MuTree{#B960=02,3,000f,3}X";
    private boolean mFirstClick;
    private String mLastCommamnd;
    private USBUtils usbUtils;
    private int robotId;
    private boolean isNewUsbVersion;
    private int index;
    private static final int PERBAONUM = 128;

    private ObjectAnimator objectAnimator;
    private UsbService usbService;
    private String tree;
    private int mCommandFlag;
    private boolean mIsUsbConnection;
    private List<byte[]> mList;
    /**
     * Set when a BLE direction press starts a send and cleared by the data-transfer-finish
     * listener. While it is set, further BLE presses send nothing.
     */
    boolean isDataTransfering = false;
    private boolean mNoConnection;
    private ArrayList<MusicTransferBean> mMusicTansferBeanList = new ArrayList<>();
    private ArrayList<int[]> mMusicList = new ArrayList<>();
    /**
     * One bean per grid position, created in setContentView with ids 0 to 5. Server slot ids map
     * onto it by subtracting 4, and processData adds 4 back when posting.
     */
    List<MyBindProjectBean> mBindList = new ArrayList<>();
    /**
     * Read from the activity intent's "id" extra and passed to the connect screen. It is separate
     * from robotId, which setRobotId sets and the bindings request sends.
     */
    private int mRobotId;
    /**
     * False means edit state, where slot taps pick projects; true means run state, where slot taps
     * send trees. The upload helper's downloading callback also resets it to false.
     */
    boolean mIsRunState;
    /**
     * The slot last tapped in edit state; processData writes the returned project into this
     * position.
     */
    int mSelectPosition;
    private static final int REQUESTCODE = 200;
    SpaceBotControlAdapter spaceBotControlAdapter;
    private BleUtils bleUtils;
    /**
     * These pieces build the upload tree, and mTreeCon plus a slot number is also how a voice
     * reference is found inside a slot's behavior tree. For example, two attachments give
     * "MuTree{#B9B0=01#B9B0=02}X".
     */
    String mTreeStart = "MuTree{";
    String mTreeEnd = "}X";
    String mTreeCon = "#B9B0=0";
    String myTree;
    /**
     * Rebuilt by countVoiceAttachment with one entry for each configured sound, and unlike
     * projectAttachment it keeps duplicates.
     */
    List<BlockProjectAttachmentBean> mBlockList = new ArrayList<>();
    /**
     * The distinct voice attachments across all slots, matched by sound id. countVoiceAttachment
     * rebuilds it, entering run state renumbers its slotIds from 1, and run-state taps look up
     * those numbers.
     */
    public List<ProjectAttachmentBean> projectAttachment = new ArrayList<>();
    private int mToTallenth;
    private int mTotalIndex;
    private int mMusicIndex;


    /**
     * Builds the upload helper and registers its downloading callback, which returns the screen to
     * edit state. The callback writes to mTvEdit, which is bound only in setContentView, so
     * setContentView must run before any download starts.
     */
    public SpaceBotControlModel(Context context) {
        super(context);
        mContext = context;
        upLoadToSpaceBotUtils=new UpLoadToSpaceBotUtils(mContext);
        upLoadToSpaceBotUtils.setOnDownloadingListenner(new OnDownloadingListenner() {
            @Override
            public void onDownloading() {
                mIsRunState=false;
                mTvEdit.setText(R.string.edit);
            }
        });

    }

    Context mContext;
    UpLoadToSpaceBotUtils upLoadToSpaceBotUtils;

    @Override
    public void setContentView(View view) throws Exception {
        // Fills the @Bind fields. initView and all later steps read them, so binding has to come
        // first.
        ButterKnife.bind(this, view);
        initView();
        // The upload helper gets this dialog, and the BLE finish listener in initConnection
        // dismisses it, so it must exist before initConnection runs.
        mPdTransfer = new ProgressDialog(mContext);
        mPdTransfer.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        upLoadToSpaceBotUtils.setmPdTransfer(mPdTransfer);

        initConnection();
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
        recyclerView.setLayoutManager(layoutManager);
        spaceBotControlAdapter = new SpaceBotControlAdapter(mContext);
        recyclerView.setAdapter(spaceBotControlAdapter);
        // Placeholder slots with ids 0 to 5, so every grid position already has a bean before
        // server data or processData writes into it.
        for (int i = 0; i < 6; i++) {
            MyBindProjectBean myBindProjectBean = new MyBindProjectBean();
            myBindProjectBean.setId(i);
            mBindList.add(myBindProjectBean);
        }

        GetBindProjectRequest getBindProjectRequest = new GetBindProjectRequest(mContext);
        // robotId comes from setRobotId; if that has not been called yet, the request carries 0.
        getBindProjectRequest.setKeyandValue("robotId", "" + robotId );
        getBindProjectRequest.setmPost(false);
        getBindProjectRequest.send(new RequestListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    LogUtils.d("获得的数据" + response);
                    Gson gson = new Gson();
                    BindProjectBean bindProjectBean = gson.fromJson(response, BindProjectBean.class);
                    List<BindProjectBean.DataBean.UserControlsBean> userControlsBeans = bindProjectBean.getData().getUserControls();
                    for (BindProjectBean.DataBean.UserControlsBean user : userControlsBeans) {
                        int soltId = user.getSoltId();
                        MyBindProjectBean bean = mBindList.get(soltId - 4);
                        bean.setName(user.getName());
                        bean.setAttachment(user.getAttachment());
                        bean.setBehaviorTree(user.getBehaviorTree());
                        bean.setRobotId(user.getRobotId());
                        bean.setProjectId(user.getProjectId());
                    }
                    // The adapter receives the list only here and in processData. The recount that
                    // follows updates the "n/8" label.
                    spaceBotControlAdapter.setmList(mBindList);
                    countVoiceAttachment();


                } catch (Exception e) {
                }
            }

            @Override
            public void onError(String error) {

            }

            @Override
            public void onRequest() {

            }
        });
        spaceBotControlAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // In edit state the tapped position is remembered for processData. With no stored
                // token the login screen opens; otherwise the project picker opens for a result,
                // with the "from console" flag set.
                if (!mIsRunState) {
                    mSelectPosition = position;
                    if (TextUtils.isEmpty(SharedPreferenceUtil.getInstance(mContext).getString("token", ""))) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, LoginAndRegActivity.class);
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(mContext, ProjectActivity.class);
                        intent.putExtra("from console", true);
                        ((AppCompatActivity) mContext).startActivityForResult(intent, REQUESTCODE);
                    }
                } else {
                    // Run state: a slot with no behavior tree does nothing. Otherwise each
                    // configured voice reference in its tree is rewritten to the slot number its
                    // sound received when run state was entered.
                    MyBindProjectBean myBindProjectBean = mBindList.get(position);
                    String behaviorTree = myBindProjectBean.getBehaviorTree();
                    LogUtils.d("原来的" + behaviorTree);
                    if (!TextUtils.isEmpty(behaviorTree)) {
                        String mBehaviorTree = behaviorTree;


                        List<ProjectAttachmentBean> projectAttachmentBeans = new ArrayList<>();

                        String attachment = myBindProjectBean.getAttachment();
                        if (!TextUtils.isEmpty(attachment)) {
                            try {

                                JSONArray jsonArray = new JSONArray(attachment);

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    int status = jsonObject.getJSONObject("sound").getInt("status");

                                    /**
                                     * status == 0表示没有配置过语音数据
                                     *status == 1表示之前已经配置过了
                                     */
                                    if (status == 0) {
                                        continue;
                                    }

                                    String slotIdOrign = "" + jsonObject.getString("slotId");
                                    String name = jsonObject.getJSONObject("sound").getString("name");
                                    String url1 = jsonObject.getJSONObject("sound").getString("link");
                                    LogUtils.d("url1" + url1);

                                    ProjectAttachmentBean projectAttachmentBean = new ProjectAttachmentBean();
                                    String soundId = jsonObject.getJSONObject("sound").getString("id");
                                    projectAttachmentBean.soundId = soundId;
                                    // projectAttachment holds each sound id only once, so at most
                                    // one entry matches and supplies the new slot number.
                                    for (ProjectAttachmentBean projectAttachmentami : projectAttachment) {
                                        if (projectAttachmentami.getSoundId().equals(projectAttachmentBean.soundId)) {
                                            projectAttachmentBean.slotId = projectAttachmentami.slotId;
                                            LogUtils.d("bean1.slotId" + projectAttachmentBean.slotId);
                                        }

                                    }
                                    slotIdOrign = "" + jsonObject.getInt("slotId");
                                    LogUtils.d("slotIdOrign" + slotIdOrign);
                                    // The "@" marks a reference that has already been rewritten,
                                    // so a later attachment cannot match it again. Example: slot 1
                                    // maps to 2 and slot 2 maps to 1. "#B9B0=01" becomes
                                    // "#B9B0=0@2", so the next replace of "#B9B0=02" skips it.
                                    mBehaviorTree = mBehaviorTree.replace(mTreeCon + slotIdOrign, mTreeCon + "@" + projectAttachmentBean.slotId);
                                    LogUtils.d("mBehaviorTree" + mBehaviorTree);
                                    projectAttachmentBean.setUrl(url1);
                                    projectAttachmentBean.name = name;
                                    projectAttachmentBeans.add(projectAttachmentBean);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        LogUtils.d("mBehaviorTree" + mBehaviorTree);
                        // Removes the markers only after every rewrite is done; "@" has no special
                        // meaning as a regex, so it matches literally.
                        String tree=mBehaviorTree.replaceAll("@","");
                        LogUtils.d("替换之后的"+tree);
                        // Sent even if the JSON failed to parse. A JSONException stops the
                        // rewriting at that entry, but the rewrites already made are kept.
                        upLoadToSpaceBotUtils.sendMessagetoSpaceBot(tree);

                    }

                }


            }
        });
        LogUtils.d("spaceBotControlAdapter.getItemCount()" + spaceBotControlAdapter.getItemCount());
    }

    /**
     * Walks every slot's attachment JSON, skips sounds with status 0, and adds each remaining
     * sound to mBlockList. It adds a sound to projectAttachment only the first time its sound id
     * appears, so a sound used by two slots counts once. The try is inside the loop over slots, so
     * bad JSON in one slot stops only that slot's entries.
     */
    private void countVoiceAttachment() {
        mBlockList.clear();
        projectAttachment.clear();

        for (MyBindProjectBean myBindProjectBean : mBindList) {
            String attachment = myBindProjectBean.getAttachment();
            if (!TextUtils.isEmpty(attachment)) {
                try {
                    JSONArray jsonArray = new JSONArray(attachment);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        int status = jsonObject.getJSONObject("sound").getInt("status");

                        /**
                         * status == 0表示没有配置过语音数据
                         *status == 1表示之前已经配置过了
                         */
                        if (status == 0) {
                            continue;
                        }

                        String slotId = jsonObject.getString("slotId");
                        String name = jsonObject.getJSONObject("sound").getString("name");
                        String url1 = jsonObject.getJSONObject("sound").getString("link");
                        LogUtils.d("url1" + url1);

                        BlockProjectAttachmentBean blockProjectAttachmentBean = new BlockProjectAttachmentBean();
                        ProjectAttachmentBean projectAttachmentBean = new ProjectAttachmentBean();
                        String soundId = jsonObject.getJSONObject("sound").getString("id");
                        projectAttachmentBean.soundId = soundId;
                        // This is the attachment's own slot number. Entering run state replaces it
                        // with a new number from 1 to n.
                        projectAttachmentBean.slotId = "" + jsonObject.getInt("slotId");
                        projectAttachmentBean.setUrl(url1);
                        projectAttachmentBean.name = name;
                        blockProjectAttachmentBean.setSlotId(slotId);
                        blockProjectAttachmentBean.setName(name);
                        mBlockList.add(blockProjectAttachmentBean);
                        boolean haveRepeated = false;
                        for (ProjectAttachmentBean projectAttachmentami : projectAttachment) {
                            if (projectAttachmentami.getSoundId().equals(projectAttachmentBean.soundId)) {
                                haveRepeated = true;
                                break;
                            }
                        }

                        if (!haveRepeated) {
                            projectAttachment.add(projectAttachmentBean);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Shows the count of distinct sounds against the limit of 8, for example "3/8", and warns
        // when the count is above 8. Entering run state blocks in that case.
        mTvCount.setText(projectAttachment.size() + "/8");
        if (projectAttachment.size() > 8) {
            ToastUtil.showShort(mContext, R.string.thevoiceistoolong);
        }


    }


    /**
     * BleUtils is obtained through getInstanse and its listeners are cleared before this screen
     * registers its own. The BLE finish listener here replaces the upload helper's listener, as
     * its existing comment explains.
     */
    private void initConnection() {
        bleUtils = BleUtils.getInstanse(mContext);
        bleUtils.cleanlistener();
        bleUtils.setMissionModel(null);
        bleUtils.setOnDataTransferFinishListenner(new OnDataTransferFinishListenner() {
            @Override
            public void onFinish() {
               // Allows BLE direction sending again on the next press. This replaces the
               // upload helper's own listener, so its dialog is closed here too, which ends a
               // slot's transfer.
               isDataTransfering=false;
               mPdTransfer.dismiss();
            }
        });
        bleUtils.setOnBleConnectionStateChangedListenner(new OnBleConnectionStateChangedListenner() {
            @Override
            public void onBleConnectionStateChanged(boolean isConnected) {
                // Ignores the isConnected argument and checks the connected device model instead.
                // When there is none, mIvBle's alpha goes from 0 to 1 and back every 500 ms
                // without end. The animator is created once and reused. When a device is present,
                // the blinking pauses at full alpha.
                if (bleUtils.getmConnectedStateInfo().getmConnectedDeviceModel() == null) {
                    isBleConnected=false;
                    if (objectAnimator == null) {
                        objectAnimator = ObjectAnimator.ofFloat(mIvBle, "alpha", 0f, 1f);
                        objectAnimator.setDuration(500);
                        objectAnimator.setRepeatMode(ValueAnimator.REVERSE);
                        objectAnimator.setRepeatCount(Animation.INFINITE);
                    }
                    objectAnimator.start();
                } else {
                    isBleConnected = true;
                    if (objectAnimator != null) {
                        objectAnimator.pause();
                    }
                    mIvBle.setAlpha(1f);
                }


            }
        });

        // All remaining setup sits in one try whose exception is dropped, so a failure partway
        // skips every later step. For example, the USB listeners are registered only if the
        // earlier steps succeed.
        try {
            isBleConnected=bleUtils.getmConnectedStateInfo().getmConnectedDeviceModel() != null;
        Intent intent = ((AppCompatActivity) mContext).getIntent();
        mRobotId = intent.getIntExtra("id", 0);
            if (bleUtils.getmConnectedStateInfo().getmConnectedDeviceModel() == null) {
                    isBleConnected=false;
                    objectAnimator = ObjectAnimator.ofFloat(mIvBle, "alpha", 0f, 1f);
                    objectAnimator.setDuration(500);
                    objectAnimator.setRepeatMode(ValueAnimator.REVERSE);
                    objectAnimator.setRepeatCount(Animation.INFINITE);
                    objectAnimator.start();
                }


        // Replaces the click listener that initView set on mIvBle, because setContentView calls
        // initView before initConnection.
        mIvBle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With neither connection, opens the connect screen, passing the origin class name
                // and mRobotId.
                if(! ( isBleConnected ||  mIsUsbConnection))
                {
                    Intent intent=new Intent();
                    intent.setClass(mContext,RobotConnectBleActivity.class);
                    intent.putExtra("origin_class",RemoteControllerActivity.class.getSimpleName());
                    intent.putExtra("id",mRobotId);
                    mContext.startActivity(intent);
                    return;
                }



                // On a BLE connection, asks for confirmation, then disconnects and starts the
                // blinking. It clears the flag itself instead of waiting for the state callback.
                // On a USB connection it only shows a message.
                if (isBleConnected) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle(R.string.disconnectbluetoothconnection);
                    builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            bleUtils.mBluetoothLeService.disconnect();
                            if (objectAnimator == null) {
                                objectAnimator = ObjectAnimator.ofFloat(mIvBle, "alpha", 0f, 1f);
                                objectAnimator.setDuration(500);
                                objectAnimator.setRepeatMode(ValueAnimator.REVERSE);
                                objectAnimator.setRepeatCount(Animation.INFINITE);
                            }
                            objectAnimator.start();
                            isBleConnected = false;
                            dialog.dismiss();
                        }
                    });

                    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    builder.show();
                } else {
                   ToastUtil.showShort(mContext,R.string.usbhaveconnected);
                }

            }
        });
        // Both USB insertion and removal re-read the whole connection state through
        // initViewConnectState.
        usbUtils = USBUtils.getInstance(mContext);
        usbUtils.cleanListenner();
        usbUtils.setOnUsbInsetlistener(new OnUsbInsetlistener() {
            @Override
            public void usbInsert() {
                initViewConnectState();
            }
        });
        usbUtils.setOnUsbpulloutlistenner(new OnUsbpulloutlistenner() {
            @Override
            public void usbPullout() {
                initViewConnectState();
            }
        });
        usbUtils.setAttachedClass(BlockCodingActivity.class.getName());
        // This cast requires the context to be a SpaceBotControlActivity; otherwise the exception
        // is swallowed by the surrounding catch.
        usbUtils.setAppCompatActivity((SpaceBotControlActivity) mContext);
        } catch (Exception e) {
        }

    }


    /**
     * Registers this model as the click listener for eight views and adds press handling to the
     * four direction buttons. Each touch listener returns true, which consumes the touch, so the
     * click listener does not fire for those four buttons.
     */
    @Override
    void initView() throws Exception {
        mIvBack.setOnClickListener(this);
        mIvBle.setOnClickListener(this);
        mIvDown.setOnClickListener(this);
        mIvUp.setOnClickListener(this);
        mIvRight.setOnClickListener(this);
        mIvLeft.setOnClickListener(this);
        mLayoutEdit.setOnClickListener(this);
        mLayoutRun.setOnClickListener(this);


        mIvUp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    //当手指按下的时候
                    case MotionEvent.ACTION_DOWN:
                        LogUtils.d("isBleConnected"+isBleConnected);
                        // BLE is checked first: the start command is written, the tree is handed
                        // over and a send is marked as running until the finish listener clears
                        // it. If BLE is connected but busy, the USB branch is false too, so the
                        // press sends nothing.
                        if (isBleConnected && !isDataTransfering) {
                            bleUtils.writeData(mComandStart, 0);
                            bleUtils.setTree(mComandUp);
                            isDataTransfering=true;
                        }else if(mIsUsbConnection){
                            tree=mComandUp;
                            startSend();
                        }
                        // The pressed look is set by hand because the listener consumes the event.
                        v.setPressed(true);

                        break;
                    //当手指移动的时候
                    case MotionEvent.ACTION_MOVE:

                        break;
                    //当手指抬起的时候
                    case MotionEvent.ACTION_UP:
                        if(mIsUsbConnection){

                        }else if (isBleConnected) {

                        }
                        v.setPressed(false);
                        break;
                }

                return true;
            }
        });


        mIvDown.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    //当手指按下的时候
                    case MotionEvent.ACTION_DOWN:
                        // Same flow as the up button, sending mCommandDown.
                        if (isBleConnected && !isDataTransfering) {
                            bleUtils.writeData(mComandStart, 0);
                            bleUtils.setTree(mCommandDown);
                            isDataTransfering=true;
                        }else if(mIsUsbConnection){
                            tree=mCommandDown;
                            startSend();
                        }
                        v.setPressed(true);

                        break;
                    //当手指移动的时候
                    case MotionEvent.ACTION_MOVE:

                        break;
                    //当手指抬起的时候
                    case MotionEvent.ACTION_UP:
                        if(mIsUsbConnection){

                        }else if (isBleConnected) {

                        }
                        v.setPressed(false);
                        break;
                }

                return true;
            }
        });

        mIvLeft.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    //当手指按下的时候
                    case MotionEvent.ACTION_DOWN:
                        // Same flow as the up button, sending mComandLeft.
                        if (isBleConnected && !isDataTransfering) {
                            bleUtils.writeData(mComandStart, 0);
                            bleUtils.setTree(mComandLeft);
                            isDataTransfering=true;
                        }else if(mIsUsbConnection){
                            tree=mComandLeft;
                            startSend();
                        }
                        v.setPressed(true);

                        break;
                    //当手指移动的时候
                    case MotionEvent.ACTION_MOVE:

                        break;
                    //当手指抬起的时候
                    case MotionEvent.ACTION_UP:
                        if(mIsUsbConnection){

                        }else if (isBleConnected) {

                        }
                        v.setPressed(false);
                        break;
                }

                return true;
            }
        });

        mIvRight.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    //当手指按下的时候
                    case MotionEvent.ACTION_DOWN:
                        // Same flow as the up button, sending mComandRight.
                        if (isBleConnected && !isDataTransfering) {
                            bleUtils.writeData(mComandStart, 0);
                            bleUtils.setTree(mComandRight);
                            isDataTransfering=true;
                        }else if(mIsUsbConnection){
                            tree=mComandRight;
                            startSend();
                        }
                        v.setPressed(true);
                        break;
                    //当手指移动的时候
                    case MotionEvent.ACTION_MOVE:

                        break;
                    //当手指抬起的时候
                    case MotionEvent.ACTION_UP:
                        if(mIsUsbConnection){

                        }else if (isBleConnected) {

                        }
                        v.setPressed(false);
                        break;
                }

                return true;
            }
        });
    }

    ProgressDialog mPdTransfer;

    /**
     * Sends whatever direction tree the last USB press stored in tree, through the upload helper.
     */
    private void startSend() {
        upLoadToSpaceBotUtils.sendMessagetoSpaceBot(tree);
    }


    @Override
    public void initData() throws Exception {

    }

    @Override
    public void initHuancun() throws Exception {

    }

    @Override
    protected void processJson(String response) {

    }

    @Override
    protected void processErrorJson(String response) {

    }

    /**
     * Called when the screen is destroyed: stops the upload helper's watchdog timer.
     */
    public void onDestroy() {
        upLoadToSpaceBotUtils.cancelTimer();
    }

    /**
     * Re-reads the connection state each time the screen returns, for example after the connect
     * screen closes.
     */
    @Override
    public void onResume() throws Exception {

        initViewConnectState();

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_spacebotcontrol_iv_back:
                ((AppCompatActivity)mContext).finish();
                break;


            case R.id.activity_spacebotcontrol_layout_edit:
                // In run state the button only switches back to edit; nothing is sent.
                if (mIsRunState) {
                    mTvEdit.setText(R.string.edit);
                    mIsRunState = false;
                    return;
                }

                // Run state requires a BLE or USB connection; without one, the connect screen
                // opens instead.
                if (!(isBleConnected || mIsUsbConnection)) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, RobotConnectBleActivity.class);
                    intent.putExtra("origin_class", RemoteControllerActivity.class.getSimpleName());
                    intent.putExtra("id", mRobotId);
                    mContext.startActivity(intent);
                    return;
                }


                // Recounts first, so the limit check sees the slots as they are now.
                countVoiceAttachment();
                if(projectAttachment.size()>8){
                    ToastUtil.showShort(mContext,R.string.thevoiceistoolong);
                    return;
                }
                mTvEdit.setText(R.string.run);
                mIsRunState = true;
                myTree = mTreeStart;
                int slotIndex = 0;
                // Renumbers the distinct sounds from 1 in list order and appends one reference for
                // each. With three sounds the tree is "MuTree{#B9B0=01#B9B0=02#B9B0=03}X". Later
                // run-state taps map each slot's references to these numbers.
                for (ProjectAttachmentBean projectAttachmentBean : projectAttachment) {
                    LogUtils.d("bean.getName()" + projectAttachmentBean.getName() + "bean.getName()" + projectAttachmentBean.getSoundId());
                    slotIndex++;
                    projectAttachmentBean.setSlotId("" + (slotIndex));
                    projectAttachmentBean.setHaveSaved(false);
                    myTree += (mTreeCon + slotIndex);
                }
                myTree += mTreeEnd;
                LogUtils.d("myTree" + myTree);


                // Run state is already set at this point; the helper's downloading callback can
                // return the screen to edit.
                upLoadToSpaceBotUtils.sendMessagetoSpaceBot(myTree,projectAttachment);


                break;
        }
    }

    /**
     * Derives every flag from ConnectedStateInfo. With no BLE device and no USB device it blinks
     * the indicator and clears both flags. If both are present, the BLE branch wins because it is
     * checked first. The USB branch shows the USB icon at full alpha.
     */
    private void initViewConnectState() {

        if (objectAnimator != null) {
            objectAnimator.pause();
        }
        if (ConnectedStateInfo.getInstance().getmConnectedDeviceModel() == null && ConnectedStateInfo.getInstance().getmUsbDevice() == null) {
            LogUtils.d("no");
            if (objectAnimator == null) {
                objectAnimator = ObjectAnimator.ofFloat(mIvBle, "alpha", 0f, 1f);
                objectAnimator.setDuration(500);
                objectAnimator.setRepeatMode(ValueAnimator.REVERSE);
                objectAnimator.setRepeatCount(Animation.INFINITE);
            }
            objectAnimator.start();
            mNoConnection = true;
            mIsUsbConnection=false;
            isBleConnected=false;
        } else if (ConnectedStateInfo.getInstance().getmConnectedDeviceModel() != null) {
            // BlockCodingActivity's class name is set as the attached class on the BLE helper, in
            // the same way initConnection sets it on the USB helper.
            bleUtils.setAttachedClass(BlockCodingActivity.class.getName());
            LogUtils.d("ble");
            if (objectAnimator != null) {
                objectAnimator.pause();
            }

            mIvBle.setAlpha(1f);
            mIvBle.setImageResource(R.drawable.drawableble);
            isBleConnected=true;
            mNoConnection=false;
            mIsUsbConnection=false;

        }
        else if (ConnectedStateInfo.getInstance().getmUsbDevice()!= null) {
            LogUtils.d(" usb");
            if (objectAnimator != null) {
                objectAnimator.pause();
            }
           mIvBle.setAlpha(1f);
            mIvBle.setImageResource(R.drawable.drawableusb);
            mNoConnection=false;
            mIsUsbConnection=true;
            isBleConnected=false;

        }

    }


    /**
     * Fills the slot at mSelectPosition from the picker's extras (int extras default to 0),
     * refreshes the grid, and posts the binding with soltId set to the position plus 4. Position 2
     * is posted as 6, which onSuccess maps back to position 2. It then recounts the voice
     * attachments.
     */
    public void processData(Intent intent) {
        int projectID = intent.getIntExtra("ProjectID", 0);
        String mProjectName = intent.getStringExtra("project name");
        int id = intent.getIntExtra("id", 0);
        String behaviorTree = intent.getStringExtra("Get Tree");
        String xml = intent.getStringExtra("xml");
        String attachment = intent.getStringExtra("attachment");

        MyBindProjectBean bindProjectBean = mBindList.get(mSelectPosition);
        bindProjectBean.setRobotId(id);
        bindProjectBean.setName(mProjectName);
        bindProjectBean.setProjectId(projectID);
        bindProjectBean.setBehaviorTree(behaviorTree);
        bindProjectBean.setAttachment(attachment);
        bindProjectBean.setXml(xml);

        spaceBotControlAdapter.setmList(mBindList);


        LogUtils.d("projectID" + projectID);
        LogUtils.d("mProjectName" + mProjectName);


        BindProjectMode bindProjectMode = new BindProjectMode(mContext);
        bindProjectMode.setKeyAndValue("name", mProjectName);
        bindProjectMode.setKeyAndValue("projectId", "" + projectID);
        bindProjectMode.setKeyAndValue("robotId", "" + id);
        bindProjectMode.setKeyAndValue("soltId", "" + (mSelectPosition + 4));
        bindProjectMode.send();
        countVoiceAttachment();
    }

    /**
     * Must be called before setContentView, which sends this id with the bindings request.
     */
    public void setRobotId(int robotId) {
        this.robotId = robotId;
    }
}
