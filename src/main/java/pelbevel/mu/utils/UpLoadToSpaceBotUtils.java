/*
 * Uploads a behavior tree and the audio clips attached to numbered slots to a SpaceBot, over
 * Bluetooth through BleUtils or over USB serial through UsbService, with progress shown in a
 * supplied dialog. A send first compares the attachments with the slots recorded in
 * UsedSlotIdInfo; if all match, only the tree goes out, otherwise slots 1 to 8 are converted to
 * 8-bit samples on a thread pool and other slots get one-value placeholders. Once every attachment
 * has an entry, sendCommandVoice walks the list clip by clip and then issues the tree start
 * command. On USB, MyHandler moves the mCommandFlag state machine one step per device reply, while
 * an 800 ms timer resends the last command after 2 s of silence and gives up after repeated
 * timeouts. setmPdTransfer must be called before any send, and the context must be an
 * AppCompatActivity.
 */
package pelbevel.mu.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;

import cafe.adriel.androidaudioconverter.AndroidAudioConverter;
import cafe.adriel.androidaudioconverter.callback.IConvertCallback;
import cafe.adriel.androidaudioconverter.model.AudioFormat;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import pelbevel.mu.MyApplication;
import pelbevel.mu.R;
import pelbevel.mu.listener.OnDataTransferFinishListenner;
import pelbevel.mu.listener.OnDownloadingListenner;
import pelbevel.mu.listener.OnUsbInsetlistener;
import pelbevel.mu.model.BleUtils;
import pelbevel.mu.model.ConnectedStateInfo;
import pelbevel.mu.model.DownloadVoiceBean;
import pelbevel.mu.model.MusicTransferBean;
import pelbevel.mu.model.ProjectAttachmentBean;
import pelbevel.mu.model.RecoderBean;
import pelbevel.mu.model.USBUtils;
import pelbevel.mu.model.UsedSlotIdInfo;
import pelbevel.mu.service.UsbService;
import pelbevel.mu.ui.activity.BlockCodingActivity;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 该工具类负责把行为树和音频上传到 SpaceBot
 */
public class UpLoadToSpaceBotUtils {
    /**
     * Packet size passed to BigDataUtils when the tree is split for USB; the same 512 appears as a
     * literal in the BLE total-length estimate.
     */
    private static final int PERBAONUM = 512;// 每包的长度
    /**
     * Must be an AppCompatActivity, because every UI update in this class casts it to post work
     * with runOnUiThread.
     */
    Context mContext;
    BleUtils bleUtils;
    /**
     * 判断是否是蓝牙连接
     */
    private boolean mIsBleConnected;
    USBUtils usbUtils;
    /**
     * Incremented once for every message MyHandler receives, whatever its content; each reply
     * counts as 128 units of mToTallenth for the progress bar. It is reset on dismiss, on error
     * and on timeout.
     */
    private int mTotalIndex;// 已经传入的数据的个数
    private String tree;//行为树指令数据
    /**
     * Chunk cursor shared by the tree stage (flag 1) and the clip stage (flag 5); it is set back
     * to 0 after each clip (flag 6) and on dismiss, so every stage starts at chunk 0.
     */
    private int index;//用来标识发送到第几个指令流
    /**
     * Position in mMusicTansferBeanList of the clip being sent; the BLE path copies it into
     * bleUtils so that side can continue the sequence.
     */
    private int mMusicIndex;//正在发送第几个音乐
    /**
     * 数据库管理器
     */
    DbManager dbManager;
    /**
     * 传送数据的总长度
     */
    private int mToTallenth;
    /**
     * 是否是第一次点击。
     */
    private boolean mFirstClick;

    /**
     * USB 是否为新版本（版本号为 2）。
     */
    private boolean isNewUsbVersion;
    /**
     * 开始传输行为树的指令
     */
    private String mComandStart = "FFFE012B1001000101C3";

    /**
     * Must be called before any send, because initPdTransfer and the BLE finish listener
     * dereference this dialog without a null check.
     */
    public void setmPdTransfer(ProgressDialog mPdTransfer) {
        this.mPdTransfer = mPdTransfer;
    }

    /**
     * 队列线程池
     */
    private ExecutorService executorService = Executors.newFixedThreadPool(6);
    /**
     * 显示数据传输的进度条
     */
    private ProgressDialog mPdTransfer;
    /**
     * 音频下载中的监听
     */
    OnDownloadingListenner onDownloadingListenner;
    /**
     * Registered as the UsbService handler, so every USB reply is delivered to handleMessage.
     */
    MyHandler myHandler;
    /**
     * The tree split into packets by BigDataUtils at flag 0; flag 1 sends one element per device
     * reply, selected by index.
     */
    private List<byte[]> mList;
    /**
     * 记录最新发送的命令，当超过一定时间没反应，就把这个命令补发
     */
    private String mLastCommamnd;
    /**
     * 记录最新反馈时间的时间
     */
    private long mLastFeedBackTime;
    /**
     * 记录文件传输模式下重发过的次数
     */
    private int overtimeCount;
    /**
     * 检测是否是当前在重发中、
     */
    private boolean mIsRepeatSend;
    /**
     * 检测是否是正文传送中
     */
    private boolean mIsDataTransfer;
    /**
     * 记录当前USB的状态 mCommandFlag 记录当前的发送指令状态。
     * 0： 表示行为树的启动信号已经发送
     * 1：表示行为树开始发送数据
     * 2：表示行为树数据发送完成
     * 4：表示音频数据传输开始
     * 5：表示音频数据发送中
     * 6：表示音频数据发送完一首
     * 200： 文件传输结束，文件传输模式退出
     */
    private int mCommandFlag;
    /**
     * 音乐数据的实体类的集合
     */
    private ArrayList<MusicTransferBean> mMusicTansferBeanList;
    /**
     * 当前转换出的音频数据
     */
    private int[] mMusicByte;
    /**
     * The current clip split into packets, rebuilt at flag 4 for each clip and consumed chunk by
     * chunk at flag 5.
     */
    private ArrayList<int[]> mMusicList = new ArrayList<>();
    private UsbService usbService;
    /**
     * Attachments of the current send; their count decides when all clips are ready and when the
     * last clip has been sent (flag 6).
     */
    List<ProjectAttachmentBean> projectAttachmentBeanList;

    /**
     * Wires this instance into the shared Bluetooth and USB singletons and starts the watchdog at
     * once, so the timer runs from construction even before any send. The handler must exist
     * before it is handed to UsbService.
     */
    public UpLoadToSpaceBotUtils(Context mContext) {
        this.mContext = mContext;
        bleUtils = BleUtils.getInstanse(mContext);
        bleUtils.setAttachedClass(BlockCodingActivity.class.getName());
        bleUtils.setLoadUtils(this);
        bleUtils.setOnDataTransferFinishListenner(new OnDataTransferFinishListenner() {
            @Override
            public void onFinish() {
                // Dismissing the dialog fires the reset listener installed in initPdTransfer,
                // which clears all transfer counters.
                mPdTransfer.dismiss();
                mPdTransfer.setProgress(0);
            }
        });
        usbUtils = USBUtils.getInstance(mContext);
        dbManager = x.getDb(((MyApplication) this.mContext.getApplicationContext()).getDaoConfig());
        myHandler = new MyHandler(this.mContext);
        if (usbUtils.usbService != null) {
            // Version 2 selects the longer command strings and the *2 packet builders of
            // BigDataUtils throughout the USB path.
            isNewUsbVersion = usbUtils.usbService.getMorpxversion() == 2;
            usbService = usbUtils.usbService;
            usbService.setHandler(myHandler);
        }
        // This is only a snapshot of the connection state; both send methods read
        // ConnectedStateInfo again before sending.
        mIsBleConnected = ConnectedStateInfo.getInstance().getmConnectedDeviceModel() == null ? false : true;
        LogUtils.d("mIsBleConnected" + mIsBleConnected);
        mMusicTansferBeanList = new ArrayList<>();
        createTimertowathSpaceBot();
        initListenner();
    }

    /**
     * 设置下载音频时的监听
     *
     * @param onDownloadingListenner
     */

    public void setOnDownloadingListenner(OnDownloadingListenner onDownloadingListenner) {
        this.onDownloadingListenner = onDownloadingListenner;
    }

    /**
     * On USB insertion, fetches the service again, registers the handler on it and recomputes the
     * version flag. The log prints the previous flag because it runs before the update.
     */
    private void initListenner() {
        usbUtils.setOnUsbInsetlistener(new OnUsbInsetlistener() {
            @Override
            public void usbInsert() {
                if (usbUtils.usbService != null) {
                    usbService = usbUtils.usbService;
                    usbService.setHandler(myHandler);
                    LogUtils.d("isNewUsbVersion" + isNewUsbVersion);
                    isNewUsbVersion = (usbService.getMorpxversion() == 2);
                }
            }
        });
    }

    /**
     * 记录上一次推送的消息
     *
     * @param mLastCommamnd
     */
    public void setmLastCommamnd(String mLastCommamnd) {
        // Stores the command the watchdog resends when the device goes quiet for 2 s.
        this.mLastCommamnd = mLastCommamnd;
    }

    private Timer timer;

    /**
     * Watchdog that resends the last command while a transfer is active and the device has been
     * silent, and aborts the transfer after too many consecutive silent checks.
     */
    private void createTimertowathSpaceBot() {
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // The check only runs while a transfer is active, so an idle screen never resends
                // anything.
                if (!mIsDataTransfer) {
                    return;
                }
                long mLastWaitTIme = System.currentTimeMillis() - mLastFeedBackTime;
                LogUtils.d("\u6700\u65b0\u53cd\u9988\u65f6\u95f4" + mLastFeedBackTime);
                LogUtils.d("\u8fd9\u6b21\u53cd\u9988\u6d88\u8017\u65f6\u95f4" + mLastWaitTIme);
                // A tick counts as overdue once 2000 ms have passed since the last reply. With
                // ticks every 800 ms, the 21st consecutive overdue tick aborts, roughly 2 s + 20 ×
                // 0.8 s = 18 s after the last reply; the 20 ticks before it each resend.
                if (mLastWaitTIme >= 2000) {
                    overtimeCount++;
                    if (overtimeCount > 20) {
                        overtimeCount = 0;
                        // If the dialog is not showing, only the counter is reset; mIsDataTransfer
                        // stays set and the resend cycle starts over.
                        if (mPdTransfer != null && mPdTransfer.isShowing()) {
                            bleUtils.setMusicIndex(0);
                            mLastFeedBackTime = System.currentTimeMillis();
                            mPdTransfer.dismiss();
                            mPdTransfer.setProgress(0);
                            mIsDataTransfer = false;
                            ((AppCompatActivity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.showShort(mContext, R.string.spaceboterror);
                                }
                            });
                            // Clears the progress and chunk counters so a later send starts from
                            // zero; the dialog's dismiss listener clears the rest.
                            index = 0;
                            mToTallenth = 0;
                            mTotalIndex = 0;
                            mIsRepeatSend = false;
                            bleUtils.setIsRepeatSend(mIsRepeatSend);
                        }
                    } else {
                        // A resend does not refresh mLastFeedBackTime, so each further overdue
                        // tick resends again until a reply arrives.
                        if (mLastCommamnd != null) {
                            LogUtils.d("\u770b\u770b\u6709\u6ca1\u6709\u8fde\u63a5\u84dd\u7259" + mIsBleConnected);
                            // USB resends go through writeDatabyUsb, which stores the command
                            // again. BLE resends reuse the command type that bleUtils currently
                            // holds and flag the send as a repeat.
                            if (!mIsBleConnected) {
                                writeDatabyUsb(mLastCommamnd);
                            } else {
                                LogUtils.d(" bleUtils.getTypeCammand()" + bleUtils.getTypeCammand());
                                bleUtils.writeData(mLastCommamnd, bleUtils.getTypeCammand());
                                mIsRepeatSend = true;
                                bleUtils.setIsRepeatSend(mIsRepeatSend);
                            }
                        }
                    }
                } else {
                    // Any reply within 2 s clears the timeout run, so only an unbroken run of
                    // overdue ticks can abort.
                    overtimeCount = 0;
                    mIsRepeatSend = false;
                    bleUtils.setIsRepeatSend(mIsRepeatSend);
                }

            }
        };
        timer = new Timer();
        // The first check runs 800 ms after construction, and the task then repeats every 800 ms
        // on the timer's own thread.
        timer.scheduleAtFixedRate(timerTask, 800, 800);
    }

    /**
     * Stops the watchdog timer, whose thread refers to the screen; the screen calls it when it is
     * destroyed.
     */
    public void cancelTimer() {
        // A cancelled java.util.Timer cannot be scheduled again, so this instance has no watchdog
        // afterwards.
        timer.cancel();
    }


    /**
     * Entry point for a tree plus clips. The list must not be null, and every slotId must parse as
     * an integer or parseInt throws.
     */
    public void sendMessagetoSpaceBot(String tree, List<ProjectAttachmentBean> projectAttachmentBeanList) {

        this.projectAttachmentBeanList = projectAttachmentBeanList;
        LogUtils.d("projectAttachmentBeanList" + this.projectAttachmentBeanList.size());

        this.tree = tree;
        // Restarts the length total that is used both for the progress bar and for the 100 KB size
        // limit.
        mToTallenth = 0;
        mIsBleConnected = ConnectedStateInfo.getInstance().getmConnectedDeviceModel() != null;
        /**
         * 判断已经传过的音频是否和当前要传的一致
         */
        boolean mShouldReLoad = false;
        // Slots recorded as uploaded by earlier sends, keyed by numeric slot; a clip is skipped
        // only if every attachment matches its record.
        HashMap<Integer, ProjectAttachmentBean> mUsedSlotIdInfoHashMap = UsedSlotIdInfo.getInstance().getmUsedSlotIdInfoHashMap();
        UsedSlotIdInfo.getInstance().showUsedSlotIdInfo();
        for (ProjectAttachmentBean bean : projectAttachmentBeanList) {
            ProjectAttachmentBean TransferedAttatchments = mUsedSlotIdInfoHashMap.get(Integer.parseInt(bean.slotId));
            if (TransferedAttatchments == null) {
                mShouldReLoad = true;
                break;
            }
            LogUtils.d("\u8981\u5b58\u7684" + bean.getSoundId() + bean.getName() + "\u6751\u8fc7\u7684" + TransferedAttatchments.getSoundId() + TransferedAttatchments.getName());
            // Uses ProjectAttachmentBean.equals to compare the wanted clip with the recorded one;
            // a single mismatch forces a full reload.
            if (!bean.equals(TransferedAttatchments)) {
                mShouldReLoad = true;
                break;
            } else {
                bean.setHaveSaved(true);
            }
        }
        LogUtils.d("mShouldReLoad" + mShouldReLoad);
        // An empty attachment list leaves mShouldReLoad false, so it sends the tree alone through
        // the single-argument overload.
        if (mShouldReLoad) {
            for (ProjectAttachmentBean bean : projectAttachmentBeanList) {
                bean.setHaveSaved(false);
            }
        } else {
            sendMessagetoSpaceBot(tree);
            return;
        }

        /**
         * 这时候就应该开始看哪个文件已经保存了。。哪个文件还没传上去
         */
        for (int i = 0; i < projectAttachmentBeanList.size(); i++) {
            final ProjectAttachmentBean bean = projectAttachmentBeanList.get(i);
            LogUtils.d("ProjectAttachmentBean" + bean.slotId + "bean.isHaveSaved()" + bean.isHaveSaved());
            // Slots 1 to 8 need real audio and are converted asynchronously. Slot 0, slots from 9
            // up and saved clips get a placeholder at once instead. Because haveSaved was just
            // cleared for every bean, this choice depends only on the slot number.
            if (Integer.parseInt(bean.slotId) != 0 && Integer.parseInt(bean.slotId) < 9 && (!bean.isHaveSaved())) {
                /**
                 * 这时候不为0,但是需要保存
                 */
                executeChangeMusicToByteRunnable(bean);
            } else {
                MusicTransferBean mMusicTansferBean = new MusicTransferBean();
                mMusicTansferBean.slotId = bean.slotId;
                if (bean.isHaveSaved())
                    mMusicTansferBean.setHaveSaved(bean.isHaveSaved());
                // The placeholder holds a single value; its slot still counts as an entry, so the
                // list can reach the attachment count.
                mMusicTansferBean.mMusicByte = new int[]{0};
                mMusicTansferBeanList.add(mMusicTansferBean);
                // Each placeholder adds a fixed 128 to the length total, and its one-value array
                // is added again when the totals are summed after conversion.
                mToTallenth += 128;
                // Placeholders and conversion callbacks both append to mMusicTansferBeanList, and
                // whichever append makes its size equal the attachment count starts the upload.
                if (mMusicTansferBeanList.size() == projectAttachmentBeanList.size()) {
                    if (mIsBleConnected) {
                        bleUtils.setTree(tree);
                        initPdTransfer();
                        mIsDataTransfer = true;
                        bleUtils.setPdTransfer(mPdTransfer);
                        mLastFeedBackTime = System.currentTimeMillis();
                    } else {
                        mIsDataTransfer = true;
                        showTransferProgress();
                        mLastFeedBackTime = System.currentTimeMillis();
                    }
                    // sendCommandVoice reads mMusicIndex, which is 0 here unless a previous
                    // transfer ended without a dismiss.
                    sendCommandVoice();
                }

            }

        }


    }

    /**
     * 初始化数据传输进度条
     */
    private void showTransferProgress() {
        ((AppCompatActivity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initPdTransfer();
            }
        });

    }

    /**
     * Sends the tree alone. On BLE it writes the start command with type 0 and hands the tree to
     * bleUtils; on USB, startSend begins the flag-0 exchange handled by MyHandler.
     */
    public void sendMessagetoSpaceBot(String tree) {
        this.tree = tree;
        mIsBleConnected = ConnectedStateInfo.getInstance().getmConnectedDeviceModel() != null;
        showTransferProgress();
        // The dialog is handed over right away, while showTransferProgress only posts its setup to
        // the UI thread.
        bleUtils.setPdTransfer(mPdTransfer);
        if (mIsBleConnected) {
            bleUtils.writeData(mComandStart, 0);
            bleUtils.setTree(tree);
        } else {
            startSend();
        }
    }

    /**
     * Shows the dialog as 0 to 100 percent and installs the dismiss listener, which is the common
     * reset point for success, error, timeout and BLE completion.
     */
    private void initPdTransfer() {
        mPdTransfer.setCanceledOnTouchOutside(false);
        mPdTransfer.setMax(100);
        mPdTransfer.setProgress(0);
        mPdTransfer.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mPdTransfer.show();
        mPdTransfer.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                index = 0;
                mMusicIndex = 0;
                mFirstClick = true;
                mPdTransfer.setProgress(0);
                mIsDataTransfer = false;
                mTotalIndex = 0;
                // Clearing the ready list means the next send rebuilds it from scratch rather than
                // appending to old entries.
                mMusicTansferBeanList.clear();
                bleUtils.setTotalIndex(0);
                bleUtils.setTotalLenth(0);
                bleUtils.setMusicIndex(0);
            }
        });
    }

    /**
     * @param bean
     */
    private void executeChangeMusicToByteRunnable(final ProjectAttachmentBean bean) {
        // Runs on the six-thread pool, so several slots can convert at once and their callbacks
        // can finish in any order.
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String path = null;
                    // The clip file is looked up by the attachment's soundId, first among
                    // recordings and then among downloads.
                    RecoderBean mRecoderBean = dbManager.selector(RecoderBean.class).where("netId", "=", bean.soundId).findFirst();
                    if (mRecoderBean == null) {
                        LogUtils.d("mRecoderBean\u4e3a\u7a7a");
                        // This loop only logs the download entry that matches; the path is taken
                        // from the query below.
                        List<DownloadVoiceBean> downloadVoiceList = dbManager.findAll(DownloadVoiceBean.class);
                        if (downloadVoiceList != null) {
                            for (DownloadVoiceBean bean2 : downloadVoiceList) {
                                if (bean2.getNetId().equals(bean.soundId)) {
                                    LogUtils.d("localpath" + bean2.localpath);
                                    LogUtils.d("url" + bean2.url);
                                    break;
                                }
                            }
                        }
                        // A clip that has not been downloaded yet starts a download and returns
                        // without adding an entry, so this send never reaches the upload stage and
                        // must be repeated after the download is saved.
                        DownloadVoiceBean bean2 = dbManager.selector(DownloadVoiceBean.class).where("netId", "=", bean.soundId).findFirst();
                        if (bean2 == null) {
                            boolean started = true;
                            try {
                                downloadVoiceFile(bean);
                            } catch (Exception e) {
                                e.printStackTrace();
                                started = false;
                            }
                            final boolean downloading = started;
                            ((AppCompatActivity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (onDownloadingListenner != null) {
                                        // Clearing the recorded slots makes the next send treat
                                        // every attachment as changed and convert all of them
                                        // again.
                                        UsedSlotIdInfo.getInstance().clean();
                                        onDownloadingListenner.onDownloading();
                                    }
                                    ToastUtil.showLong(mContext, downloading ? R.string.dowlodingvoicefile : R.string.transfererror);
                                }
                            });
                            return;
                        } else {
                            LogUtils.d("DownloadVoiceBean\u4e0d\u4e3a\u7a7a");
                            path = bean2.getLocalpath();
                        }
                    } else {
                        path = mRecoderBean.getPath();
                    }
                    LogUtils.d("mPath" + path);
                    // Converts the source file to WAV; the result arrives in onSuccess or
                    // onFailure on the converter's callback.
                    AndroidAudioConverter.with(mContext).setFile(new File(path)).setFormat(AudioFormat.WAV).setCallback(new IConvertCallback() {
                        @Override
                        public void onSuccess(File convertedFile) {
                            // Sample buffer that grows on demand; count is the number of values
                            // stored so far.
                            int[] completeByte = new int[1024];
                            int count = 0;
                            try {
                                WavFile wavFile2 = WavFile.openWavFile(convertedFile);
                                wavFile2.display();
                                final int NUM_CHANNELS = wavFile2.getNumChannels();
                                long sampleRate = wavFile2.getSampleRate();
                                LogUtils.d("wavFile.getSampleRate()" + wavFile2.getSampleRate());
                                LogUtils.d("wavFile.getValidBits()" + wavFile2.getValidBits());

                                // Reads at most 100 frames per call, so each interleaved chunk
                                // holds up to 100 × channels values.
                                double[] buffer = new double[100 * NUM_CHANNELS];
                                int framesRead;
                                long iResult;
                                boolean blackFrame = true;

                                do {
                                    // Read frames into buffer
                                    framesRead = wavFile2.readFrames(buffer, 100);
                                    for (int s = 0; s < (framesRead * NUM_CHANNELS); s++) {
                                        // When count reaches length - 1 the array grows by 100,
                                        // for example from 1024 to 1124 at count 1023, so one free
                                        // slot is always left.
                                        if (count >= completeByte.length - 1) {
                                            int mLength = completeByte.length;
                                            int[] temp = new int[mLength + 100];
                                            System.arraycopy(completeByte, 0, temp, 0, completeByte.length);
                                            completeByte = new int[temp.length];
                                            System.arraycopy(temp, 0, completeByte, 0, mLength);

                                        }
                                        // 按 11025Hz 抽样，转成以 127 为中心的 8 位数据，开头的静音跳过
                                        if (s % Math.max(1, sampleRate / 11025) == 0) {
                                            // Maps a sample in -1..1 to 0..254, with truncation:
                                            // -1.0 gives 0, 0.0 gives 127, 0.5 gives 191 and 1.0
                                            // gives 254.
                                            iResult = (long) (buffer[s] * 127.0 + 127.5);
                                            // Until the first value other than 127 appears, each
                                            // 127 is skipped and not counted. After the first
                                            // non-127 value, 127s are kept.
                                            if (iResult != 127) {
                                                blackFrame = false;
                                                completeByte[count] = (int) iResult;
                                            } else {
                                                if (!blackFrame) {
                                                    completeByte[count] = (int) iResult;
                                                } else {
                                                    continue;
                                                }
                                            }
                                            // count is not advanced for skipped leading 127s, so
                                            // the stored clip starts at its first non-silent
                                            // value.
                                            count++;
                                        }

                                    }

                                }
                                while (framesRead != 0);

                                wavFile2.close();
                                // The samples are passed through DateUtils.removeZero before being
                                // stored as this slot's data.
                                mMusicByte = DateUtils.removeZero(completeByte);
                                MusicTransferBean mMusicTansferBean = new MusicTransferBean();
                                mMusicTansferBean.slotId = bean.slotId;
                                mMusicTansferBean.mMusicByte = mMusicByte;
                                mMusicTansferBeanList.add(mMusicTansferBean);
                                LogUtils.d("mMusicTansferBeanList.size()" + mMusicTansferBeanList.size());
                                LogUtils.d("mNowProjectAttachment.size()" + projectAttachmentBeanList.size());
                                // The slot is recorded as uploaded as soon as its conversion
                                // succeeds, before any byte has been sent.
                                UsedSlotIdInfo.getInstance().addProjectAttachmentBean(bean);

                                if (mMusicTansferBeanList.size() == projectAttachmentBeanList.size()) {
                                    LogUtils.d("\u5f00\u59cb\u53d1\u6570\u636e\u4e86mMusicTansferBeanList.size()" + mMusicTansferBeanList.size());
                                    for (MusicTransferBean bean : mMusicTansferBeanList) {
                                        LogUtils.d("\u53d1\u9001\u6570\u636e\u7684\u4fe1\u606fbean.slotId" + bean.slotId + "bean.mMusicByte.length" + bean.mMusicByte.length);
                                        // Sums the data lengths of all entries, placeholders
                                        // included, onto the 128 already added per placeholder.
                                        mToTallenth += bean.mMusicByte.length;
                                    }
                                    // Estimate handed to the BLE side, using integer division.
                                    // Example: slots 0 and 3 with 5000 samples give 128 + 1 + 5000
                                    // = 5129, so the estimate is 256 + 10 + 20 = 286.
                                    bleUtils.setTotalLenth(mToTallenth / 20 + mToTallenth / 512 + 20);
                                    // The tree's byte length is added after the BLE estimate, so
                                    // it counts toward the progress bar and the limit but not
                                    // toward that estimate.
                                    mToTallenth += tree.getBytes().length;
                                    // The limit is 100 × 1024 = 102400 units. Above it the send is
                                    // dropped and the ready list is cleared, but the slots
                                    // recorded in UsedSlotIdInfo stay.
                                    if (mToTallenth >= 100 * 1024) {
                                        ((AppCompatActivity) mContext).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtil.showLong(mContext, R.string.toolong);
                                            }
                                        });
                                        mToTallenth = 0;
                                        mFirstClick = true;
                                        mMusicTansferBeanList.clear();
                                        return;
                                    }
                                    // The feedback time is stamped before the flag is raised, so
                                    // the watchdog's first check sees a fresh time rather than an
                                    // old one.
                                    mLastFeedBackTime = System.currentTimeMillis();
                                    mIsDataTransfer = true;
                                    showTransferProgress();
                                    if (mIsBleConnected)
                                        bleUtils.setPdTransfer(mPdTransfer);
                                    /**
                                     * 所有音频都准备好了，开始发送
                                     */
                                    sendCommandVoice();
                                }
                            } catch (WavFileException e) {
                                e.printStackTrace();
                                // A WAV read failure shows the error toast and adds no entry for
                                // this slot, so this send never reaches the upload stage.
                                showTransferError();
                            } catch (IOException e) {
                                e.printStackTrace();
                                showTransferError();
                            }
                        }

                        @Override
                        public void onFailure(Exception error) {
                            LogUtils.d("\u8f6c\u5316\u5931\u8d25" + error.toString());
                            // Clearing the recorded slots forces the next send to convert every
                            // attachment again.
                            UsedSlotIdInfo.getInstance().clean();
                            showTransferError();
                        }
                    }).convert();
                } catch (DbException e) {
                    // A database failure is only printed, and no entry is added for this slot.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 把音频下载到本地。
     *
     * @param bean
     */
    private void downloadVoiceFile(final ProjectAttachmentBean bean) {
        // Files are stored under an MU folder on external storage, which is created when missing.
        String dir = Environment.getExternalStorageDirectory() + "/MU/";
        File dirFile = new File(dir);
        if (!dirFile.exists()) {
            LogUtils.d("create file");
            dirFile.mkdirs();
        }
        // The name is the URL text after the last '/'; with no '/', lastIndexOf returns -1 and the
        // whole URL becomes the name.
        final int mIndex = bean.getUrl().lastIndexOf("/");

        String path = bean.getUrl().substring((mIndex + 1));
        LogUtils.d("path" + path);
        File file = new File(dirFile, path);
        final String local = file.getAbsolutePath();
        RequestParams params = new RequestParams(bean.getUrl());
        // 设置是否在下载是自动断点续传
        params.setAutoResume(true);
        // 设置是否根据头信息自动命名文件
        params.setAutoRename(true);
        params.setSaveFilePath(local);
        // Downloads run on their own two-thread executor, separate from the conversion pool.
        params.setExecutor(new PriorityExecutor(2, true));//自定义线程池
        params.setCancelFast(false);//是否可以被立即停止.
        x.http().get(params, new Callback.ProgressCallback<File>() {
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
                LogUtils.d("onSuccess" + result.toString());
                final DownloadVoiceBean downloadVoiceBean = new DownloadVoiceBean();
                // The saved path comes from the returned file, because auto-rename may change the
                // name requested above.
                downloadVoiceBean.localpath = result.getPath();
                downloadVoiceBean.url = bean.url;
                downloadVoiceBean.name = bean.name;
                // The record is keyed by soundId, so the next conversion lookup by netId finds
                // this file.
                downloadVoiceBean.setNetId(bean.soundId);
                if (!mFirstClick) {
                    mFirstClick = true;
                }
                try {
                    dbManager.save(downloadVoiceBean);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {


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
     * 发送音频过去
     */
    private void sendCommandVoice() {
        // Skips entries that need no upload, recursing once per skipped entry. When the index
        // passes the end, it switches to sending the tree. Otherwise it builds the slot command
        // and sends it.
        String str = mMusicTansferBeanList.get(mMusicIndex).slotId;
        LogUtils.d("str" + str);
        /**
         * 判断这个音频要不要传。
         */
        if (Integer.parseInt(str) >= 9 || mMusicTansferBeanList.get(mMusicIndex).isHaveSaved()) {
            mMusicIndex++;
            LogUtils.d("mMusicIndex" + mMusicIndex + "Integer.parseInt(str)" + Integer.parseInt(str));
            LogUtils.d("mMusicTansferBeanList.size()" + mMusicTansferBeanList.size());
            if (mMusicIndex > mMusicTansferBeanList.size() - 1) {
                // Flag 0 makes the next USB reply start the tree exchange in MyHandler.
                mCommandFlag = 0;
                /**
                 * 音频都处理完了，开始传行为树
                 */
                if (usbService != null) {
                    usbService.setTypeCommand(mCommandFlag);
                }
                if (mIsBleConnected) {
                    bleUtils.writeData(mComandStart, 0);
                    LogUtils.d("mComand" + mComandStart);
                    mLastCommamnd = mComandStart;
                    bleUtils.setTree(tree);
                } else {
                    // The command string differs by USB version, and the new version uses the same
                    // start command as Bluetooth.
                    writeDatabyUsb(isNewUsbVersion ? mComandStart : "FFFE012B10010101C3");
                }
            } else {
                sendCommandVoice();
            }
            return;
        }
        /**
         * 需要传的情况，拼出带校验和的指令。
         */
        String mComand = "FFFE01261001010" + str;
        // The slot digit is appended after a trailing 0, so a single-digit slot completes the last
        // byte. The long form is used on Bluetooth or on the new USB version, and the short form
        // on the old USB version.
        byte[] comand = HexUtil.hexStringToBytes(mIsBleConnected || isNewUsbVersion ? "FFFE0126100100010" + str : mComand);
        byte[] mCustomByte = new byte[comand.length + 1];
        int count1 = 0;
        byte sum = 0;
        // The checksum is the byte sum with wraparound, stored bitwise-inverted as one extra final
        // byte.
        for (byte b : comand) {
            sum += b;
            mCustomByte[count1] = b;
            count1++;

        }
        // Example: if the command bytes add up to 0x2A modulo 256, the appended byte is ~0x2A =
        // 0xD5.
        mCustomByte[mCustomByte.length - 1] = (byte) ~sum;
        LogUtils.d(Arrays.toString(mCustomByte));
        LogUtils.d(HexUtil.encodeHexStr(mCustomByte));
        String mByte = HexUtil.encodeHexStr(mCustomByte);
        if (mIsBleConnected) {
            // On Bluetooth, type 4 is used and the ready list and index are handed over, so
            // bleUtils carries the clip transfer from here.
            bleUtils.writeData(mByte, 4);
            mLastCommamnd = mByte;
            bleUtils.setTree(tree);
            bleUtils.setMusicTransferBeanList(mMusicTansferBeanList);
            bleUtils.setMusicIndex(mMusicIndex);
        } else {
            // On USB, flag 4 makes the reply to this command start the clip's data stage in
            // MyHandler.
            mCommandFlag = 4;
            if (usbUtils.usbService != null) {
                usbUtils.usbService.setTypeCommand(mCommandFlag);
            }
            writeDatabyUsb(mByte);
        }

    }

    /**
     * @param mLastCommamnd
     */
    private void writeDatabyUsb(String mLastCommamnd) {
        // Does nothing without a USB service, so lastCommand stays unchanged and the watchdog
        // keeps resending the earlier command.
        if (usbUtils.usbService != null) {
            usbUtils.usbService.write(HexUtil.hexStringToBytes(mLastCommamnd));
            LogUtils.d("\u4f20\u5165\u7684\u547d\u4ee4" + mLastCommamnd);
            // Every USB write becomes the command the watchdog resends.
            this.mLastCommamnd = mLastCommamnd;
            LogUtils.d("\u4f20\u8f93\u547d\u4ee4\u7684\u6a21\u5f0f\u662f" + usbUtils.usbService.getTypeCommand());
            LogUtils.d("\u5199\u5165\u7684\u65f6\u95f4" + System.currentTimeMillis());
        }
    }


    private void showTransferError() {
        ((AppCompatActivity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showShort(mContext, R.string.transfererror);
            }
        });
    }

    /**
     * Refreshing the feedback time holds off the watchdog's resend for another 2 s.
     */
    public void setLastFeedBackTime(long mLastFeedBackTime) {
        this.mLastFeedBackTime = mLastFeedBackTime;
    }

    /**
     * Only this object's flag changes; unlike the watchdog, it does not forward the value to
     * bleUtils.
     */
    public void setIsRepeat(boolean isRepeat) {
        this.mIsRepeatSend = isRepeat;
    }

    /**
     * Receives USB replies and runs one step of the mCommandFlag state machine per reply, writing
     * the next header or chunk.
     */
    private class MyHandler extends Handler {
        Context mContext;

        public MyHandler(Context mContext) {
            this.mContext = mContext;
        }


        @Override
        public void handleMessage(Message msg) {
            long mCurrentTimeMilliseconds = System.currentTimeMillis();
            LogUtils.d("\u83b7\u5f97\u53cd\u9988\u7684\u65f6\u95f4" + mCurrentTimeMilliseconds);
            // Every message counts as progress and as a sign of life, including "ee" replies and
            // errors.
            mTotalIndex++;
            mLastFeedBackTime = mCurrentTimeMilliseconds;
            if (mPdTransfer != null && mPdTransfer.isShowing()) {
                // Example: with mToTallenth = 5429, ten replies give (10 × 128 / 5429) × 100 =
                // 23.58, shown as 23.
                mPdTransfer.setProgress((int) (((double) mTotalIndex * 128 / (double) mToTallenth) * 100));
            }
            // An ERROR message ends the transfer only while the dialog is showing; either way the
            // state machine is not advanced.
            if ("ERROR".equals((String) msg.obj)) {
                if (mPdTransfer != null && mPdTransfer.isShowing()) {
                    ((AppCompatActivity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mPdTransfer.dismiss();
                            ToastUtil.showShort(mContext, R.string.transfererror);
                            mTotalIndex = 0;
                            mToTallenth = 0;
                            mPdTransfer.setProgress(0);
                            // The service's feedback time is refreshed as well, alongside this
                            // class's own reset.
                            usbService.lastFeedbackTime = System.currentTimeMillis();
                            mIsDataTransfer = false;
                        }
                    });
                }
                return;
            }
            if (msg.what == UsbService.MESSAGE_FROM_SERIAL_PORT) {
                String obj = (String) msg.obj;
                LogUtils.d("\u83b7\u5f97\u6210\u529f\u7684\u6570\u636e\u53cd\u9988" + obj);


                if (mCommandFlag == 0) {
                    // Characters 14 and 15 of the hex reply are compared with "ee". On a match the
                    // step is not advanced, and because the reply still refreshed the time, a
                    // resend waits for 2 s of silence.
                    if (!obj.substring(14, 16).equals("ee")) {
                        LogUtils.d("\u83b7\u5f97\u884c\u4e3a\u6811\u6307\u4ee4\u7684\u53cd\u9988" + obj);

                        // The reply to the start command triggers the tree header, built for the
                        // detected USB version with 512-byte packets.
                        byte[] characterBytes = isNewUsbVersion ? BigDataUtils.getCharacterBytesByUsb2(tree, PERBAONUM) : BigDataUtils.getCharacterBytesByUsb(tree, PERBAONUM);
                        // The packet list is built here, so the chunks at flag 1 match the header
                        // just sent.
                        mList = BigDataUtils.getmList(tree, PERBAONUM);
                        mCommandFlag = 1;
                        usbService.setTypeCommand(mCommandFlag);
                        writeDatabyUsb(HexUtil.encodeHexStr(characterBytes));
                    }

                } else if (mCommandFlag == 1) {
                    if (!obj.substring(14, 16).equals("ee")) {
                        byte[] bytes = isNewUsbVersion ? BigDataUtils.getDataBytesByteByUsb2(mList, index) : BigDataUtils.getDataBytesByteByUsb(mList, index);
                        writeDatabyUsb(HexUtil.encodeHexStr(bytes));
                        index++;
                        // After the last chunk, flag 2 waits for the final reply.
                        if (index == mList.size()) {
                            mCommandFlag = 2;
                            usbService.setTypeCommand(mCommandFlag);
                        }
                    }


                } else if (mCommandFlag == 2) {
                    boolean hasData = !obj.substring(14, 16).equals("ee");
                    /**
                     * 行为树数据发送完成，退出文件传输模式。
                     */
                    mCommandFlag = 200;
                    usbService.setTypeCommand(mCommandFlag);
                    // Success is handled only on a reply other than "ee"; it clears the counters
                    // and dismisses the dialog, whose listener finishes the reset.
                    if (hasData) {
                        ((AppCompatActivity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                usbService.lastFeedbackTime = 0L;
                                index = 0;
                                mToTallenth = 0;
                                mTotalIndex = 0;
                                LogUtils.d("\u6210\u529f\u4e86");
                                mFirstClick = true;
                                mIsDataTransfer = false;
                                if (mPdTransfer != null && mPdTransfer.isShowing()) {
                                    mPdTransfer.dismiss();
                                }
                            }
                        });
                    }

                } else if (mCommandFlag == 4) {
                    // The reply to a slot command is not checked for "ee". It always advances to
                    // the data stage and sends the clip header.
                    LogUtils.d("TYPE_MUSIC_CAMMAND");
                    mCommandFlag = 5;
                    usbService.setTypeCommand(mCommandFlag);
                    // With an empty ready list the flag still moves to 5 but nothing is written.
                    if (mMusicTansferBeanList.size() == 0) {
                        return;
                    }
                    byte[] bytes = isNewUsbVersion ? BigDataUtils.getCharacterBytes2(mMusicTansferBeanList.get(mMusicIndex).mMusicByte) :
                            BigDataUtils.getCharacterBytes(mMusicTansferBeanList.get(mMusicIndex).mMusicByte);
                    // The packet list is built from the same samples as the header, so flag 5
                    // sends exactly the packets that header describes.
                    mMusicList = BigDataUtils.getMusicList(mMusicTansferBeanList.get(mMusicIndex).mMusicByte);
                    writeDatabyUsb(HexUtil.encodeHexStr(bytes));
                } else if (mCommandFlag == 5) {

                    if (!obj.substring(14, 16).equals("ee")) {
                        byte[] bytes = isNewUsbVersion ? BigDataUtils.getDataBytes2(mMusicList, index) : BigDataUtils.getDataBytes(mMusicList, index);
                        writeDatabyUsb(HexUtil.encodeHexStr(bytes));
                        index++;
                        LogUtils.d(" index;" + index);
                        LogUtils.d("mMusicList.size()" + mMusicList.size());
                        // After the last clip chunk, flag 6 waits for the device's reply before
                        // moving on.
                        if (index == mMusicList.size()) {
                            LogUtils.d("\u97f3\u4e50\u6570\u636e\u5199\u5165\u5b8c\u62101");
                            mCommandFlag = 6;
                            usbService.setTypeCommand(mCommandFlag);
                        }
                    }

                } else if (mCommandFlag == 6) {
                    LogUtils.d("\u97f3\u4e50\u6570\u636e\u5199\u5165\u5b8c\u62102");
                    LogUtils.d("mMusicIndex" + mMusicIndex);
                    LogUtils.d("mMusicTansferBeanList.size()" + mMusicTansferBeanList.size());
                    // The index is compared with the attachment count. The last clip moves on to
                    // the tree start command, and any other clip continues with the next entry.
                    if (mMusicIndex >= (projectAttachmentBeanList.size() - 1)) {
                        mCommandFlag = 0;
                        usbService.setTypeCommand(mCommandFlag);
                        String mComand = isNewUsbVersion ? "FFFE012B1001000101C3" : "FFFE012B10010101C3";
                        mMusicIndex = 0;
                        LogUtils.d("\u5199\u5165\u884c\u4e3a\u6811\u4f20\u8f93\u6307\u4ee4");
                        writeDatabyUsb(mComand);
                    } else {
                        mMusicIndex++;
                        mCommandFlag = 4;
                        usbService.setTypeCommand(mCommandFlag);
                        // sendCommandVoice may skip saved or high-numbered slots and go straight
                        // to the tree command itself.
                        sendCommandVoice();
                    }

                    // Resetting index here keeps the next clip or the tree stage from starting
                    // partway through its packets.
                    index = 0;
                }
            }
        }
    }

    /**
     * Starts the USB tree-only exchange at flag 0 with the start command for the detected version.
     * Without a service, setTypeCommand throws, the catch swallows it and nothing is sent.
     */
    private void startSend() {
        try {
            if (isNewUsbVersion) {
                mCommandFlag = 0;
                usbService.setTypeCommand(mCommandFlag);
                writeDatabyUsb("FFFE012B1001000101C3");
                mFirstClick = true;
            } else {
                mCommandFlag = 0;
                usbService.setTypeCommand(mCommandFlag);
                writeDatabyUsb("FFFE012B10010101C3");
                mFirstClick = true;
            }
        } catch (Exception e) {
        }

    }
}
