/*
 * Builds a share dialog whose content row holds four tappable children: a friends-share entry,
 * then three entries tied to the QQ, WEIXIN and WEIXIN_CIRCLE platforms in that order. The host
 * passes state in through setters: a data bean, a WebView, a robot id, the isShareBlocky flag and
 * attachments. Each setter is read only later, inside click handlers. In resource mode, a tap asks
 * the server for a share link through ShareByResourceIdMode, and the returned fields are handed to
 * ShareAction. When isShareBlocky is set, shareToThird takes xml and tree from the WebView by
 * script and saves a screenshot. It then uploads them with ShareMode and shares the link that
 * comes back.
 */
package pelbevel.mu.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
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
import pelbevel.mu.bean.BlocklyShareBean;
import pelbevel.mu.bean.ContentListBean;
import pelbevel.mu.bean.GeneralMode;
import pelbevel.mu.bean.ShareBean;
import pelbevel.mu.listener.OnSuceessListener;
import pelbevel.mu.model.ProjectAttachmentBean;
import pelbevel.mu.model.ProjectAttachmentBeanToServer;
import pelbevel.mu.netmodel.ShareByResourceIdMode;
import pelbevel.mu.netmodel.ShareMode;
import pelbevel.mu.utils.FileUtils;
import pelbevel.mu.utils.LogUtils;
import pelbevel.mu.utils.ScreenUtils;
import pelbevel.mu.utils.StringUtils;
import pelbevel.mu.utils.ToastUtil;

/**
 * 功能描述：分享弹出框
 */

public class ShareFragment extends DialogFragment {
    private AlertDialog mAlertDialog;
    private View view;
    @Bind(R.id.dialog_share_iv_close)
    ImageView mIvClose;
    @Bind(R.id.dialog_share_layout_content)
    LinearLayout mContentLayout;
    @Bind(R.id.layout_main)
    RelativeLayout mainLayout;
    @Bind(R.id.dialog_share_tv)
    TextView mShareTv;
    private Typeface typeface1;
    private FriendsShareFragment friendsShareFragment;
    /**
     * Filled in onCreateDialog with three platforms; content children 1, 2 and 3 use list indexes
     * 0, 1 and 2.
     */
    public ArrayList<SnsPlatform> platforms = new ArrayList<>();
    private Context mContext;
    /**
     * Starts on the fixed url and is replaced by each successful resource-share reply.
     */
    private UMWeb web;
    String url = "http://app.example/zn.index.html";
    /**
     * Only its id is read, as the resourceId sent to the server and the one given to the friends
     * dialog.
     */
    private ContentListBean.DataBean selectBean;
    private WebView webView;
    private String xml;
    private String tree;
    /**
     * Set at the end of shareToThird and consumed once by the tree script callback, which clears
     * it before running it.
     */
    private Runnable pendingUpload;
    /**
     * Zero selects the resource-id friends share; any other value selects the WebView-based
     * friends share and is sent to the server as robotId.
     */
    private int robotId;
    private boolean isShareBlocky;
    /**
     * Gson JSON of mList, rebuilt by each setAttachment call; it is added to the upload only when
     * non-empty.
     */
    private String attachment1;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        mContext = getContext();
        // Inflating with no parent means the root's layout params are not applied; the window size
        // is set afterwards in onStart.
        view = LayoutInflater.from(mContext).inflate(R.layout.dialog_share, null, false);
        // Binding has to happen before the listener and visibility calls below, which read the
        // bound fields.
        ButterKnife.bind(this, view);
        builder.setView(view);
        mAlertDialog = builder.create();
        mAlertDialog.getWindow().setWindowAnimations(R.style.AnimBottom);
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Each call to onCreateDialog adds another three entries to platforms, but indexes 0 to 2
        // still hold the same platforms in the same order.
        web = new UMWeb(url);
        platforms.add(com.umeng.socialize.bean.SHARE_MEDIA.QQ.toSnsPlatform());
        platforms.add(com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN.toSnsPlatform());
        platforms.add(com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN_CIRCLE.toSnsPlatform());
        String language = getActivity().getResources().getConfiguration().locale.getLanguage();
        // For any language other than "zh" only child 0, the friends entry, stays visible.
        if (!language.equals("zh")) {
            mContentLayout.getChildAt(1).setVisibility(View.GONE);
            mContentLayout.getChildAt(2).setVisibility(View.GONE);
            mContentLayout.getChildAt(3).setVisibility(View.GONE);
        }
        mContentLayout.getChildAt(0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With robotId 0, only the resource id from selectBean goes to the friends dialog.
                if (robotId == 0) {
                    friendsShareFragment = new FriendsShareFragment();
                    friendsShareFragment.show(getActivity().getSupportFragmentManager(), "FriendsShareDialog");
                    friendsShareFragment.setResourceId(selectBean.getId() + "");
                    dismiss();

                } else {
                    friendsShareFragment = new FriendsShareFragment();
                    friendsShareFragment.show(getActivity().getSupportFragmentManager(), "FriendsShareDialog");
                    friendsShareFragment.setWebView(webView);
                    // The attachment JSON is passed on only when setAttachment has added at least
                    // one entry.
                    if (mList != null && mList.size() != 0) {
                        Gson gson = new Gson();
                        String s = gson.toJson(mList);
                        LogUtils.d("看看保存的附着的语言信息" + s);
                        friendsShareFragment.setAttachment(s);
                    }

                    friendsShareFragment.setRobotId(robotId);
                    dismiss();
                }
            }
        });
        mContentLayout.getChildAt(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In isShareBlocky mode the platform index goes to shareToThird; otherwise the
                // share link comes from the resource-id request.
                if (isShareBlocky) {
                    shareToThird(0);
                } else {
                    ShareByResourceIdMode shareByResourceIdMode1 = new ShareByResourceIdMode(mContext);
                    shareByResourceIdMode1.setKeyAndValue("resourceId", selectBean.getId() + "");
                    shareByResourceIdMode1.setKeyAndValue("targetSite", "2");
                    shareByResourceIdMode1.setKeyAndValue("type", "0");
                    shareByResourceIdMode1.send();
                    shareByResourceIdMode1.setOnSuceessListener(new OnSuceessListener() {
                        @Override
                        public void onSuccess(String result) {
                            LogUtils.d("获得分享成功的信息" + result);
                            Gson g = new Gson();
                            ShareBean s1 = g.fromJson(result, ShareBean.class);
                            // The reply's uniqueUrl, name, content and imageLink become the link,
                            // title, description and thumbnail of the shared page.
                            web = new UMWeb(s1.getData().getUniqueUrl());
                            web.setTitle(s1.getData().getName());
                            web.setDescription(s1.getData().getContent());
                            web.setThumb(new UMImage(mContext, s1.getData().getImageLink()));
                            new ShareAction(getActivity())
                                    .withMedia(web)
                                    .setPlatform(platforms.get(0).mPlatform)
                                    .setCallback(shareListener)
                                    .share();
                        }
                    });
                }
            }
        });
        mContentLayout.getChildAt(2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same flow as child 1 but with platform index 1 and targetSite "1".
                if (!isShareBlocky) {
                    ShareByResourceIdMode shareByResourceIdMode1 = new ShareByResourceIdMode(mContext);
                    shareByResourceIdMode1.setKeyAndValue("resourceId", selectBean.getId() + "");
                    shareByResourceIdMode1.setKeyAndValue("targetSite", "1");
                    shareByResourceIdMode1.setKeyAndValue("type", "0");
                    shareByResourceIdMode1.send();
                    shareByResourceIdMode1.setOnSuceessListener(new OnSuceessListener() {
                        @Override
                        public void onSuccess(String result) {
                            LogUtils.d("获得分享成功的信息" + result);
                            Gson g = new Gson();

                            ShareBean s1 = g.fromJson(result, ShareBean.class);
                            web = new UMWeb(s1.getData().getUniqueUrl());
                            web.setTitle(s1.getData().getName());
                            web.setDescription(s1.getData().getContent());
                            web.setThumb(new UMImage(mContext, s1.getData().getImageLink()));
                            new ShareAction(getActivity())
                                    .withMedia(web)
                                    .setPlatform(platforms.get(1).mPlatform)
                                    .setCallback(shareListener)
                                    .share();
                        }
                    });
                } else {
                    shareToThird(1);
                }
            }
        });
        mContentLayout.getChildAt(3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same request as child 2, also with targetSite "1", but shared to platform index
                // 2.
                if (!isShareBlocky) {
                    ShareByResourceIdMode shareByResourceIdMode1 = new ShareByResourceIdMode(mContext);
                    shareByResourceIdMode1.setKeyAndValue("resourceId", selectBean.getId() + "");
                    shareByResourceIdMode1.setKeyAndValue("targetSite", "1");
                    shareByResourceIdMode1.setKeyAndValue("type", "0");
                    shareByResourceIdMode1.send();
                    shareByResourceIdMode1.setOnSuceessListener(new OnSuceessListener() {
                        @Override
                        public void onSuccess(String result) {
                            LogUtils.d("获得分享成功的信息" + result);
                            Gson g = new Gson();

                            ShareBean s1 = g.fromJson(result, ShareBean.class);
                            web = new UMWeb(s1.getData().getUniqueUrl());
                            web.setTitle(s1.getData().getName());
                            web.setDescription(s1.getData().getContent());
                            web.setThumb(new UMImage(mContext, s1.getData().getImageLink()));
                            new ShareAction(getActivity())
                                    .withMedia(web)
                                    .setPlatform(platforms.get(2).mPlatform)
                                    .setCallback(shareListener)
                                    .share();
                        }
                    });
                } else {
                    shareToThird(2);
                }
            }
        });
        // Loads the "3.ttf" font from assets on every dialog creation and applies it only to the
        // share text.
        typeface1 = Typeface.createFromAsset(mContext.getAssets(), "3.ttf");
        mShareTv.setTypeface(typeface1);
        return mAlertDialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // ColorDrawable(0) is fully transparent, so only the inflated layout shows, not the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            // This is the first size: full width and content height. The delayed task below
            // narrows it.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        Handler handler = new Handler();
        // After 50 ms the window is resized from mainLayout's measured size.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int width = mainLayout.getMeasuredWidth();
                        int height = mainLayout.getMeasuredHeight();
                        // Width is capped at 2.5 times the height; for a measured 1200 by 400 the
                        // cap is 1000, so the window becomes 1000 by 400.
                        if (width > height * 2.5) width = (int) (height * 2.5);
                        getDialog().getWindow().setLayout(width, height);
                    }
                });
            }
        }, 50);

    }

    /**
     * Shared by every ShareAction in this class; it reports success, failure with the error
     * message, or cancel as a long toast, and does nothing on start.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(mContext, R.string.success, Toast.LENGTH_LONG).show();
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(mContext, mContext.getString(R.string.failed) + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(mContext, R.string.cancel, Toast.LENGTH_LONG).show();
        }
    };
    /**
     * Stored as given; only its slot and sound ids are copied into mList.
     */
    private List<ProjectAttachmentBean> attachment;
    /**
     * Never cleared, so entries from earlier setAttachment calls stay in the list and in
     * attachment1.
     */
    private List<ProjectAttachmentBeanToServer> mList = new ArrayList<>();

    /**
     * share
     */
    private void shareToThird( final int i) {
        // evaluateJavascript hands the result back as a JSON-encoded string, which is why it is
        // decoded and its outer quote characters are cut off below.
        webView.evaluateJavascript("javascript:adrupxml()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                xml = value;
                try {
                    xml = StringUtils.decode(xml);
                    // After decoding, every backslash is removed, and then the first and last
                    // characters are dropped.
                    xml = xml.replaceAll("\\\\", "");
                    xml = xml.substring(1, xml.length() - 1);
                    LogUtils.d("111" + xml);
                } catch (Exception e) {
                    e.printStackTrace();
                    // A null xml makes the tree callback skip the upload, so a failed parse means
                    // nothing is sent.
                    xml = null;
                }


            }
        });
        webView.evaluateJavascript("javascript:adruptree()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                tree = value;
                // Unlike xml, tree is not wrapped in a try, and no backslashes are stripped from
                // it.
                tree = StringUtils.decode(tree);
                tree = tree.substring(1, tree.length() - 1);
                LogUtils.d("tree" + tree);
                // Taking the runnable and clearing the field first means each shareToThird call
                // uploads at most once.
                Runnable upload = pendingUpload;
                pendingUpload = null;
                if (upload != null && xml != null) upload.run();
            }
        });
        // Turning the cache off discards the old drawing cache, so the next getDrawingCache
        // renders the WebView's current content.
        webView.setDrawingCacheEnabled(false);
        webView.setDrawingCacheEnabled(true);
        int screenHeight = ScreenUtils.getScreenHeight(mContext);
        int screenWidth = ScreenUtils.getScreenWidth(mContext);
        // The crop starts at one quarter of the screen width and spans five eighths of it, at full
        // screen height or the cache's own height if lower. On a 1920-wide screen that is x 480 to
        // 1680. The cache must be at least 7/8 of the screen wide, or createBitmap throws.
        Bitmap cache = webView.getDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(cache, screenWidth / 4, 0, screenWidth * 5 / 8, Math.min(screenHeight, cache.getHeight()));
        // The same path is reused each time, so every share overwrites the previous screenshot
        // before it is uploaded.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/MU/";
        final File fileScreenShot = new File(path + "ScreenShot.jpg");
        FileUtils.changBitmapToFile(bitmap, fileScreenShot);
        // The script callbacks are asynchronous and arrive in order, so the upload runs from the
        // tree callback, after xml and tree are assigned, and only when xml is non-null.
        pendingUpload = new Runnable() {
            @Override
            public void run() {
                ShareMode shareMode = new ShareMode(mContext);
                if (!TextUtils.isEmpty(attachment1))
                    shareMode.setKeyAndValue("attachment", attachment1);
                shareMode.setKeyAndValue("behaviorTree",tree);
                shareMode.setKeyAndValue("content", "");
                shareMode.setKeyandValue("image", fileScreenShot);
                shareMode.setKeyAndValue("name","");
                shareMode.setKeyAndValue("robotId", robotId + "");
                shareMode.setKeyAndValue("targetSite", "1");
                shareMode.setKeyAndValue("type", "1");
                // xml is sent as Base64 of its bytes in the platform default charset.
                shareMode.setKeyAndValue("xml", Base64.encodeToString(xml.getBytes(), Base64.DEFAULT));
                shareMode.send();
                shareMode.setOnSuceessListener(new OnSuceessListener() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.d("获得分享成功的信息" + result);
                        // A reply that does not parse into a BlocklyShareBean with data lands in
                        // the catch below.
                        try {
                            Gson g = new Gson();
                            BlocklyShareBean s1 = g.fromJson(result, BlocklyShareBean.class);
                            // "&lang=zh-cn" is added to the returned link before it is shared.
                            UMWeb web = new UMWeb(s1.getData().getUniqueUrl() + "&lang=zh-cn");
                            web.setTitle("给你分享一个我搭建的程序，一起来玩吧~");
                            web.setDescription("来自" + s1.getData().getUserName());
                            web.setThumb(new UMImage(mContext, s1.getData().getImageLink()));
                            // The cast requires the dialog's context to be an AppCompatActivity.
                            new ShareAction((AppCompatActivity) mContext)
                                    .withMedia(web)
                                    .setPlatform(platforms.get(i).mPlatform)
                                    .setCallback(shareListener)
                                    .share();
                        } catch (Exception e) {
                            // The fallback reads only the code: "200" shows sharesuccess, "500"
                            // shows shareerror, and any other code shows nothing.
                            Gson g = new Gson();
                            GeneralMode gson = g.fromJson(result, GeneralMode.class);
                            if (gson.getCode().equals("200")) {
                                ToastUtil.showShort(mContext, R.string.sharesuccess);
                            } else if (gson.getCode().equals("500")) {
                                ToastUtil.showShort(mContext, R.string.shareerror);
                            }
                        }

                    }
                });
            }
        };
    }

    /**
     * Must be set before child 0 is tapped in resource mode, or before children 1 to 3 when
     * isShareBlocky is false, since those handlers call selectBean.getId().
     */
    public void setDataBean(ContentListBean.DataBean selectBean) {
        this.selectBean = selectBean;
    }

    /**
     * Used for the script calls and the screenshot in shareToThird, and passed on to the friends
     * dialog when robotId is non-zero.
     */
    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    /**
     * Chooses which path children 1 to 3 take.
     */
    public void setIsShareBlocky(boolean isShareBlocky) {
        this.isShareBlocky = isShareBlocky;
    }

    /**
     * Each bean is turned into a ProjectAttachmentBeanToServer that carries only slotId and
     * soundId.
     */
    public void setAttachment(List<ProjectAttachmentBean> attachment) {
        this.attachment = attachment;
        for (ProjectAttachmentBean bean : attachment) {
            ProjectAttachmentBeanToServer serverBean = new ProjectAttachmentBeanToServer();
            serverBean.slotId = bean.slotId;
            serverBean.soundId = bean.soundId;
            // contains relies on ProjectAttachmentBeanToServer.equals, so a pair counts as a
            // duplicate only if that method compares the copied ids.
            if (!mList.contains(serverBean))
                mList.add(serverBean);

        }
        Gson gson = new Gson();
        attachment1 = gson.toJson(mList);
    }

    /**
     * Any non-zero value switches child 0 to the WebView path and is sent as robotId in
     * shareToThird uploads.
     */
    public void setRobotId(int robotId) {
        this.robotId = robotId;
    }
}
