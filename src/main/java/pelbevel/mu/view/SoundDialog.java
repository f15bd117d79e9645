/*
 * Lets the user pick a sound for a block in a web-based Blockly code area and inserts it through
 * JavaScript calls on the WebView. onCreate builds one tab per official sound category, plus a tab
 * of the user's recordings unless isMoonBot is set; the recordings are merged from the local
 * database and the server list. Clicking a tile finds or downloads its file under the MU folder,
 * plays it and keeps it in mSelectedRecoderBean. Done then picks a slot ID, calls setvoice,
 * appends to projectAttachment and resends the whole list through loadvoice. setIsMoonBot must
 * come before the first show.
 */
package pelbevel.mu.view;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jude.http.RequestListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import pelbevel.mu.MyApplication;
import pelbevel.mu.NetRequest.CreateSoundRequest;
import pelbevel.mu.NetRequest.DeleteSoundRequest;
import pelbevel.mu.R;
import pelbevel.mu.model.BlockProjectAttachmentBean;
import pelbevel.mu.model.DownloadVoiceBean;
import pelbevel.mu.model.OfficialSoundModel;
import pelbevel.mu.model.PersonalInfoModel;
import pelbevel.mu.model.ProjectAttachmentBean;
import pelbevel.mu.model.RecoderBean;
import pelbevel.mu.model.SpecialIDandName;
import pelbevel.mu.model.UgcSoundsBean;
import pelbevel.mu.model.UsedSlotIdInfo;
import pelbevel.mu.model.VoiceUpLoadBean;
import pelbevel.mu.ui.activity.BlockCodingActivity;
import pelbevel.mu.ui.fragment.LoginFragment;
import pelbevel.mu.utils.DateUtils;
import pelbevel.mu.utils.LogUtils;
import pelbevel.mu.utils.MediaManager;
import pelbevel.mu.utils.RequiredPermissionsUtils;
import pelbevel.mu.utils.ScreenUtils;
import pelbevel.mu.utils.SharedPreferenceUtil;
import pelbevel.mu.utils.ToastUtil;

import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.ex.DbException;
import org.xutils.ex.FileLockedException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * The dialog handles its own cancel, done and delete-icon clicks through onClick. Tiles and tabs
 * get anonymous listeners that share the selection and list fields below.
 */
public class SoundDialog extends Dialog implements View.OnClickListener {
    /**
     * Used to inflate layouts, read resources and open helpers. The login branch casts it to
     * AppCompatActivity, so that branch needs an activity of that type.
     */
    Context mContext;
    @Bind(R.id.dialog_voice_tv_cancel)
    TextView mTvCancel;
    @Bind(R.id.dialog_voice_tv_done)
    TextView mTvDone;
    @Bind(R.id.dialog_voice_flowlayout_recorder)
    public FlowLayout mRecoderFlowLayout;
    @Bind(R.id.dialog_voice_flowlayout_suggest)
    public FlowLayout mSuggestFlowLayout;
    @Bind(R.id.dialog_voice_iv_del)
    ImageView mIvDel;
    @Bind(R.id.dialog_voice_layout_item)
    LinearLayout mLayoutItem;
    @Bind(R.id.dialog_voice_item_scrollview)
    ScrollView mItemScrollView;
    @Bind(R.id.dialog_voice_tv_set)
    TextView mTvSet;
    /**
     * Source of the category tabs. If it is null and mDataBeanList is never set, the suggested
     * panel stays empty.
     */
    OfficialSoundModel mOfficialSoundModel;
    /**
     * Read by initView during onCreate, which decides whether the recorder tab and its panel are
     * built. It is also read by Done, which then uses the position-based slot format.
     */
    boolean isMoonBot;
    /**
     * Target of every setvoice, getvoiceid, loadvoice and dropdown-hide call, so the four-argument
     * constructor is needed before the dialog is shown.
     */
    WebView mWebView;
    /**
     * Recordings shown in the recorder panel: the current user's database rows, server entries
     * queued for download, and uploads finished in this dialog.
     */
    List<RecoderBean> mList;
    /**
     * Recording tiles, kept for the highlight reset, the delete badges on each tile and removal
     * when a download fails.
     */
    List<View> mViewsList;
    /**
     * 保存推荐音
     */
    List<View> mSuggestViewsList;
    //标示文件删除状态
    boolean mStateDelete;
    /**
     * Category list from mOfficialSoundModel. A tab's tag is its index here, so the order must not
     * change after the tabs are built.
     */
    List<OfficialSoundModel.DataBean> mDataBeanList;
    /**
     * Server list of the user's uploaded recordings, read once by initAddView.
     */
    UgcSoundsBean mUgcSoundBean;
    /**
     * The sound Done will insert. Clicking a suggested or recorded tile sets it, and deleting that
     * same recording clears it. When it is null, Done only hides the dropdown.
     */
    RecoderBean mSelectedRecoderBean;
    /**
     * Last suggested tile clicked. Its position tags give the slot string for the moon bot path.
     */
    View mSelectedView;
    //http requests
    DeleteSoundRequest mRequest;
    //存储升级后的特殊资源，需要去特定的位置
    List<SpecialIDandName> mSpecialIDandNameList = new ArrayList<>();
    //加载http中的升级后的资源
    List<OfficialSoundModel.DataBean.SoundsBean> mSpecialSoundsBean;

    /**
     * Returns the list handed to the setter, not the derived name and ID pairs.
     */
    public List<OfficialSoundModel.DataBean.SoundsBean> getmSpecialSoundsBean() {
        return mSpecialSoundsBean;
    }

    /**
     * Turns each special sound into a name, slot ID and net ID entry, which Done consults before
     * picking a normal slot.
     */
    public void setmSpecialSoundsBean(List<OfficialSoundModel.DataBean.SoundsBean> mSpecialSoundsBean) {
        this.mSpecialSoundsBean = mSpecialSoundsBean;
        // A null list leaves mSpecialIDandNameList as it was.
        if (mSpecialSoundsBean != null) {
            // IDs are handed out in list order from 9 upward, so three sounds get 9, 10 and 11.
            // Done does not count these IDs toward its limit of 8.
            int startSlotid = 9;
            // Each call appends to mSpecialIDandNameList without clearing it, and IDs start again
            // at 9.
            for (OfficialSoundModel.DataBean.SoundsBean mSpecialSoundBean : mSpecialSoundsBean) {
                SpecialIDandName mSpecialIDandName = new SpecialIDandName();
                mSpecialIDandName.name = mSpecialSoundBean.getName();
                mSpecialIDandName.ID = startSlotid;
                // The net ID is kept as text so it can be compared with RecoderBean net IDs.
                mSpecialIDandName.netId = "" + mSpecialSoundBean.getId();
                startSlotid++;
                mSpecialIDandNameList.add(mSpecialIDandName);
            }
        }
    }

    /**
     * Category tabs plus the recorder tab. Every tab click uses this list to reset all tab colours
     * before highlighting one.
     */
    List<View> mRecorderViewsList = new ArrayList<>();
    /**
     * The recording dialog opened by the add tile. Its mRecoderBean is read when it is dismissed.
     */
    RecorderDialog mRecorderDialog;
    /**
     * Slot IDs currently used in the workspace, as strings. The getvoiceid callbacks clear and
     * refill it on each Done.
     */
    List<String> mUsedSlotIdList;

    public List<String> getmUsedSlotIdList() {
        return mUsedSlotIdList;
    }

    /**
     * Must be given a non-null list before Done is pressed on the Blockly or mission path, because
     * both callbacks call clear on it first.
     */
    public void setmUsedSlotIdList(List<String> mUsedSlotIdList) {
        this.mUsedSlotIdList = mUsedSlotIdList;
    }

    /**
     * Next slot candidate. The Blockly path resets it to 1 before searching, while the mission
     * path continues from its last value.
     */
    int currentSlotId = 1;
    //保存数据库
    DbManager dbManager;
    List<OfficialSoundModel.DataBean.SoundsBean> mSoundsBeanList;
    /**
     * Slot assignments made through this dialog. Done appends one entry each time, and the full
     * list is serialized into loadvoice.
     */
    List<ProjectAttachmentBean> projectAttachment;
    //遮罩相关
    private WindowManager windowManager;
    /**
     * Full-screen view that show adds through windowManager and dismiss removes.
     */
    private View mViewMask;
    Bitmap bitmap;
    /**
     * Static, so downloads from every dialog instance queue on the same pool.
     */
    private static final Executor sDownloadExecutor = new PriorityExecutor(2, true);

    /**
     * Leaves the WebView, lists, models and window manager unset; only the four-argument
     * constructor fills them.
     */
    public SoundDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * Creates the working lists here so onCreate and the click handlers can add to them without
     * null checks.
     */
    public SoundDialog(Context context, WebView wv_codingarea, OfficialSoundModel mOfficialSoundModel, UgcSoundsBean mUgcSoundBean) {
        super(context);
        this.mContext = context;
        this.mWebView = wv_codingarea;
        mList = new ArrayList<>();
        mViewsList = new ArrayList<>();
        mSuggestViewsList = new ArrayList<>();
        this.mOfficialSoundModel = mOfficialSoundModel;
        this.mUgcSoundBean = mUgcSoundBean;
        mSoundsBeanList = new ArrayList<>();
        projectAttachment = new ArrayList<>();
        // Needed by show and dismiss to add and remove the mask window.
        windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Runs once, when the dialog is first created, so everything read here (isMoonBot, the models)
     * must be set before the first show.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated with no parent so the dialog window supplies the layout parameters, which are
        // set just below.
        View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_voice, null, false);
        setContentView(v);
        // Touching outside does not close the dialog; only Cancel, Done or back do.
        setCanceledOnTouchOutside(false);
        //设置dialog的宽度为屏幕的固定比例
        int width = ScreenUtils.getScreenWidth(mContext);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is 92 percent of the screen, truncated: a 1080-pixel screen gives 993.
        lp.width = (int) (width * 0.92);

        dialogWindow.setAttributes(lp);
        // A transparent window background lets the layout's own background define the visible
        // shape.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        // Must run before initView, because initView uses the bound fields.
        ButterKnife.bind(this, v);
        // Must also come before initView, because initAddView reads the recordings table. It
        // assumes the application object is MyApplication.
        dbManager = x.getDb(((MyApplication) mContext.getApplicationContext()).getDaoConfig());
        initView();
        // Registers the click handlers for cancel, done and delete.
        initListenner();
        // A Dialog keeps a single dismiss listener, so this one replaces the one installed in
        // initListenner and hides the dropdown too. The mask is still removed in dismiss().
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mWebView.loadUrl("javascript:Blockly.DropDownDiv.hide()");
                try {
                    windowManager.removeView(mViewMask);
                } catch (Exception e) {

                }
            }
        });
        // The font is loaded from assets each time the dialog is created.
        mTvSet.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "3.ttf"));
    }

    /**
     * 初始化灰色遮罩
     */
    private void initViewMask() {
        // Builds a full-screen mask and adds it as its own window, which dims everything behind
        // the dialog.
        mViewMask = LayoutInflater.from(mContext).inflate(R.layout.layout_mask, null, false);
        WindowManager.LayoutParams dialogParams = new WindowManager.LayoutParams();
        dialogParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogParams.format = PixelFormat.TRANSPARENT;
        dialogParams.gravity = Gravity.CENTER;
        // show calls this before super.show, so the mask window is added before the dialog's
        // window.
        windowManager.addView(mViewMask, dialogParams);
    }

    @Override
    public void show() {
        // Each show inflates and adds a new mask, and mViewMask then points to it.
        initViewMask();
        super.show();
    }

    @Override
    public void dismiss() {
        // Both this and the dismiss listener remove the mask. Whichever runs second throws because
        // the view is already gone, so both calls are wrapped.
        try {
            windowManager.removeView(mViewMask);
        } catch (Exception e) {

        }
        super.dismiss();
    }

    /**
     * Stores the caller's list itself, so Done appends straight into it.
     */
    public void setProjectAttachment(List<ProjectAttachmentBean> projectAttachment) {
        this.projectAttachment = projectAttachment;
    }

    /**
     * Empties the list in place, which also empties any list passed in through
     * setProjectAttachment.
     */
    public void clean() {
        this.projectAttachment.clear();
    }

    public List<ProjectAttachmentBean> getProjectAttachment() {
        return projectAttachment;
    }

    /**
     * Wires the three buttons to onClick. The dismiss listener set here is later replaced in
     * onCreate.
     */
    private void initListenner() {
        mTvCancel.setOnClickListener(this);
        mTvDone.setOnClickListener(this);
        mIvDel.setOnClickListener(this);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mWebView.loadUrl("javascript:Blockly.DropDownDiv.hide()");
            }
        });
    }

    /**
     * Opens on the suggested panel. The delete icon appears only while the recorder panel is
     * showing.
     */
    private void initView() {
        mIvDel.setVisibility(View.GONE);
        mSuggestFlowLayout.setVisibility(View.VISIBLE);
        mRecoderFlowLayout.setVisibility(View.GONE);
        //addview
        initSuggestView();
        //如果是月球车，不加载录音
        if (!isMoonBot) {
            // Moon bot mode skips the recording panel, so no database or server recordings are
            // loaded.
            initRecoderView();
        }
    }

    /**
     * 转义插入到JS单引号字符串中的文本
     */
    private static String escapeJs(String s) {
        // Null passes through, and when concatenated into a script it becomes the text null.
        if (s == null) {
            return null;
        }
        // Backslashes are doubled first so the backslashes added for quotes and line breaks are
        // not doubled again. For example, it's becomes it\'s.
        return s.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * 初始化推荐语音View
     */
    private void initSuggestView() {
        // With no model, mDataBeanList keeps its earlier value, which is null on a new dialog.
        if (mOfficialSoundModel != null) {
            mDataBeanList = mOfficialSoundModel.getData();
        }
        //如果请求失败。本地也没缓存
        if (mDataBeanList == null) {
            return;
        }
        // Each tab is tagged with its index so its click can find its category in mDataBeanList.
        int position = 0;
        for (OfficialSoundModel.DataBean dataBean : mDataBeanList) {
            addItemView(dataBean, position++);
        }
        //加入最后一行录音
        if (!isMoonBot) {
            // Adds the recorder tab after the category tabs. It switches panels instead of loading
            // sounds.
            final View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_item, mLayoutItem, false);
            final TextView mTv = (TextView) view.findViewById(R.id.dialog_voice_tv_suggest);
            mTv.setText(mContext.getText(R.string.recorder));
            mLayoutItem.addView(view);
            // Clicking the recorder tab resets every tab colour, highlights this one, then shows
            // the recorder panel and the delete icon.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (View stringView : mRecorderViewsList) {
                        ((TextView) stringView.findViewById(R.id.dialog_voice_tv_suggest)).setTextColor(mContext.getResources().getColor(R.color.semiYello2));
                    }
                    mTv.setTextColor(mContext.getResources().getColor(R.color.semiYello));
                    mIvDel.setVisibility(View.VISIBLE);
                    mRecoderFlowLayout.setVisibility(View.VISIBLE);
                    mSuggestFlowLayout.setVisibility(View.GONE);
                }
            });
            // Added to the tab list so category clicks also reset its colour.
            mRecorderViewsList.add(view);
            // Fills the suggested panel with the first category only when the recorder tab exists.
            // In moon bot mode the panel stays empty until a tab is clicked.
            addItemVoiceView(mDataBeanList.get(0).getSounds(), 0);
        }
    }

    /**
     * 根据每个类别，添加推荐的语音
     *
     * @param soundsBeanList
     * @param position
     */
    private void addItemVoiceView(List<OfficialSoundModel.DataBean.SoundsBean> soundsBeanList, final int position) {
        // Builds one tile per sound in a category. position is the category index and i is the
        // index in the full sound list, skipped entries included.
        for (int i = 0; i < soundsBeanList.size(); i++) {
            final OfficialSoundModel.DataBean.SoundsBean bean = soundsBeanList.get(i);
            final int subPosition = i;
            // Sounds without a link have no file to fetch, so they get no tile. The indices of
            // later sounds still count them.
            if (TextUtils.isEmpty(bean.getLink())) {
                continue;
            }
            // Inflated against the suggested panel for layout parameters, and added to it at the
            // end of each pass.
            final View view = LayoutInflater.from(mContext).inflate(R.layout.item_recorder, mSuggestFlowLayout, false);
            final ImageView ivAdd = (ImageView) view.findViewById(R.id.item_recorder_iv_add);
            final ImageView ivRecorder = (ImageView) view.findViewById(R.id.item_recorder_iv_recorder);
            final TextView tvDes = (TextView) view.findViewById(R.id.item_recorder_tv_des);
            tvDes.setText(bean.getName());
            // The untagged slot holds the sound bean, which the reset loop reads to reload each
            // tile's normal image.
            view.setTag(bean);
            // The two position tags feed the moon bot slot string on Done. For example, category 0
            // and sound 3 become 1 and 4 after adding one.
            view.setTag(R.id.tag_subposition, subPosition);
            view.setTag(R.id.tag_position, position);
            // ivAdd shows the normal image and ivRecorder shows the selected image. Only one of
            // the two is visible after a click.
            Glide.with(mContext).load(bean.getSoundImage()).into(ivAdd);
            Glide.with(mContext).load(bean.getSoundClickImage()).into(ivRecorder);
            //保存View
            mSuggestViewsList.add(view);
            // A click resets every suggested tile, highlights this one, selects the sound and
            // plays it from a local file, downloading it first if needed.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    //循环将内容还原
                    for (View temp : mSuggestViewsList) {
                        // mSuggestViewsList also holds tiles from earlier categories after
                        // removeAllViews, so this loop touches detached views too.
                        ImageView icon = (ImageView) temp.findViewById(R.id.item_recorder_iv_add);
                        TextView textView = (TextView) temp.findViewById(R.id.item_recorder_tv_des);
                        icon.setVisibility(View.VISIBLE);
                        textView.setTextColor(mContext.getResources().getColor(R.color.semiYello2));
                        OfficialSoundModel.DataBean.SoundsBean mBean = (OfficialSoundModel.DataBean.SoundsBean) temp.getTag();
                        Glide.with(mContext).load(mBean.getSoundImage()).into(icon);
                        ImageView ivTemp = (ImageView) temp.findViewById(R.id.item_recorder_iv_recorder);
                        ivTemp.setVisibility(View.GONE);
                    }
                    //记录被选中的View
                    mSelectedView = view;
                    // The selected look hides the normal icon and shows the selected one.
                    ivAdd.setVisibility(View.GONE);
                    ivRecorder.setVisibility(View.VISIBLE);
                    Glide.with(mContext).load(bean.getSoundClickImage()).into(ivRecorder);
                    tvDes.setTextColor(mContext.getResources().getColor(R.color.semiYello));
                    //判断之前是否下载过
                    String parentfolderPath = Environment.getExternalStorageDirectory() + "/MU/";
                    // The local file is named after the last segment of the link. A link ending in
                    // /x/hello.mp3 maps to MU/hello.mp3.
                    int index = bean.getLink().lastIndexOf("/");
                    String lastPath = bean.getLink().substring(index + 1);
                    File mFile = new File(parentfolderPath, lastPath);
                    // A file at the computed path is used straight away, without checking the
                    // database.
                    if (mFile.exists()) {
                        mSelectedRecoderBean = new RecoderBean();
                        mSelectedRecoderBean.setName(bean.getName());
                        mSelectedRecoderBean.setPath(parentfolderPath + lastPath);
                        mSelectedRecoderBean.setNetId(bean.getId() + "");
                        MediaManager.playSound(parentfolderPath + lastPath, new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {

                            }
                        });
                    } else {
                        // The database keeps the real saved path for each downloaded URL, which
                        // helps when the saved name differs from the computed one.
                        DownloadVoiceBean mDownloadVoiceBean = null;
                        try {
                            // Every stored row is loaded and matched on URL. The first match wins.
                            List<DownloadVoiceBean> mDownloadVoiceBeanList = dbManager.findAll(DownloadVoiceBean.class);
                            if (mDownloadVoiceBeanList != null) {
                                boolean isExist = false;
                                for (DownloadVoiceBean mDownloadVoiceBean_temp : mDownloadVoiceBeanList) {
                                    LogUtils.d("mDownloadVoiceBean.getUrl()" + mDownloadVoiceBean_temp.getUrl());
                                    if (mDownloadVoiceBean_temp.getUrl().equals(bean.getLink())) {
                                        isExist = true;
                                        mDownloadVoiceBean = mDownloadVoiceBean_temp;
                                        break;
                                    }
                                }
                                // A match is selected and played from the stored local path, with
                                // the stored name and net ID.
                                if (isExist) {
                                    LogUtils.d("已经下载了");
                                    LogUtils.d("path" + mDownloadVoiceBean.getLocalpath());
                                    mSelectedRecoderBean = new RecoderBean();
                                    mSelectedRecoderBean.setName(mDownloadVoiceBean.name);
                                    mSelectedRecoderBean.setPath(mDownloadVoiceBean.getLocalpath());
                                    mSelectedRecoderBean.setNetId(mDownloadVoiceBean.getNetId());
                                    MediaManager.playSound(mDownloadVoiceBean.getLocalpath(), new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mp) {

                                        }
                                    });
                                } else {
                                    // No row for this URL, so the file is fetched.
                                    downloadVoiceFile();
                                }
                            } else {
                                // A null result from findAll is treated like an empty table.
                                downloadVoiceFile();
                            }
                        } catch (DbException e) {
                            // On a database error nothing is selected and nothing plays; the tile
                            // only looks selected.
                            e.printStackTrace();
                        }
                    }
                }

                /**
                 * 下载官方语音文件
                 */
                private void downloadVoiceFile() {
                    //处理录音文件
                    String parentfolderPath = Environment.getExternalStorageDirectory() + "/MU/";
                    // The MU folder is created on first use. A mkdirs failure is not checked here;
                    // the download reports it through onError.
                    File mParentFile = new File(parentfolderPath);
                    if (!mParentFile.exists()) {
                        LogUtils.d("create file");
                        mParentFile.mkdirs();
                    }
                    int index = bean.getLink().lastIndexOf("/");
                    String lastPath = bean.getLink().substring(index + 1);
                    LogUtils.d("path" + lastPath);
                    String path = new File(mParentFile, lastPath).getAbsolutePath();
                    // Auto-resume continues a partial file at the same path, and auto-rename can
                    // change the final name.
                    RequestParams params = new RequestParams(bean.getLink());
                    // The download resumes partial files, may rename the target, and is not
                    // cancelled fast. All downloads share one two-thread executor.
                    params.setAutoResume(true);
                    params.setAutoRename(true);
                    params.setSaveFilePath(path);
                    params.setExecutor(sDownloadExecutor);
                    params.setCancelFast(false);
                    // The selection points at the computed path as soon as the download starts.
                    // Pressing Done before it finishes still uses this bean.
                    mSelectedRecoderBean = new RecoderBean();
                    mSelectedRecoderBean.setName(bean.getName());
                    mSelectedRecoderBean.setPath(path);
                    mSelectedRecoderBean.setNetId(bean.getId() + "");
                    // The callbacks arrive later, so the tile can be clicked again, or another
                    // tile chosen, while this download runs.
                    x.http().get(params, new Callback.ProgressCallback<File>() {
                        @Override
                        public void onSuccess(File result) {
                            // Plays the file at the path the download actually wrote, which may be
                            // a renamed one.
                            LogUtils.d("onSuccess" + result.toString());
                            MediaManager.playSound(result.getPath(), new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {

                                }
                            });
                            // Records that returned path by URL, so later clicks find it through
                            // the database branch.
                            DownloadVoiceBean downloadVoiceBean = new DownloadVoiceBean();
                            downloadVoiceBean.localpath = result.getPath();
                            downloadVoiceBean.url = bean.getLink();
                            downloadVoiceBean.name = bean.getName();
                            downloadVoiceBean.setNetId(bean.getId() + "");
                            try {
                                dbManager.save(downloadVoiceBean);
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            // On failure the selection made above stays in place.
                            ToastUtil.showLong(mContext, R.string.interneterror);
                        }

                        @Override
                        public void onCancelled(CancelledException cex) {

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
            });
            // Tiles are appended in list order, after the reset loop of any earlier category.
            mSuggestFlowLayout.addView(view);
        }
        // Keeps the panel visible even when every sound in the category was skipped.
        mSuggestFlowLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 添加推荐页面的每个Item。
     *
     * @param dataBean
     */
    private void addItemView(final OfficialSoundModel.DataBean dataBean, int pos) {
        //addView
        LogUtils.d("name" + dataBean.getName());
        // Builds one category tab. Its tag is the category index, which its click uses to rebuild
        // the suggested panel.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_item, mLayoutItem, false);
        // The Integer tag is read back in onClick and unboxed to pick the category.
        view.setTag(pos);
        TextView tvSuggest = (TextView) view.findViewById(R.id.dialog_voice_tv_suggest);
        tvSuggest.setText(dataBean.getName());
        //默认
        if (pos == 0) {
            // Only the first tab starts highlighted, matching the category shown at startup.
            tvSuggest.setTextColor(mContext.getResources().getColor(R.color.semiYello));
        }
        mLayoutItem.addView(view);
        // A click resets every tab, shows the suggested panel, hides the delete icon and refills
        // the tiles from this category.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (View stringView : mRecorderViewsList) {
                    ((TextView) stringView.findViewById(R.id.dialog_voice_tv_suggest)).setTextColor(mContext.getResources().getColor(R.color.semiYello2));
                }
                mSuggestFlowLayout.setVisibility(View.VISIBLE);
                mRecoderFlowLayout.setVisibility(View.GONE);
                mIvDel.setVisibility(View.GONE);
                // The tag set at creation, used as an index into mDataBeanList.
                int position = (int) v.getTag();
                ((TextView) v.findViewById(R.id.dialog_voice_tv_suggest)).setTextColor(mContext.getResources().getColor(R.color.semiYello));
                // Old tiles are removed from the panel before the new ones are added.
                mSuggestFlowLayout.removeAllViews();
                LogUtils.d("被点击了");
                // The new tiles are appended to mSuggestViewsList after the old ones.
                addItemVoiceView(mDataBeanList.get(position).getSounds(), position);
            }
        });
        // Shares the tab list with the recorder tab, so every tab resets the others.
        mRecorderViewsList.add(view);
    }

    /**
     * 添加录制语音页面
     */
    private void initRecoderView() {
        //先添加加号
        initAddView();
    }

    /**
     * 加载本机上的录音数据库
     */
    private void initAddView() {
        // Starts empty, so a null mUgcSoundBean means no server entries.
        List<UgcSoundsBean.DataBean.ResultBean> resultBeanList = new ArrayList<>();
        try {
            if (mUgcSoundBean != null) {
                resultBeanList = mUgcSoundBean.getData().getResult();
            }
            // Every stored recording is loaded, then filtered to the logged-in user.
            List<RecoderBean> mListTemp = dbManager.findAll(RecoderBean.class);
            if (mListTemp != null) {
                for (RecoderBean recoderBean : mListTemp) {
                    // A row is kept only when the current username is non-empty and equals the
                    // row's user name, so signed-out users see no local rows.
                    if (!TextUtils.isEmpty(PersonalInfoModel.getInstance().username) && PersonalInfoModel.getInstance().username.equals(recoderBean.getUserName())) {
                        mList.add(recoderBean);
                    }
                }
            }
            // Server entries are compared by name and net ID through RecoderBean.contains. Whether
            // an entry counts as already present depends on RecoderBean's equals.
            if (resultBeanList != null) {
                for (UgcSoundsBean.DataBean.ResultBean bean : resultBeanList) {
                    // A throwaway bean, built only for the contains check.
                    RecoderBean temp = new RecoderBean();
                    temp.setName(bean.getName());
                    temp.setNetId(bean.getId() + "");
                    // Entries not found are downloaded, and downloadVoiceFile also appends them to
                    // mList.
                    if (mList != null) {
                        if (mList.contains(temp)) {
                            LogUtils.d("有存储的信息" + bean.getName());
                        } else {
                            LogUtils.d("没有存储的信息去下载" + bean.getName());
                            downloadVoiceFile(bean);
                        }
                    } else {
                        LogUtils.d("存储的信息为空" + bean.getName());
                        downloadVoiceFile(bean);
                    }
                }
            }
            // Tiles are built after the merge, so queued downloads get a tile at once.
            // initDataView inserts at index 0, so the last entry ends up first.
            if (mList != null) {
                for (RecoderBean temp : mList) {
                    LogUtils.d("In layout" + temp.getName());
                    initDataView(temp);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        //添加最后一项录音
        final View view = LayoutInflater.from(mContext).inflate(R.layout.item_recorder, mRecoderFlowLayout, false);
        // The add tile is built last and appended, and initDataView inserts at index 0, so it
        // stays at the end of the panel.
        ImageView ivAdd = (ImageView) view.findViewById(R.id.item_recorder_iv_add);
        TextView tv = (TextView) view.findViewById(R.id.item_recorder_tv_des);
        // Its label comes from a string resource. No bean tag is set, so it never enters
        // mViewsList.
        tv.setText(R.string.recoderadd);
        // A click needs a stored token. Without one it opens the login fragment; with one it opens
        // the recorder dialog.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //检测登陆
                String administrator_token = SharedPreferenceUtil.getInstance(mContext).getString("token", "");
                // An empty token counts as signed out.
                if (TextUtils.isEmpty(administrator_token)) {
                    LoginFragment mLoginFragment = new LoginFragment();
                    mLoginFragment.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "loginFragment");
                } else {
                    // The recorder dialog opens without waiting for the permission answer.
                    new RequiredPermissionsUtils(mContext).requiredPermission(Manifest.permission.RECORD_AUDIO);
                    mRecorderDialog = new RecorderDialog(mContext);
                    mRecorderDialog.show();
                    // Passes the current recording count before the user starts.
                    mRecorderDialog.setSize(mList.size());
                    // The upload runs when the recorder closes, and only if it produced a bean.
                    mRecorderDialog.setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            try {
                                // A null bean means nothing was recorded, so nothing is uploaded.
                                if (mRecorderDialog.mRecoderBean != null) {
                                    LogUtils.d("获得路径" + mRecorderDialog.mRecoderBean.getPath());
                                    CreateSoundRequest mRequest = new CreateSoundRequest(mContext);
                                    // A recording with an empty name is not uploaded, and its bean
                                    // stays on the recorder dialog.
                                    if (TextUtils.isEmpty(mRecorderDialog.mRecoderBean.getName())) {
                                        return;
                                    }
                                    mRequest.setKeyandValue("name", mRecorderDialog.mRecoderBean.getName());
                                    LogUtils.d("see the recoder file" + mRecorderDialog.mRecoderBean.mp3Path);
                                    // Uploads the mp3 file, not the path field, together with the
                                    // name.
                                    mRequest.setKeyandValue("soundFile", new File(mRecorderDialog.mRecoderBean.mp3Path));
                                    // The callbacks run later. The outer try does not cover
                                    // exceptions thrown inside them.
                                    mRequest.send(new RequestListener() {
                                        @Override
                                        public void onRequest() {

                                        }

                                        @Override
                                        public void onSuccess(String responseString) {
                                            try {
                                                Gson gson = new Gson();
                                                VoiceUpLoadBean mVoiceUpLoadBean = gson.fromJson(responseString, VoiceUpLoadBean.class);
                                                //保存在数据库
                                                mRecorderDialog.mRecoderBean.setNetId(mVoiceUpLoadBean.getData().getId() + "");
                                                // Adds the tile first, then the list entry, then the
                                                // database row. A throw in any step skips the steps
                                                // after it and shows the network toast.
                                                initDataView(mRecorderDialog.mRecoderBean);
                                                mList.add(mRecorderDialog.mRecoderBean);

                                                // saveBindingId writes the generated row ID back to
                                                // the bean, so a later delete can target it.
                                                dbManager.saveBindingId(mRecorderDialog.mRecoderBean);
                                                //之后在设置null
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                ToastUtil.showShort(mContext, R.string.interneterror);
                                            }
                                            // Cleared after onSuccess either way, but not after
                                            // onError.
                                            mRecorderDialog.mRecoderBean = null;
                                        }

                                        @Override
                                        public void onError(String errorString) {
                                            // An upload error leaves mList and the panel
                                            // unchanged.
                                            ToastUtil.showShort(mContext, R.string.interneterror);
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                // Catches failures while building or sending the request, such as
                                // a missing file.
                                ToastUtil.showShort(mContext, R.string.interneterror);
                            }
                        }
                    });
                }
            }
        });
        mRecoderFlowLayout.addView(view);
    }

    /**
     * 下载已经上传的数据
     *
     * @param resultBean
     */
    private void downloadVoiceFile(final UgcSoundsBean.DataBean.ResultBean resultBean) {
        // Adds a server recording to mList and the database at once, then downloads its file. A
        // failed download takes all of that back.
        String parentPath = Environment.getExternalStorageDirectory() + "/MU/";
        File mParentFile = new File(parentPath);
        if (!mParentFile.exists()) {
            LogUtils.d("create file");
            mParentFile.mkdirs();
        }
        // The same last-segment naming as the official sounds, in the same MU folder.
        int index = resultBean.getLink().lastIndexOf("/");
        String lastPath = resultBean.getLink().substring(index + 1);
        LogUtils.d("path" + lastPath);
        String path = new File(mParentFile, lastPath).getAbsolutePath();
        // The bean exists before the file does, so its tile shows and can be clicked while the
        // download is still running.
        final RecoderBean recoderBean = new RecoderBean();
        recoderBean.name = resultBean.getName();
        recoderBean.setPath(path);
        recoderBean.setNetId(resultBean.getId() + "");
        // Stamping the user name lets the filter in initAddView keep this row on later opens.
        recoderBean.setUserName(PersonalInfoModel.getInstance().username);
        // initAddView always passes a list here. This check only matters if mList was never set.
        if (mList == null) {
            mList = new ArrayList<>();
        }
        mList.add(recoderBean);
        //存储在数据库
        try {
            LogUtils.d("存储成功" + recoderBean.name);
            // A saved row means the next open finds it by name and net ID and skips the download.
            dbManager.saveBindingId(recoderBean);
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Shares the resume, rename and executor settings of the official download.
        RequestParams params = new RequestParams(resultBean.getLink());
        params.setAutoResume(true);
        params.setAutoRename(true);
        params.setSaveFilePath(path);
        params.setExecutor(sDownloadExecutor);
        params.setCancelFast(false);
        // onSuccess does nothing, because the entry and tile were already in place.
        x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onSuccess(File result) {
            }

            // On a failure other than a file lock, the entry, its tile and its row are removed
            // again.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Another download of the same file is under way: the entry stays for it.
                if (ex instanceof FileLockedException) {
                    return;
                }
                // Removed by identity of the bean this call created.
                mList.remove(recoderBean);
                // Tiles are matched by reference against their tag. The view stays in mViewsList
                // after it is removed from the panel.
                for (View tile : mViewsList) {
                    if (tile.getTag() == recoderBean) {
                        mRecoderFlowLayout.removeView(tile);
                    }
                }
                try {
                    // Deletes by the row ID that saveBindingId wrote to the bean.
                    dbManager.delete(recoderBean);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {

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

    private void initDataView(final RecoderBean recoderBean) {
        // Builds the tile for one recording. Its bean tag links the view back to mList, the
        // database row and the server ID.
        final View view = LayoutInflater.from(mContext).inflate(R.layout.item_recorder, mRecoderFlowLayout, false);
        ImageView ivAdd = (ImageView) view.findViewById(R.id.item_recorder_iv_add);
        final ImageView ivRecorder = (ImageView) view.findViewById(R.id.item_recorder_iv_recorder);
        final TextView tv = (TextView) view.findViewById(R.id.item_recorder_tv_des);
        // Done, deletion and download failure all read this tag to find the recording.
        view.setTag(recoderBean);
        tv.setText(recoderBean.getName());
        // Recording tiles use fixed drawables rather than images loaded from the server.
        ivAdd.setImageResource(R.mipmap.sound);
        ivRecorder.setImageResource(R.mipmap.sound_sel2);
        // Only matters if mViewsList was never set; the four-argument constructor sets it.
        if (mViewsList == null) {
            mViewsList = new ArrayList<>();
        }
        mViewsList.add(view);
        // In delete mode a click asks for confirmation and deletes. Otherwise it selects and plays
        // the recording.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                //如果在删除状态
                if (mStateDelete) {
                    // The confirmation is a separate AlertDialog. Choosing no keeps delete mode
                    // on.
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setMessage(R.string.deleterecorder);
                    builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                            // deleteRecoder also leaves delete mode, so each confirmed delete
                            // removes one recording.
                            deleteRecoder(view);
                            //如果删除的资源，和mSelectedRecoderBean一致。则置空
                            RecoderBean recoderBean = (RecoderBean) view.getTag();
                            // Compared by reference: the selection is cleared only when it is this
                            // same bean object.
                            if (recoderBean == mSelectedRecoderBean) {
                                mSelectedRecoderBean = null;
                            }
                        }
                    });
                    builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                } else {
                    // Resets every recording tile's icons and colour before highlighting this one.
                    for (View temp : mViewsList) {
                        ImageView icon = (ImageView) temp.findViewById(R.id.item_recorder_iv_add);
                        ImageView iv = (ImageView) temp.findViewById(R.id.item_recorder_iv_recorder);
                        TextView textView = (TextView) temp.findViewById(R.id.item_recorder_tv_des);
                        icon.setVisibility(View.VISIBLE);
                        iv.setVisibility(View.GONE);
                        textView.setTextColor(mContext.getResources().getColor(R.color.semiYello2));
                    }
                    // v is the clicked tile, the same view as the captured tile.
                    ImageView ivAddTemp = (ImageView) v.findViewById(R.id.item_recorder_iv_add);
                    ImageView iv = (ImageView) v.findViewById(R.id.item_recorder_iv_recorder);
                    TextView textView = (TextView) v.findViewById(R.id.item_recorder_tv_des);
                    ivAddTemp.setVisibility(View.GONE);
                    iv.setVisibility(View.VISIBLE);
                    textView.setTextColor(mContext.getResources().getColor(R.color.semiYello));
                    // Selects the bean from the tag, so Done uses its name and net ID.
                    mSelectedRecoderBean = (RecoderBean) v.getTag();
                    LogUtils.d("see path" + recoderBean.path);
                    // Plays the bean's path field directly. If that download has not finished, the
                    // file may be missing.
                    MediaManager.playSound(recoderBean.path, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {

                        }
                    });
                }
            }
        });
        // Index 0 puts the newest tile first and keeps the add tile last.
        mRecoderFlowLayout.addView(view, 0);
    }

    /**
     * 删除数据库记录，并请求删除后台的记录
     */
    private void deleteRecoder(View view) {
        // The tile leaves the panel but stays in mViewsList.
        mRecoderFlowLayout.removeView(view);
        mList.remove(view.getTag());
        // Delete mode ends after one deletion, which resets the main icon and hides the tile
        // badges.
        mStateDelete = false;
        dismissDeleteStatue();
        //删除数据库
        try {
            // A database failure is only printed, and the server request is still sent.
            dbManager.delete((RecoderBean) view.getTag());
        } catch (DbException e) {
            e.printStackTrace();
        }

        //网络请求
        mRequest = new DeleteSoundRequest(mContext);
        // The server removes the recording by its net ID. The response and errors are not handled.
        mRequest.setKeyandValue("id", ((RecoderBean) view.getTag()).getNetId());
        mRequest.send(new RequestListener() {
            @Override
            public void onRequest() {

            }

            @Override
            public void onSuccess(String responseString) {
            }

            @Override
            public void onError(String errorString) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        // Dispatches on view ID. Only cancel, done and the delete icon are wired to this listener.
        switch (v.getId()) {
            // Cancel closes the dialog and hides the dropdown. The dismiss listener also sends the
            // same hide call.
            case R.id.dialog_voice_tv_cancel:
                dismiss();
                mWebView.loadUrl("javascript:Blockly.DropDownDiv.hide()");
                break;
            // Done inserts the selection, with a different slot rule for moon bot mode, free
            // Blockly and missions.
            case R.id.dialog_voice_tv_done:
                //隐藏语音界面
                mWebView.loadUrl("javascript:Blockly.DropDownDiv.hide()");
                //还原录音图标
                for (View view : mViewsList) {
                    // Puts back the normal icon on every recording tile.
                    ImageView iv = (ImageView) view.findViewById(R.id.item_recorder_iv_add);
                    iv.setImageResource(R.mipmap.sound);
                }
                // When nothing is selected, the else branch only hides the dropdown.
                if (mSelectedRecoderBean != null) {
                    //月球车单独处理
                    if (isMoonBot) {
                        // Without a clicked suggested tile nothing is inserted, but the dialog
                        // still closes.
                        if (mSelectedView != null) {
                            // The positions are 1-based. Category 0 and sound 3 give 1 and 4,
                            // which DateUtils.adjustSize formats to width 2 and joins with a
                            // comma.
                            int tempMainPosition = (int) mSelectedView.getTag(R.id.tag_position) + 1;
                            int tempSubPosition = (int) mSelectedView.getTag(R.id.tag_subposition) + 1;
                            // Moon bot mode uses the position pair as the slot and skips the
                            // used-slot query and the limit of 8.
                            mWebView.evaluateJavascript("javascript:setvoice('" + escapeJs(mSelectedRecoderBean.getName()) + "','" + DateUtils.adjustSize(Integer.toString(tempMainPosition), 2) + "," + DateUtils.adjustSize(Integer.toString(tempSubPosition), 2) + "')", new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {

                                }
                            });
                            // The attachment stores the same pair as its slot ID. No loadvoice
                            // call follows on this path.
                            ProjectAttachmentBean temp = new ProjectAttachmentBean();
                            temp.soundId = mSelectedRecoderBean.getNetId();
                            temp.name = mSelectedRecoderBean.getName();
                            temp.slotId = DateUtils.adjustSize(Integer.toString(tempMainPosition), 2) + "," + DateUtils.adjustSize(Integer.toString(tempSubPosition), 2);
                            projectAttachment.add(temp);
                        }
                        // Moon bot mode always closes the dialog once a sound is selected.
                        dismiss();
                        break;
                    }
                    // The global activity flag picks free Blockly mode; otherwise the mission path
                    // runs.
                    if (BlockCodingActivity.instance.mBlockly) {
                        // Asks the page which slots are in use. The answer arrives later, on the
                        // callback.
                        mWebView.evaluateJavascript("javascript:getvoiceid()", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String usedIdsString) {
                                LogUtils.d("those slotid used in dialog show" + usedIdsString);
                                // Refills the shared list from the page's answer on every Done.
                                mUsedSlotIdList.clear();
                                // evaluateJavascript returns the string JSON-encoded, so the first
                                // and last characters are the quotes. Then it splits on
                                // semicolons: "1;3;;9" gives 1, 3, an empty part and 9.
                                String[] strings = usedIdsString.substring(1, usedIdsString.length() - 1).split(";");
                                // Counts wrap-arounds of the slot search below, which gives up
                                // after the third.
                                int time = 0;
                                // Empty parts are skipped and repeated IDs are kept once.
                                for (int i = 0; i < strings.length; i++) {
                                    if (!TextUtils.isEmpty(strings[i])) {
                                        LogUtils.d("str[i]" + strings[i]);
                                        if (!mUsedSlotIdList.contains(strings[i])) {
                                            mUsedSlotIdList.add(strings[i]);
                                        }
                                    }
                                }
                                // IDs from 9 up are special slots and do not count toward the limit
                                // of 8.
                                int specialCount = 0;
                                // Each entry must be a whole number, or parseInt throws inside the
                                // callback.
                                for (String temp : mUsedSlotIdList) {
                                    if (Integer.parseInt(temp) >= 9) {
                                        specialCount++;
                                    }
                                }
                                //如果超过最大值。弹框提示
                                if ((mUsedSlotIdList.size() - specialCount) >= 8) {
                                    // The check is full when the normal slots number 8. For used
                                    // IDs 1 to 8 plus 9, the count is 9 minus 1 special.
                                    ToastUtil.showShort(mContext, R.string.fullvoice);
                                } else {
                                    // The dialog closes only when a slot is free; when full it
                                    // stays open with the toast.
                                    dismiss();
                                    // A probe holding only the name, used to test whether the
                                    // selection is a special sound.
                                    SpecialIDandName mSpecialIDandName = new SpecialIDandName();
                                    LogUtils.d("mSelectedRecoderBean.getName()" + mSelectedRecoderBean.getName());
                                    mSpecialIDandName.name = mSelectedRecoderBean.getName();
                                    // Whether the name matches depends on SpecialIDandName's
                                    // equals. The else branch then looks up the ID by name.
                                    if (!mSpecialIDandNameList.contains(mSpecialIDandName)) {
                                        // The used IDs are converted to integers for the free-slot
                                        // search.
                                        List<Integer> mShouldUsedSlotId = new ArrayList<>();
                                        for (String temp : mUsedSlotIdList) {
                                            LogUtils.d("已经存在的卡槽" + temp);
                                            mShouldUsedSlotId.add(Integer.parseInt(temp));
                                        }
                                        // Finds the lowest free slot from 1 to 8: with 1 and 2
                                        // used, it stops at 3. The full check above leaves a
                                        // normal slot free, so the loop finds one.
                                        currentSlotId = 1;
                                        while (mShouldUsedSlotId.contains(currentSlotId)) {
                                            LogUtils.d("try" + currentSlotId);
                                            currentSlotId++;
                                            // Past 8 it wraps to 1. After a third wrap it stops
                                            // with currentSlotId at 9.
                                            if (currentSlotId > 8) {
                                                time++;
                                                if (time > 2) {
                                                    break;
                                                }
                                                currentSlotId = 1;
                                            }
                                        }
                                        //如果列表中已经存在，那么就使用已经存在的卡槽ID
                                        for (ProjectAttachmentBean mProjectAttachmentBean : projectAttachment) {
                                            // If this dialog already gave a slot to this sound,
                                            // that slot is reused. The last match wins.
                                            LogUtils.d("bean.soundId" + mProjectAttachmentBean.soundId + "mSelectedRecoderBean.getNetId()" + mSelectedRecoderBean.getNetId());
                                            if (mProjectAttachmentBean.soundId.equals(mSelectedRecoderBean.getNetId())) {
                                                LogUtils.d("已经有相同的资源" + mProjectAttachmentBean.name);
                                                currentSlotId = Integer.parseInt(mProjectAttachmentBean.slotId);
                                            }
                                        }
                                        // A slot recorded in the shared UsedSlotIdInfo map for
                                        // this sound ID overrides both choices above.
                                        for (Map.Entry<Integer, ProjectAttachmentBean> mSlotId : UsedSlotIdInfo.getInstance().getmUsedSlotIdInfoHashMap().entrySet()) {
                                            if (mSlotId.getValue().soundId.equals(mSelectedRecoderBean.getNetId())) {
                                                currentSlotId = mSlotId.getKey();
                                            }
                                        }
                                        //展示信息
                                        UsedSlotIdInfo.getInstance().showUsedSlotIdInfo();
                                        // Logs the chosen slot just before inserting it.
                                        LogUtils.d("~~~~~~~~~~~~~~插入的卡槽ID" + currentSlotId + "插入的语音名字" + mSelectedRecoderBean.getName());
                                        // The name is escaped because it sits inside single quotes
                                        // in the script.
                                        mWebView.evaluateJavascript("javascript:setvoice('" + escapeJs(mSelectedRecoderBean.getName()) + "','" + currentSlotId + "')", new ValueCallback<String>() {
                                            @Override
                                            public void onReceiveValue(String value) {

                                            }
                                        });
                                        // An entry is added even when the slot was reused, so one
                                        // sound can appear more than once.
                                        ProjectAttachmentBean temp = new ProjectAttachmentBean();
                                        temp.soundId = mSelectedRecoderBean.getNetId();
                                        temp.name = mSelectedRecoderBean.getName();
                                        temp.slotId = "" + currentSlotId;
                                        projectAttachment.add(temp);
                                        // Moves the candidate past the slot just used. The next
                                        // Blockly Done resets it anyway.
                                        currentSlotId++;
                                    } else {
                                        // Takes the ID that setmSpecialSoundsBean gave this name,
                                        // from 9 upward.
                                        for (SpecialIDandName mSpecialIDandName_temp : mSpecialIDandNameList) {
                                            if (mSpecialIDandName_temp.name.equals(mSpecialIDandName.name)) {
                                                mSpecialIDandName.ID = mSpecialIDandName_temp.ID;
                                            }
                                        }
                                        LogUtils.d("插入的卡槽ID" + mSpecialIDandName.ID);
                                        mWebView.evaluateJavascript("javascript:setvoice('" + escapeJs(mSpecialIDandName.name) + "','" + mSpecialIDandName.ID + "')", new ValueCallback<String>() {
                                            @Override
                                            public void onReceiveValue(String value) {

                                            }
                                        });
                                        ProjectAttachmentBean temp = new ProjectAttachmentBean();
                                        temp.soundId = mSelectedRecoderBean.getNetId();
                                        temp.slotId = "" + mSpecialIDandName.ID;
                                        temp.name = mSpecialIDandName.name;
                                        //并且只新增一种
                                        projectAttachment.add(temp);
                                    }
                                    //更新界面
                                    List<BlockProjectAttachmentBean> mBlockProjectAttachmentBeanList = new ArrayList<>();
                                    // Rebuilds the full attachment list as name and slot pairs for
                                    // the page.
                                    BlockProjectAttachmentBean mBlockProjectAttachmentBean;
                                    // Every attachment, old and new, is sent, so the page receives
                                    // the whole set each time.
                                    for (ProjectAttachmentBean mProjectAttachmentBean : projectAttachment) {
                                        mBlockProjectAttachmentBean = new BlockProjectAttachmentBean();
                                        mBlockProjectAttachmentBean.setName(mProjectAttachmentBean.name);
                                        mBlockProjectAttachmentBean.setSlotId(mProjectAttachmentBean.slotId);
                                        mBlockProjectAttachmentBeanList.add(mBlockProjectAttachmentBean);
                                    }
                                    // The JSON array is inlined as the argument of loadvoice.
                                    Gson gson = new Gson();
                                    String mResourceInfo = gson.toJson(mBlockProjectAttachmentBeanList);
                                    LogUtils.d("关于声音的信息" + mResourceInfo);
                                    // Sent after setvoice, so the page gets the new block value
                                    // and then the full list.
                                    mWebView.loadUrl("javascript:loadvoice(" + mResourceInfo + ")");
                                }
                            }
                        });
                    } else {
                        // The mission path closes the dialog before querying slots, so a full
                        // warning appears after it has closed.
                        dismiss();
                        //将任务中已经存在的资源一一列举，如果mSelectedRecoderBean在此之内，则加上已经存在的，否则分配新的
                        Boolean isExist = false;
                        // The mission's own sound attachments, each with a numeric slot ID.
                        List<ProjectAttachmentBean> temp = BlockCodingActivity.instance.missionModel.getProjectAttachment();
                        for (ProjectAttachmentBean mBean : temp) {
                            LogUtils.d("系统预支的情况是插入的卡槽ID" + mBean.slotId + "mingzi" + mBean.name + "bean.soundId" + mBean.soundId);
                        }
                        //将里面有的信息减去已经存在的
                        List<Integer> mUsedIdsList = new ArrayList<>();
                        // The mission's preset slot IDs, which the search below treats as taken.
                        final List<Integer> mShouldUsedSlotId = new ArrayList<>();
                        // Each preset slot ID must be numeric, or parseInt throws here.
                        for (ProjectAttachmentBean temp_bean : temp) {
                            mShouldUsedSlotId.add(Integer.parseInt(temp_bean.slotId));
                        }
                            // A sound already in the mission keeps the mission's slot; the first
                            // match wins.
                            for (ProjectAttachmentBean bean : temp) {
                                LogUtils.d("mSelectedRecoderBean.getNetId()" + mSelectedRecoderBean.getNetId());
                                LogUtils.d("bean.name" + bean.name + "bean.getNetId()" + bean.soundId);
                                if (bean.soundId.equals(mSelectedRecoderBean.getNetId())) {
                                    isExist = true;
                                    LogUtils.d("矫正后插入的卡槽ID" + bean.slotId + "mingzi" + bean.name + "bean.soundId" + bean.soundId);
                                    // Adds the mission's own bean object to projectAttachment, not
                                    // a copy.
                                    projectAttachment.add(bean);
                                    // Inserts with the mission's name and slot rather than the
                                    // recording's own name.
                                    mWebView.evaluateJavascript("javascript:setvoice('" + escapeJs(bean.name) + "','" + bean.slotId + "')", new ValueCallback<String>() {
                                        @Override
                                        public void onReceiveValue(String value) {

                                        }
                                    });
                                    //更新界面
                                    List<BlockProjectAttachmentBean> mBlockProjectAttachmentBeanList = new ArrayList<>();
                                    BlockProjectAttachmentBean mBlockProjectAttachmentBean;
                                    for (ProjectAttachmentBean mProjectAttachmentBean : projectAttachment) {
                                        mBlockProjectAttachmentBean = new BlockProjectAttachmentBean();
                                        mBlockProjectAttachmentBean.setName(mProjectAttachmentBean.name);
                                        mBlockProjectAttachmentBean.setSlotId(mProjectAttachmentBean.slotId);
                                        mBlockProjectAttachmentBeanList.add(mBlockProjectAttachmentBean);
                                    }
                                    Gson gson = new Gson();
                                    String mResourceInfo = gson.toJson(mBlockProjectAttachmentBeanList);
                                    LogUtils.d("关于声音的信息" + mResourceInfo);
                                    mWebView.loadUrl("javascript:loadvoice(" + mResourceInfo + ")");
                                    // Stops at the first matching mission entry.
                                    break;
                                }
                            }
                            // A sound new to the mission gets a free slot outside both the
                            // workspace and mission slots.
                            if (!isExist) {
                                //若不存在，则全部判断是否使用
                                for (int i = 0; i < 8; i++) {
                                    if (!mShouldUsedSlotId.contains(i)) {
                                        mUsedIdsList.add(i);
                                    }
                                }
                                // The same query and parse as the Blockly path, run only after the
                                // dialog has closed.
                                mWebView.evaluateJavascript("javascript:getvoiceid()", new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String usedIdsString) {
                                        LogUtils.d("those slotid used in dialog show" + usedIdsString);
                                        // mUsedSlotIdList must already be set, because it is
                                        // cleared here.
                                        mUsedSlotIdList.clear();
                                        // Strips the JSON quotes and splits on semicolons, as in
                                        // the Blockly path.
                                        String[] strings = usedIdsString.substring(1, usedIdsString.length() - 1).split(";");
                                        int time = 0;
                                        for (int i = 0; i < strings.length; i++) {
                                            if (!TextUtils.isEmpty(strings[i])) {
                                                LogUtils.d("str[i]" + strings[i]);
                                                if (!mUsedSlotIdList.contains(strings[i])) {
                                                    mUsedSlotIdList.add(strings[i]);
                                                }
                                            }
                                        }
                                        // Special IDs from 9 up are left out of the count of 8.
                                        int specialCount = 0;
                                        for (String temp : mUsedSlotIdList) {
                                            if (Integer.parseInt(temp) >= 9) {
                                                specialCount++;
                                            }
                                        }
                                        //如果超过最大值。弹框提示
                                        if ((mUsedSlotIdList.size() - specialCount) >= 8) {
                                            // Shown after the dialog has already closed at the
                                            // start of the mission path.
                                            ToastUtil.showShort(mContext, R.string.fullvoice);
                                        } else {
                                            // The dialog is already dismissed here; this second
                                            // call only reaches the try around the mask removal
                                            // again.
                                            dismiss();
                                            SpecialIDandName mSpecialIDandName = new SpecialIDandName();
                                            LogUtils.d("mSelectedRecoderBean.getName()" + mSelectedRecoderBean.getName());
                                            mSpecialIDandName.name = mSelectedRecoderBean.getName();
                                            // Special sounds keep their fixed ID and skip the slot
                                            // search.
                                            if (!mSpecialIDandNameList.contains(mSpecialIDandName)) {
                                                List<Integer> mUsedSlotIds = new ArrayList<>();
                                                for (String temp : mUsedSlotIdList) {
                                                    LogUtils.d("已经存在的卡槽" + temp);
                                                    mUsedSlotIds.add(Integer.parseInt(temp));
                                                }
                                                // Mission preset slots count as taken even when the
                                                // workspace does not use them yet.
                                                mUsedSlotIds.addAll(mShouldUsedSlotId);
                                                // Unlike the Blockly path, the search starts from
                                                // wherever currentSlotId was left, back at 1 once past 8.
                                                if (currentSlotId > 8) {
                                                    currentSlotId = 1;
                                                }
                                                // Searches forward from the current value: starting
                                                // at 3 with 3 and 4 taken, it stops at 5, and after
                                                // a third wrap it gives up at 9.
                                                while (mUsedSlotIds.contains(currentSlotId)) {
                                                    LogUtils.d("try" + currentSlotId);
                                                    currentSlotId++;
                                                    if (currentSlotId > 8) {
                                                        time++;
                                                        if (time > 2) {
                                                            break;
                                                        }
                                                        currentSlotId = 1;
                                                    }
                                                }
                                                //如果列表中已经存在，那么就使用已经存在的卡槽ID
                                                for (ProjectAttachmentBean mProjectAttachmentBean : projectAttachment) {
                                                    // A slot already given to this sound in this dialog
                                                    // wins over the search result.
                                                    if (mProjectAttachmentBean.soundId.equals(mSelectedRecoderBean.getNetId())) {
                                                        LogUtils.d("已经有相同的资源" + mProjectAttachmentBean.name);
                                                        currentSlotId = Integer.parseInt(mProjectAttachmentBean.slotId);
                                                    }
                                                }
                                                LogUtils.d("插入的卡槽ID" + currentSlotId);
                                                // Inserts the escaped name with the chosen slot.
                                                mWebView.evaluateJavascript("javascript:setvoice('" + escapeJs(mSelectedRecoderBean.getName()) + "','" + currentSlotId + "')", new ValueCallback<String>() {
                                                    @Override
                                                    public void onReceiveValue(String value) {

                                                    }
                                                });
                                                // Records the attachment so later Done presses can
                                                // reuse the slot.
                                                ProjectAttachmentBean temp = new ProjectAttachmentBean();
                                                temp.soundId = mSelectedRecoderBean.getNetId();
                                                temp.name = mSelectedRecoderBean.getName();
                                                temp.slotId = "" + currentSlotId;
                                                projectAttachment.add(temp);
                                                // Leaves the next search starting after this slot,
                                                // unlike the Blockly path, which resets to 1.
                                                currentSlotId++;
                                            } else {
                                                // Looks up the special ID by name, as in the Blockly
                                                // path.
                                                for (SpecialIDandName mSpecialIDandName_temp : mSpecialIDandNameList) {
                                                    if (mSpecialIDandName_temp.name.equals(mSpecialIDandName.name)) {
                                                        mSpecialIDandName.ID = mSpecialIDandName_temp.ID;
                                                    }
                                                }
                                                LogUtils.d("插入的卡槽ID" + mSpecialIDandName.ID);
                                                // Special sounds are inserted with their fixed ID.
                                                mWebView.evaluateJavascript("javascript:setvoice('" + escapeJs(mSpecialIDandName.name) + "','" + mSpecialIDandName.ID + "')", new ValueCallback<String>() {
                                                    @Override
                                                    public void onReceiveValue(String value) {

                                                    }
                                                });
                                                // The special attachment stores the fixed ID as its
                                                // slot.
                                                ProjectAttachmentBean temp = new ProjectAttachmentBean();
                                                temp.soundId = mSelectedRecoderBean.getNetId();
                                                temp.slotId = "" + mSpecialIDandName.ID;
                                                temp.name = mSpecialIDandName.name;
                                                //并且只新增一种
                                                projectAttachment.add(temp);
                                            }
                                            //更新界面
                                            List<BlockProjectAttachmentBean> mBlockProjectAttachmentBeanList = new ArrayList<>();
                                            BlockProjectAttachmentBean mBlockProjectAttachmentBean;
                                            // Converts every attachment into a name and slot pair
                                            // for the page.
                                            for (ProjectAttachmentBean mProjectAttachmentBean : projectAttachment) {
                                                mBlockProjectAttachmentBean = new BlockProjectAttachmentBean();
                                                mBlockProjectAttachmentBean.setName(mProjectAttachmentBean.name);
                                                mBlockProjectAttachmentBean.setSlotId(mProjectAttachmentBean.slotId);
                                                mBlockProjectAttachmentBeanList.add(mBlockProjectAttachmentBean);
                                            }
                                            Gson gson = new Gson();
                                            String mResourceInfo = gson.toJson(mBlockProjectAttachmentBeanList);
                                            LogUtils.d("关于声音的信息" + mResourceInfo);
                                            // Sends the whole list to the page, as the Blockly
                                            // path does.
                                            mWebView.loadUrl("javascript:loadvoice(" + mResourceInfo + ")");
                                        }

                                    }
                                });
                            }
                    }
                } else {
                    // No selection: the dialog stays open and only the dropdown is hidden.
                    LogUtils.d("!!!!!!!!!!!!!!!!11");
                    mWebView.loadUrl("javascript:Blockly.DropDownDiv.hide()");
                }

                break;
            case R.id.dialog_voice_iv_del:
                // The icons are switched for the current state first, then the flag flips.
                // deleteRecoder sets it to false on its own.
                if (mStateDelete) {
                    dismissDeleteStatue();
                } else {
                    enterDeletestate();
                }
                // The flag is what the recording tiles check to choose between deleting and
                // playing.
                mStateDelete = !mStateDelete;
                break;
            default:
                break;
        }
    }

    /**
     * Shows the normal delete icon and hides the per-tile delete badges. Tiles already removed
     * from the panel are in the list too.
     */
    private void dismissDeleteStatue() {
        mIvDel.setImageResource(R.mipmap.del_sound);
        if (mViewsList != null) {
            for (View temp : mViewsList) {
                // Each recording tile layout must contain this badge view, or the call throws.
                ImageView ivDel = (ImageView) temp.findViewById(R.id.item_recorder_iv_del);
                ivDel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the confirm icon and a delete badge on every recording tile.
     */
    private void enterDeletestate() {
        mIvDel.setImageResource(R.mipmap.del_ok);
        if (mViewsList != null) {
            for (View temp : mViewsList) {
                ImageView ivDel = (ImageView) temp.findViewById(R.id.item_recorder_iv_del);
                ivDel.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * onCreate reads this flag only once, so a later change only affects how Done inserts the
     * sound.
     */
    public void setIsMoonBot(boolean b) {
        this.isMoonBot = b;
    }
}
