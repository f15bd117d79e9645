/*
 * Runs the right-hand drawer of the block coding screen: a task comment list with a reply box, and
 * three share slots. The constructor binds views, registers clicks, links EventCommentAdapter to
 * GetTaskCommentListMode and picks share platforms by locale; setTaskId then loads comments, while
 * setRobotId and setAttachment feed later shares. Sending from the input box goes through onClick,
 * where mCommentId decides between a top-level comment and a reply. A platform share reads the
 * program's XML and tree from the WebView via JavaScript, saves a cropped screenshot and uploads
 * them via ShareMode before the returned link goes to the Umeng share action, so setWebView must
 * be called before such a click.
 */
package pelbevel.mu.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pelbevel.mu.R;
import pelbevel.mu.adapter.EventCommentAdapter;
import pelbevel.mu.bean.BlocklyShareBean;
import pelbevel.mu.bean.EventCommentBean;
import pelbevel.mu.bean.GeneralMode;
import pelbevel.mu.listener.OnItemClickListener;
import pelbevel.mu.listener.OnSuceessListener;
import pelbevel.mu.model.ProjectAttachmentBean;
import pelbevel.mu.model.ProjectAttachmentBeanToServer;
import pelbevel.mu.netmodel.CreateTaskCommentMode;
import pelbevel.mu.netmodel.GetTaskCommentListMode;
import pelbevel.mu.netmodel.ShareMode;
import pelbevel.mu.ui.activity.BlockCodingActivity;
import pelbevel.mu.ui.fragment.FriendsShareFragment;
import pelbevel.mu.ui.fragment.ShareFragment;

/**
 * Implements OnClickListener itself so a single switch on view ID handles the share slots and the
 * send label registered in initListener.
 */
public class BlockCodingDrawerUtils implements View.OnClickListener {

    @Bind(R.id.activity_blockcoding_layout_drawer)
    RelativeLayout mLayoutComment;
    @Bind(R.id.activity_blockcoding_et_input)
    EditText mEtInput;
    @Bind(R.id.activity_blockcoding_tv_comment)
    TextView mTvComment;
    @Bind(R.id.activity_blockcoding_recyclerview)
    RecyclerView mRecyclerView;
    @Bind(R.id.activity_blockcoding_share_layout1)
    RelativeLayout mLayoutShare1;
    @Bind(R.id.activity_blockcoding_share_layout2)
    RelativeLayout mLayoutShare2;
    @Bind(R.id.activity_blockcoding_share_layout3)
    RelativeLayout mLayoutShare3;
    @Bind(R.id.activity_blockcoding_share_layout1_iv)
    ImageView mIvShare1;
    @Bind(R.id.activity_blockcoding_share_layout2_iv)
    ImageView mIvShare2;
    @Bind(R.id.activity_blockcoding_share_layout3_iv)
    ImageView mIvShare3;
    @Bind(R.id.activity_blockcoding_share_layout1_tv)
    TextView mTvShare1;
    @Bind(R.id.activity_blockcoding_share_layout2_tv)
    TextView mTvShare2;
    @Bind(R.id.activity_blockcoding_share_layout3_tv)
    TextView mTvShare3;

    @Bind(R.id.activity_blockcoding_drawer_share)
    LinearLayout mLayoutShare;

    @Bind(R.id.activity_blockcoding_layout_drawer_comment_view)
    View mClickedView;

    boolean isOpen;
    Context mContext;

    DrawerLayout mDrawerLayout;

    WebView webView;

    /**
     * Comment-list request created once in the constructor; setTaskId reloads it and each comment
     * post is handed it through setGetTaskCommentListMode, so every path feeds the same adapter.
     */
    GetTaskCommentListMode model;

    private FriendsShareFragment friendsShareFragment;

    ShareFragment shareFragment;
    BlockCodingActivity blockCodingActivity;
    private int robotId;

    /**
     * JSON of mList built in setAttachment; shareToThird sends it as the attachment field only
     * when it is non-empty.
     */
    private String attachment1;

    private List<ProjectAttachmentBean> attachment;

    /**
     * Accumulates over setAttachment calls and is never cleared in this class, so entries from
     * earlier calls remain.
     */
    private List<ProjectAttachmentBeanToServer> mList = new ArrayList<>();
    /**
     * Page 1 with page size 1000 is what setTaskId requests, so one request returns up to 1000
     * comments.
     */
    private int mNowPage = 1;
    private int mPageCount = 1000;
    private int taskId;

    private boolean mBlockly;

    /**
     * mContext must be a BlockCodingActivity, because it is cast below and then used for the
     * drawer, the fragment manager and the share action; view must contain every bound ID.
     */
    public BlockCodingDrawerUtils(Context mContext, View view) {

        // Binding must come first: initListener and the adapter setup below read the bound fields.
        ButterKnife.bind(this, view);

        blockCodingActivity = (BlockCodingActivity) mContext;
        // The drawer that holds this view, opened and closed from here.
        mDrawerLayout = (DrawerLayout) blockCodingActivity.findViewById(R.id.activity_blockcoding_layout_main);
        this.mContext = mContext;
        initListener();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new EventCommentAdapter(mContext);
        mAdapter.setTask(true);
        mAdapter.setEditText(mEtInput);
        mRecyclerView.setAdapter(mAdapter);
        // 获取评论列表的数据
        model = new GetTaskCommentListMode(mContext);
        model.setAdapter(mAdapter);
        mRecyclerView.setAdapter(mAdapter);

        // 注册评论列表的条目点击事件
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            // Tapping a comment turns the next send into a reply: mCommentId takes that comment's
            // id as text, which onClick sends as parentCommentId, and the hint shows the reply
            // prefix plus the user name.
            @Override
            public void onItemClick(int position) {

                // 记录当前点击的是哪一条评论
                StringBuilder commentUserName = new StringBuilder(mAdapter.getmList().get
                        (position).getUserName());

                // 设置编辑框的hint
                mCommentId = mAdapter.getmList().get(position).getId() + "";
                mEtInput.setHint(mContext.getString(R.string.reply) + commentUserName + ":");
                mEtInput.setHintTextColor(mContext.getResources().getColor(R.color.color_gray));
                // 弹出软键盘
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        blockCodingActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // After the 500 ms delay a synthetic ACTION_DOWN and then
                                // ACTION_UP are dispatched to the input box, 5 px right of and
                                // below its left and top, so it reacts as if tapped.
                                mEtInput.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, mEtInput.getLeft() + 5, mEtInput.getTop() + 5, 0));
                                mEtInput.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, mEtInput.getLeft() + 5, mEtInput.getTop() + 5, 0));
                            }
                        });
                    }
                }, 500);
            }
        });
        // These two fill slots 0 and 1; shareToThird indexes this list with the slot number, so
        // the order must match the first two slot layouts.
        platforms.add(SHARE_MEDIA.WEIXIN.toSnsPlatform());
        platforms.add(SHARE_MEDIA.QQ.toSnsPlatform());

        // Must run after the platform adds above, since for non-Chinese locales it clears them and
        // substitutes other platforms.
        adjustShareEvent();
        shareFragment = new ShareFragment();
    }

    /**
     * 调整分享
     */
    private void adjustShareEvent() {
        // Only the language part is compared, so every locale whose language is zh keeps the
        // defaults. Any other language gets new icons, labels and platforms for slots 1 and 2, and
        // both slots are then hidden, leaving slot 3 visible.
        if (!blockCodingActivity.getResources().getConfiguration().locale.getLanguage().equals("zh")) {
            mIvShare1.setImageResource(R.mipmap.facebook);
            mTvShare1.setText(R.string.facebook);
            mIvShare2.setImageResource(R.mipmap.twitter);
            mTvShare2.setText(R.string.twitter);
            platforms.clear();
            platforms.add(SHARE_MEDIA.FACEBOOK.toSnsPlatform());
            platforms.add(SHARE_MEDIA.TWITTER.toSnsPlatform());
            mLayoutShare1.setVisibility(View.GONE);
            mLayoutShare2.setVisibility(View.GONE);
        }
    }

    /**
     * The comment-area view gets its own listener instead of this one; it clears the reply target
     * and hint so the next send is a top-level comment.
     */
    private void initListener() {
        mLayoutShare1.setOnClickListener(this);
        mLayoutShare2.setOnClickListener(this);
        mLayoutShare3.setOnClickListener(this);

        mTvComment.setOnClickListener(this);
        mClickedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCommentId = "";
                mEtInput.setHint("");
            }
        });
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void openDrawer() {
        mDrawerLayout.openDrawer(Gravity.RIGHT);
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    /**
     * Dispatches by view ID: slots 1 and 2 call shareToThird with platform index 0 or 1, slot 3
     * opens the friends share dialog, and the send label posts a comment or reply.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_blockcoding_layout_commit:
                mCommentId = "";
                mEtInput.setHint("");
                break;
            //////////////////////////////// Edit Text的一堆点击事件///////////////////////////////////////
            case R.id.activity_blockcoding_layout_drawer_comment:
                mCommentId = "";
                mEtInput.setHint("");
                break;
            ///////////////// 这里是分享的点击事件 /////////////////////
            case R.id.activity_blockcoding_share_layout1:
                shareToThird(0);
                break;
            case R.id.activity_blockcoding_share_layout2:
                shareToThird(1);
                break;
            case R.id.activity_blockcoding_share_layout3:
                // The drawer closes before the dialog shows; the fragment then gets the WebView,
                // and only when set, the attachment JSON, the task id and the robot id, with 0
                // treated as unset for both ids.
                mDrawerLayout.closeDrawer(Gravity.RIGHT);
                friendsShareFragment = new FriendsShareFragment();
                friendsShareFragment.show(blockCodingActivity.getSupportFragmentManager(), "FriendsShareDialog");
                friendsShareFragment.setWebView(webView);
                if (mList != null && mList.size() != 0) {
                    String attachment = new Gson().toJson(mList);
                    LogUtils.d("看看保存的附着的语言信息" + attachment);
                    friendsShareFragment.setAttachment(attachment);
                }
                if (taskId != 0) {
                    friendsShareFragment.setTaskId(taskId + "");
                }
                if (robotId != 0) {
                    LogUtils.d("robotId" + robotId);
                    friendsShareFragment.setRobotId(robotId);
                }
                break;
            ///////////////// 这里是编辑框的发送回复的点击事件 /////////////////////
            case R.id.activity_blockcoding_tv_comment:

                // Trimming means input made only of spaces counts as empty and shows the
                // emptyalert toast without sending anything.
                String record = mEtInput.getText().toString().trim();
                CreateTaskCommentMode createTaskCommentMode;

                LogUtils.d("mCommentId" + mCommentId);

                // A null or empty mCommentId means a top-level comment; otherwise the request also
                // carries parentCommentId. Both paths send record and taskId and reset the box
                // text and hint.
                if (TextUtils.isEmpty(mCommentId)) {

                    if (!TextUtils.isEmpty(record)) {

                        createTaskCommentMode = new CreateTaskCommentMode(mContext);
                        createTaskCommentMode.setKeyAndValue("record", record);
                        createTaskCommentMode.setKeyAndValue("taskId", taskId + "");

                        createTaskCommentMode.send();
                        createTaskCommentMode.setContentId(taskId);
                        createTaskCommentMode.setGetTaskCommentListMode(model);
                        mEtInput.setText("");
                        mEtInput.setHint("");

                    } else {
                        ToastUtil.showShort(mContext, R.string.emptyalert);
                        return;
                    }

                } else {

                    if (!TextUtils.isEmpty(record)) {

                        createTaskCommentMode = new CreateTaskCommentMode(mContext);

                        // 添加回复父评论的ID
                        createTaskCommentMode.setKeyAndValue("parentCommentId", mCommentId);
                        createTaskCommentMode.setKeyAndValue("record", record);
                        createTaskCommentMode.setKeyAndValue("taskId", taskId + "");

                        createTaskCommentMode.send();
                        createTaskCommentMode.setContentId(taskId);
                        // 设置发送完评论后的回调
                        createTaskCommentMode.setGetTaskCommentListMode(model);
                        mEtInput.setText("");
                        mEtInput.setHint("");
                        // Clearing mCommentId makes the next send a top-level comment unless
                        // another comment is tapped first.
                        mCommentId = null;

                    } else {
                        ToastUtil.showShort(mContext, R.string.emptyalert);
                        return;
                    }

                }

                break;
        }
    }

    // 保存评论的ID
    private String mCommentId;
    /**
     * Created in the constructor and shared with the list model and the input box, so loaded
     * comments and tapped replies use the same list.
     */
    private final EventCommentAdapter mAdapter;


    /**
     * 分享到第三方
     */
    private void shareToThird(final int platform) {
        // evaluateJavascript answers asynchronously on the UI thread. xml and tree are cleared
        // here, and the task posted below waits until both callbacks have set them again.
        xml = null;
        tree = null;
        // evaluateJavascript returns a JSON-encoded result, so after StringUtils.decode the
        // backslashes are stripped and the first and last characters, the quotes around a returned
        // string, are cut off. xml is assigned before the try, so a failure inside it leaves the
        // raw or partly processed value set and the waiting task still proceeds.
        webView.evaluateJavascript("javascript:adrupxml()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                xml = value;
                try {
                    xml = StringUtils.decode(xml);
                    xml = xml.replaceAll("\\\\", "");
                    xml = xml.substring(1, xml.length() - 1);
                    LogUtils.d("111" + xml);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Same unquoting as for xml, except that backslashes are kept and no exception is caught.
        webView.evaluateJavascript("javascript:adruptree()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                tree = value;
                tree = StringUtils.decode(tree);
                tree = tree.substring(1, tree.length() - 1);
                LogUtils.d("tree" + tree);

            }
        });

        // Switching the cache off and back on discards any earlier capture so getDrawingCache
        // renders the page as it is now.
        webView.setDrawingCacheEnabled(false);
        webView.setDrawingCacheEnabled(true);

        int height = ScreenUtils.getScreenHeight(mContext);
        int width = ScreenUtils.getScreenWidth(mContext);
        // Crops a strip starting at a quarter of the screen width, 5/8 of the width wide and full
        // height, at most the cache's own height. With width 1080 that is x = 270 and width 675.
        // The cache must be at least 7/8 of the screen wide, or createBitmap throws.
        Bitmap cache = webView.getDrawingCache();
        Bitmap bitmapss2 = Bitmap.createBitmap(cache, width / 4, 0, width * 5 / 8, Math.min(height, cache.getHeight()));

        // Every share writes the screenshot to the same path, MU/ScreenShot.jpg under external
        // storage.
        String fileName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MU/";
        final File mFileShreenShot = new File(fileName + "ScreenShot.jpg");
        FileUtils.changBitmapToFile(bitmapss2, mFileShreenShot);

        // Checks every 500 ms by re-posting this same Runnable until both JavaScript callbacks
        // have stored their values, and only then builds the upload.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (xml == null || tree == null) {
                    new Handler().postDelayed(this, 500);
                    return;
                }
                ShareMode model = new ShareMode(mContext);
                if (!TextUtils.isEmpty(attachment1)) {
                    model.setKeyAndValue("attachment", attachment1);
                }
                // type and targetSite are fixed at 1 and content and name are empty; xml goes
                // Base64-encoded from its default-charset bytes, with DEFAULT adding line breaks,
                // behaviorTree goes as decoded text and image as the screenshot file.
                model.setKeyAndValue("behaviorTree", tree)
                        .setKeyAndValue("content", "")
                        .setKeyandValue("image", mFileShreenShot)
                        .setKeyAndValue("name", "")
                        .setKeyAndValue("robotId", robotId + "")
                        .setKeyAndValue("targetSite", "1")
                        .setKeyAndValue("type", "1")
                        .setKeyAndValue("xml", Base64.encodeToString(xml.getBytes(), Base64.DEFAULT))
                        .send();
                // The result is first parsed as a BlocklyShareBean for the link, user name and
                // image. Any exception there, from parsing or from missing data, falls back to
                // reading the code: 200 shows the success toast, 500 the error toast, anything
                // else nothing.
                model.setOnSuceessListener(new OnSuceessListener() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.d("获得分享成功的信息" + result);
                        try {
                            BlocklyShareBean shareBean = new Gson().fromJson(result, BlocklyShareBean.class);

                            // The link is the server's uniqueUrl with &lang=zh-cn appended
                            // whatever the locale; platforms.get(platform) maps the slot index to
                            // the target platform.
                            UMWeb web = new UMWeb(shareBean.getData().getUniqueUrl() + "&lang=zh-cn");
                            web.setTitle("给你分享一个我搭建的程序，一起来玩吧~");
                            web.setDescription("来自" + shareBean.getData().getUserName());
                            web.setThumb(new UMImage(mContext, shareBean.getData().getImageLink()));
                            new ShareAction(blockCodingActivity).withMedia(web).setPlatform(platforms.get(platform).mPlatform).setCallback(shareListener).share();

                        } catch (Exception e) {
                            GeneralMode generalMode = new Gson().fromJson(result, GeneralMode.class);
                            if (generalMode.getCode().equals("200")) {
                                ToastUtil.showShort(mContext, R.string.sharesuccess);
                            } else if (generalMode.getCode().equals("500")) {
                                ToastUtil.showShort(mContext, R.string.shareerror);
                            }
                        }

                    }
                });
            }
        }, 500);
    }

    public ArrayList<SnsPlatform> platforms = new ArrayList<>();

    /**
     * Reports the Umeng share outcome as a long toast, with onError appending the throwable's
     * message; onStart does nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(blockCodingActivity, R.string.success, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(blockCodingActivity, blockCodingActivity.getString(R.string.failed) + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(blockCodingActivity, R.string.cancel, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }
    };
    /**
     * Written by the evaluateJavascript callbacks in shareToThird; null means the value has not
     * arrived yet for the current share.
     */
    private String xml;
    private String tree;

    /**
     * 0 means unset: slot 3 then skips setRobotId, while shareToThird still sends robotId as "0".
     */
    public void setRobotId(int robotId) {
        this.robotId = robotId;
    }

    /**
     * Converts each bean to its slot and sound ids and re-serializes the whole accumulated mList
     * into attachment1. A null list throws NullPointerException at the loop, and an empty one
     * still yields the JSON text [] from Gson.
     */
    public void setAttachment(List<ProjectAttachmentBean> attachment) {

        this.attachment = attachment;

        for (ProjectAttachmentBean node : attachment) {
            ProjectAttachmentBeanToServer beanToServer = new ProjectAttachmentBeanToServer();
            beanToServer.slotId = node.slotId;
            beanToServer.soundId = node.soundId;
            // contains relies on ProjectAttachmentBeanToServer.equals, so duplicates are skipped
            // only as far as that method treats equal ids as equal.
            if (!mList.contains(beanToServer)) {
                mList.add(beanToServer);
            }
        }
        Gson gson = new Gson();
        attachment1 = gson.toJson(mList);
    }

    /**
     * Shows the ShareFragment created in the constructor as a dialog; the drawer itself is not
     * opened or closed here.
     */
    public void openDrawerComment() {
        shareFragment.show(((AppCompatActivity) mContext).getSupportFragmentManager(), "shareFragment");
    }

    public void closeDrawer() {
        mDrawerLayout.closeDrawer(Gravity.RIGHT);
    }


    /**
     * Stores the id for comment posts and the friends share, then reloads the comment list:
     * model.clean() runs before currentPage, pageSize and taskId are set again for the new task
     * and the request is sent.
     */
    public void setTaskId(int taskId) {
        this.taskId = taskId;
        LogUtils.d("~~~~~~~~~~~~~~~~~~~~" + taskId);
        model.clean();
        model.setKeyAndValue("currentPage", mNowPage + "");
        model.setKeyAndValue("pageSize", mPageCount + "");
        model.setKeyAndValue("taskId", taskId + "");
        model.send();
    }

    public void setmBlockly(boolean mBlockly) {
        this.mBlockly = mBlockly;
    }
}
