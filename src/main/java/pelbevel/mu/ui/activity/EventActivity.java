/*
 * Shows one content item as a local HTML page in a WebView, with a right-side drawer that holds
 * either a comment list with an input box or a row of share targets. onCreate reads the item from
 * the launching Intent, binds the views, requests its comments into EventCommentAdapter, chooses
 * share platforms and builds the page URL from the saved language and login token before loading
 * it. Every click goes through onClick, which opens the drawer in comment or share mode, posts a
 * comment or reply, or fetches share data and passes it to the UMeng ShareAction. A drawer
 * listener keeps isOpen and the reply target in step with the drawer.
 */
package pelbevel.mu.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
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
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;

import java.util.ArrayList;

import pelbevel.mu.R;
import pelbevel.mu.adapter.EventCommentAdapter;
import pelbevel.mu.bean.ContentBeanSimple;
import pelbevel.mu.bean.ShareBean;
import pelbevel.mu.listener.OnItemClickListener;
import pelbevel.mu.listener.OnSuceessListener;
import pelbevel.mu.netmodel.CreateContentCommentMode;
import pelbevel.mu.netmodel.GetContentCommentListMode;
import pelbevel.mu.netmodel.ShareByResourceIdMode;
import pelbevel.mu.ui.fragment.FriendsShareFragment;
import pelbevel.mu.utils.LogUtils;
import pelbevel.mu.utils.SharedPreferenceUtil;
import pelbevel.mu.utils.ToastUtil;

/**
 * Serves as the click listener for all of its own buttons and share rows, which onClick tells
 * apart by view id.
 */
public class EventActivity extends UIBaseActivity implements View.OnClickListener{
    @Bind(R.id.activity_event_iv_back)
    ImageView mIvBack;
    @Bind(R.id.activity_event_iv_share)
    ImageView mIvShare;
    @Bind(R.id.activity_event_iv_commit)
    ImageView mIvCommit;
    @Bind(R.id.activity_event_layout_commit)
    RelativeLayout mLayoutComment1;
    @Bind(R.id.activity_event_layout_content)
    LinearLayout mLayoutContent;
    @Bind(R.id.activity_event_layout_drawer)
    RelativeLayout mLayoutComment;
    @Bind(R.id.activity_event_et_input)
    EditText mEtInput;
    @Bind(R.id.activity_event_tv_comment)
    TextView mTvComment;
    @Bind(R.id.activity_event_layoutdrawer)
    DrawerLayout mDrawerLayout;
    @Bind(R.id.activity_event_recyclerview)
    RecyclerView mRecyclerView;
    @Bind(R.id.activity_event_share_layout1)
    RelativeLayout mLayoutShare1;
    @Bind(R.id.activity_event_share_layout2)
    RelativeLayout mLayoutShare2;
    @Bind(R.id.activity_event_share_layout3)
    RelativeLayout mLayoutShare3;
    @Bind(R.id.activity_event_share_layout1_iv)
    ImageView mIvShare1;
    @Bind(R.id.activity_event_share_layout2_iv)
    ImageView mIvShare2;
    @Bind(R.id.activity_event_share_layout3_iv)
    ImageView mIvShare3;
    @Bind(R.id.activity_event_share_layout1_tv)
    TextView mTvShare1;
    @Bind(R.id.activity_event_share_layout2_tv)
    TextView mTvShare2;
    @Bind(R.id.activity_event_share_layout3_tv)
    TextView mTvShare3;
    @Bind(R.id.activity_event_drawer_share)
    LinearLayout mLayoutShare;
    @Bind(R.id.activity_event_layout_drawer_comment)
    LinearLayout mLayoutCommentDrawer;
    @Bind(R.id.activity_event_webview)
    WebView mWebView;
    Context mContext;
    boolean isOpen;//抽屉是否打开
    /**
     * The comment list request for this item; it is kept so that each new comment request can be
     * handed the same model after posting.
     */
    GetContentCommentListMode model;
    EventCommentAdapter mAdapter;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event);

        ButterKnife.bind(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new EventCommentAdapter(this);
        // The item arrives under the extra key "Content bean" and must be a ContentBeanSimple; its
        // id feeds the comment list, the page URL, share requests and new comments, so everything
        // after this line relies on it being present.
        mDataBean = (ContentBeanSimple) getIntent().getSerializableExtra("Content bean");
        LogUtils.d(("mDataBean.getName()" + mDataBean.getName()));
        initView();
        model = new GetContentCommentListMode(this);
        model.setKeyAndValue("contentId", mDataBean.getId() + "");
        // Asks for page 1 with a page size of 1000 (mNowPage and mPageCount), so up to 1000
        // comments come back in one page.
        model.setKeyAndValue("currentPage", mNowPage + "");
        model.setKeyAndValue("pageSize", mPageCount + "");
        model.send();
        model.setAdapter(mAdapter);
        // mContext is only assigned here; the token lookup further down and the click handlers
        // read it, so this line must stay before them.
        mContext = this;
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                // Tapping a comment turns the next send into a reply: the tapped item's id becomes
                // mCommentId and the hint reads the reply string plus the user name, e.g. the
                // reply text, then "Anna:".
                String nameString = mAdapter.getmList().get(position).getUserName();
                mCommentId = mAdapter.getmList().get(position).getId() + "";
                mEtInput.setHint(mContext.getString(R.string.reply) + nameString + ":");
                mEtInput.setHintTextColor(mContext.getResources().getColor(R.color.color_gray));
                Handler handler = new Handler();

                // 模拟点击输入框以弹出键盘
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // A DOWN then an UP event, both timed now and placed 5 px in from
                                // the input's left and top edges, make up one synthetic tap that
                                // reaches the EditText 500 ms after the item click.
                                long uptimeMillis = SystemClock.uptimeMillis();
                                MotionEvent actionDown = MotionEvent.obtain(uptimeMillis, uptimeMillis, MotionEvent.ACTION_DOWN, mEtInput.getLeft() + 5, mEtInput.getTop() + 5, 0);
                                mEtInput.dispatchTouchEvent(actionDown);

                                long uptimeMillis2 = SystemClock.uptimeMillis();
                                MotionEvent actionDown2 = MotionEvent.obtain(uptimeMillis2, uptimeMillis2, MotionEvent.ACTION_UP, mEtInput.getLeft() + 5, mEtInput.getTop() + 5, 0);
                                mEtInput.dispatchTouchEvent(actionDown2);


                            }
                        });


                    }
                }, 500);

            }
        });
        // Listeners are set only after ButterKnife.bind, since they attach to the bound views.
        initListenner();
        // A placeholder share page built from url1; each share click replaces web with a page
        // built from the server's response.
        web = new UMWeb(url1);
        // Defaults are WeChat then QQ, at indexes 0 and 1, which the first and second share rows
        // use; adjustShareEvent may clear them and put Facebook and Twitter there instead.
        platforms.add(SHARE_MEDIA.WEIXIN.toSnsPlatform());
        platforms.add(SHARE_MEDIA.QQ.toSnsPlatform());
            // The base page path must be set before adjustShareEvent, which appends the query that
            // starts with "?", and before the token is added with "&" below.
            url = "file:///"+getFilesDir()+"/app-scratch-blocks/activity.html";
            adjustShareEvent();

        url = url.concat("&token="+ SharedPreferenceUtil.getInstance(mContext).getString("token",""));
        // Logs only the part before "&token=", which was just appended and so is always found,
        // keeping the token itself out of the log.
        LogUtils.d(("!!!!" + url.substring(0, url.indexOf("&token="))));

        // Settings are applied before loadUrl so the very first load already runs with JavaScript
        // and web storage enabled.
        initWebview();

        mWebView.loadUrl(url);

    }

    /**
     * Configures the WebView for the local page: JavaScript, UTF-8 text, DOM and database storage,
     * an app cache, plugins, script-opened windows, narrow-column layout and built-in zoom.
     */
    private void initWebview() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        //支持javascript
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        //设置编码格式
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);// 提高渲染的优先级
        mWebView.getSettings().setCacheMode( WebSettings.LOAD_DEFAULT);// 开启缓存机制

        mWebView.getSettings().setDomStorageEnabled(true); // 开启 DOM storage API 功能
        mWebView.getSettings().setDatabaseEnabled(true); //开启 database storage API 功能
        // Database and app-cache storage share one directory under the app's files dir, for
        // example <filesDir>/webcache.
        String cacheDirPath = getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME;
        // 设置  Application Caches 缓存目录
        mWebView.getSettings().setDatabasePath(cacheDirPath);
        mWebView.getSettings().setAppCachePath(cacheDirPath);
        mWebView.getSettings().setAppCacheEnabled(true); // 开启 Application Caches 功能


        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        //自适应屏幕
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWebView.getSettings().setLoadWithOverviewMode(false);

        //开启内置缩放
        mWebView.getSettings().setBuiltInZoomControls(true);

        //在5.0上 http和https交叉访问
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){

            // From Android 5.0 (API 21) the WebView restricts mixing http and https resources by
            // default; this setting lifts that, and the version check keeps the call off older
            // releases that lack it.
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        }
    }

    /**
     * Picks the share platforms and button labels and appends the page query, based on the saved
     * "language" preference. It must run after ButterKnife.bind, because it changes the share row
     * views, and after url holds the base path.
     */
    private void adjustShareEvent() {
        SharedPreferenceUtil instance = SharedPreferenceUtil.getInstance(this);
        String language = instance.getString("language", "Auto");
        // The saved value is compared with the localized English and Chinese strings, so it must
        // have been stored as that same text; the default "Auto" matches neither and falls through
        // to the device locale check.
        if (language.equals(getString(R.string.English))){//英语环境下
            platforms.clear();
            isEnglish = true;
            mIvShare1.setImageResource(R.mipmap.facebook);
            mTvShare1.setText(R.string.facebook);
            mIvShare2.setImageResource(R.mipmap.twitter);
            mTvShare2.setText(R.string.twitter);
            platforms.add(SHARE_MEDIA.FACEBOOK.toSnsPlatform());
            platforms.add(SHARE_MEDIA.TWITTER.toSnsPlatform());
            // The English page gets no lang parameter, only the id, e.g. activity.html?id=42.
            url =  url.concat("?id=" +mDataBean.getId());
        }else if (language.equals(getString(R.string.Chinese))){
            url =  url.concat("?lang=zh-cn");
            url =  url.concat("&id=" +mDataBean.getId());
        } else {//自适应环境下
            // In Auto mode only the device locale's language code decides: "zh" gives the Chinese
            // page, anything else the English setup.
            String language1 = getResources().getConfiguration().locale.getLanguage();
            if (language1.equals("zh")){//是中文
                url =  url.concat("?lang=zh-cn");
                url =  url.concat("&id=" +mDataBean.getId());
            }else {
                isEnglish = true;
                mIvShare1.setImageResource(R.mipmap.facebook);
                mTvShare1.setText(R.string.facebook);
                mIvShare2.setImageResource(R.mipmap.twitter);
                mTvShare2.setText(R.string.twitter);
                platforms.clear();
                platforms.add(SHARE_MEDIA.FACEBOOK.toSnsPlatform());
                platforms.add(SHARE_MEDIA.TWITTER.toSnsPlatform());
                // Unlike the explicit English choice, which shows Facebook and Twitter rows, Auto
                // on a non-Chinese locale hides the first two share rows and leaves only the
                // third, in-app share.
                mLayoutShare1.setVisibility(View.GONE);
                mLayoutShare2.setVisibility(View.GONE);
                url =  url.concat("?id=" +mDataBean.getId());
            }
        }
    }



    public EventCommentAdapter getmAdapter() {
        return mAdapter;
    }


    private void initView() {


    }
    private static final String APP_CACAHE_DIRNAME = "/webcache";
    /**
     * Registers clicks for back, comment, share, send and the three share rows, and tracks the
     * drawer so isOpen and the reply state follow it.
     */
    private void initListenner() {
        mIvBack.setOnClickListener(this);
        mIvCommit.setOnClickListener(this);
        mIvShare.setOnClickListener(this);
        mTvComment.setOnClickListener(this);
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                isOpen = true;

            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Closing the drawer drops any typed text and reply target, so the next comment
                // sent is top-level unless a list item is tapped again.
                isOpen = false;
                mEtInput.setText("");
                mEtInput.setHint("");
                mCommentId = null;
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        mLayoutShare1.setOnClickListener(this);
        mLayoutShare2.setOnClickListener(this);
        mLayoutShare3.setOnClickListener(this);


    }

    FriendsShareFragment friendsShareFragment;
    @Override
    public void onClick(View view) {
        // A share request object is created on every click, but only the two external share rows
        // use it.
        ShareByResourceIdMode shareByResourceIdMode = new ShareByResourceIdMode(mContext);
        switch (view.getId()) {
            case R.id.activity_event_iv_back:
                finish();
                break;
            // The comment panel is shown and the share panel hidden first, and the drawer opens
            // 200 ms later, so it slides in already showing the right content.
            case R.id.activity_event_iv_commit:
                mLayoutCommentDrawer.setVisibility(View.VISIBLE);
                mLayoutShare.setVisibility(View.GONE);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mDrawerLayout.openDrawer(Gravity.RIGHT);
                            }
                        });

                    }
                }, 200);
                break;
            // Same as the comment button with the panels swapped: the share row appears in the
            // drawer.
            case R.id.activity_event_iv_share:
                mLayoutCommentDrawer.setVisibility(View.GONE);
                mLayoutShare.setVisibility(View.VISIBLE);
                Handler handler1 = new Handler();
                handler1.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mDrawerLayout.openDrawer(Gravity.RIGHT);
                            }
                        });

                    }
                }, 200);


                break;
            // The first row sends targetSite 1 and later shares with platforms.get(0); the second
            // sends targetSite 2 and uses platforms.get(1); type is 0 for both. A successful
            // response is parsed into ShareBean, and its unique URL, name, content and image link
            // become the shared web page.
            case R.id.activity_event_share_layout1:
                shareByResourceIdMode.setKeyAndValue("resourceId", "" + mDataBean.getId());
                shareByResourceIdMode.setKeyAndValue("targetSite", "1");
                shareByResourceIdMode.setKeyAndValue("type", "0");
                shareByResourceIdMode.send();
                shareByResourceIdMode.setOnSuceessListener(new OnSuceessListener() {
                    @Override
                    public void onSuccess(String response) {

                        LogUtils.d("获得分享成功的信息" + response);
                        Gson gson = new Gson();
                        ShareBean shareBean = gson.fromJson(response, ShareBean.class);
                        web = new UMWeb(shareBean.getData().getUniqueUrl());
                        web.setTitle(shareBean.getData().getName());//标题
                        web.setDescription(shareBean.getData().getContent());//描述
                        web.setThumb(new UMImage(mContext, shareBean.getData().getImageLink()));  //缩略图
                        // The share outcome comes back to shareListener, which shows a toast for
                        // success, error or cancel.
                        new ShareAction(EventActivity.this).withMedia(web).setPlatform(platforms.get(0).mPlatform).setCallback(shareListener).share();
                    }
                });

                break;
            case R.id.activity_event_share_layout2:
                shareByResourceIdMode.setKeyAndValue("resourceId", "" + mDataBean.getId());
                shareByResourceIdMode.setKeyAndValue("targetSite", "2");
                shareByResourceIdMode.setKeyAndValue("type", "0");
                shareByResourceIdMode.send();
                shareByResourceIdMode.setOnSuceessListener(new OnSuceessListener() {
                    @Override
                    public void onSuccess(String response) {
                        LogUtils.d("获得分享成功的信息" + response);
                        LogUtils.d("获得分享成功的信息" + response);
                        Gson gson = new Gson();
                        ShareBean shareBean = gson.fromJson(response, ShareBean.class);
                        web = new UMWeb(shareBean.getData().getUniqueUrl());
                        web.setTitle(shareBean.getData().getName());//标题
                        web.setDescription(shareBean.getData().getContent());//描述
                        web.setThumb(new UMImage(mContext, shareBean.getData().getImageLink()));  //缩略图
                        new ShareAction(EventActivity.this).withMedia(web).setPlatform(platforms.get(1).mPlatform).setCallback(shareListener).share();
                    }
                });

                break;
            case R.id.activity_event_share_layout3:
                // The drawer is closed before the FriendsShareFragment dialog is shown, and the
                // item id is then passed to it as the resource to share.
                mDrawerLayout.closeDrawer(Gravity.RIGHT);
                friendsShareFragment = new FriendsShareFragment();
                friendsShareFragment.show(getSupportFragmentManager(), "FriendsShareDialog");
                friendsShareFragment.setResourceId(mDataBean.getId() + "");
                break;

            case R.id.activity_event_tv_comment:
                String comment = mEtInput.getText().toString().trim();//获得评论
                LogUtils.d("mCommentId" + mCommentId);
                // An empty mCommentId posts a top-level comment; otherwise parentCommentId makes
                // it a reply to the tapped comment. In both cases input that is blank after trim
                // only shows the emptyalert toast and sends nothing.
                if (TextUtils.isEmpty(mCommentId)) {
                    if (!TextUtils.isEmpty(comment)) {
                        CreateContentCommentMode createContentCommentMode = new CreateContentCommentMode(this);
                        createContentCommentMode.setKeyAndValue("contentId", mDataBean.getId() + "");
                        createContentCommentMode.setKeyAndValue("record", comment);
                        createContentCommentMode.send();
                        createContentCommentMode.setContentId(mDataBean.getId());
                        createContentCommentMode.setGetContentCommentListModel(model);
                        mEtInput.setText("");
                        mEtInput.setHint("");
                    } else {
                        ToastUtil.showShort(this, R.string.emptyalert);
                    }
                } else {
                    if (!TextUtils.isEmpty(comment)) {
                        CreateContentCommentMode createContentCommentMode = new CreateContentCommentMode(this);
                        createContentCommentMode.setKeyAndValue("contentId", mDataBean.getId() + "");
                        createContentCommentMode.setKeyAndValue("parentCommentId", mCommentId);
                        createContentCommentMode.setKeyAndValue("record", comment);
                        createContentCommentMode.send();
                        createContentCommentMode.setContentId(mDataBean.getId());
                        createContentCommentMode.setGetContentCommentListModel(model);
                        mEtInput.setText("");
                        mEtInput.setHint("");
                        // Clearing mCommentId after a reply returns the input to top-level mode
                        // while the drawer stays open.
                        mCommentId = null;
                    }else {
                        ToastUtil.showShort(this, R.string.emptyalert);
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and only leaves the screen when isOpen is false,
        // relying on the drawer listener to keep that flag current.
        if (isOpen){
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to UMShareAPI, which the UMeng share SDK needs to finish shares that go
        // through another app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Id of the comment being replied to, kept as a string; null or empty means the next send is a
     * top-level comment.
     */
    String  mCommentId;
    ContentBeanSimple mDataBean;
    int mNowPage = 1;
    int mPageCount = 1000;
    /**
     * Set to true whenever adjustShareEvent switches the platforms to Facebook and Twitter.
     */
    boolean isEnglish;
    ///////////////分享所需资源等////////
    public ArrayList<SnsPlatform> platforms = new ArrayList<>();// 添加友盟分享平台的集合
    private UMWeb web;
    String  url1 = "http://vendor.example/zn.index.html";// 要分享的
    /**
     * Reports each share result with a long toast; an error toast appends the exception message to
     * the failed string.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(EventActivity.this, R.string.success, Toast.LENGTH_LONG).show();

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(EventActivity.this, getString(R.string.failed) + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(EventActivity.this, R.string.cancel, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }
    };

    /**
     * The page address, built in onCreate from the base file path, then the query from
     * adjustShareEvent, then "&token=".
     */
    String url;

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses and resumes the WebView together with the activity, so the page does no work
        // while the screen is hidden.
        mWebView.onPause();
    }

    @Override
        protected void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after super.onDestroy, and it is not used again after that.
        mWebView.destroy();
    }

}
