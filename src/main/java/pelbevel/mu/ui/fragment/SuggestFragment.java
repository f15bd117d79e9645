/*
 * Shows a panel of suggested content items and official projects, opens a chosen item in an
 * embedded WebView, and lets the user read and post comments on it. onCreateView inflates and
 * binds the views, starts the entry animations, configures the WebView and fetches the content
 * list, building one clickable tile per entry; the programs list is fetched on the first tap of
 * its tab. Opening an item, by a tile or by setContentId, builds a local page URL with the item
 * id, language and stored token, records the item in mSelectedBean and swaps the content area for
 * the WebView. The back button steps back through comments, WebView and list before popping the
 * fragment. The share, comment-list and submit actions all read mSelectedBean, so they depend on
 * an item having been opened first.
 */
package pelbevel.mu.ui.fragment;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.jude.http.RequestListener;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

import pelbevel.mu.NetRequest.GetContentListRequest;
import pelbevel.mu.NetRequest.GetOfficalProjectRequest;
import pelbevel.mu.R;
import pelbevel.mu.adapter.EventCommentAdapter;
import pelbevel.mu.bean.ContentListBean;
import pelbevel.mu.bean.GeneralMode;
import pelbevel.mu.bean.OfficalProjectBean;
import pelbevel.mu.listener.OnDialogDissMissListener;
import pelbevel.mu.listener.OnItemClickListener;
import pelbevel.mu.model.UserProjectInfo;
import pelbevel.mu.netmodel.CreateContentCommentMode;
import pelbevel.mu.netmodel.GetContentCommentListMode;
import pelbevel.mu.ui.activity.AllRobotActivity;
import pelbevel.mu.utils.LogUtils;
import pelbevel.mu.utils.ScreenUtils;
import pelbevel.mu.utils.SharedPreferenceUtil;
import pelbevel.mu.utils.SoundPoolUtils;
import pelbevel.mu.utils.ToastUtil;
import pelbevel.mu.view.ItemProject;
import pelbevel.mu.view.SuggestItemProject;

/**
 * Handles clicks for the back, tab, share, comment and submit views itself. The host activity is
 * cast to AllRobotActivity in several places, so this fragment works only inside that activity.
 */
public class SuggestFragment extends Fragment implements View.OnClickListener {

    @Bind(R.id.dialog_sug_layout_back)
    RelativeLayout mLayoutBack;
    @Bind(R.id.dialog_sug_iv_news)
    ImageView mIvNews;
    @Bind(R.id.dialog_sug_iv_programs)
    ImageView mIvPrograms;
    @Bind(R.id.dialog_sug_layout_item)
    LinearLayout mLayoutItem;
    @Bind(R.id.dialog_sug_layout_item1)
    LinearLayout mLayoutItem1;
    @Bind(R.id.dialog_sug_layout_programs)
    RelativeLayout mLayoutPrgram;
    @Bind(R.id.dialog_sug_layout_news)
    RelativeLayout mLayoutNews;
    @Bind(R.id.dialog_sug_layout_iv_back)
    RelativeLayout mIvBackLayout;
    @Bind(R.id.dialog_sug_layout_toolbar)
    LinearLayout mLayoutToolBar;
    @Bind(R.id.dialog_sug_iv_tri)
    ImageView mIvTri;
    @Bind(R.id.dialog_sug_iv_show)
    ImageView mIvShow;
    @Bind(R.id.dialog_sug_layout_comment)
    RelativeLayout mLayoutDialogComment;
    @Bind(R.id.dialog_sug_webview)
    WebView mWebView;
    @Bind(R.id.dialog_sug_layout_content)
    RelativeLayout mLayoutContent;
    @Bind(R.id.dialog_sug_layout_webview)
    RelativeLayout mLayoutWebview;
    @Bind(R.id.dialog_layout_comment)
    LinearLayout mLayoutComment;
    @Bind(R.id.dialog_share_et_input)
    EditText mEtInput;
    @Bind(R.id.dialog_share_iv_comment)
    ImageView mIvComment;
    @Bind(R.id.dialog_sug_recyclerview)
    RecyclerView recyclerView;
    @Bind(R.id.dialog_sug_tv_news)
    TextView mTvNews;
    @Bind(R.id.dialog_sug_tv_sug)
    TextView mTvSug;
    /**
     * Slides the back button in from the left when the fragment starts. It is reversed when back
     * finally closes the fragment and is cancelled in onDestroy.
     */
    public ObjectAnimator objectAnimator;
    /**
     * Endless left-right nudge of mIvTri. It is started in onCreateView and cancelled in
     * onDestroyView so it does not keep repeating after the views are gone.
     */
    private ValueAnimator valueAnimator;
    private GetContentListRequest getContentListRequest;

    /**
     * Created in onCreateView and used for the delayed slide-in and the delayed back-stack pop.
     */
    Handler mHandler;
    private View view;

    /**
     * Built each time an item is opened and shifts the toolbar left. Back and the comment action
     * reverse or replay it, and it stays null until the first item is opened.
     */
    ObjectAnimator objectAnimator_toolbar;
    EventCommentAdapter mAdapter;
    /**
     * List model from the latest opening of the comment panel. Submitted comments are handed this
     * model, so it is null if the panel was never opened.
     */
    GetContentCommentListMode model;
    /**
     * Comments are requested as page 1 with a page size of 1000, so only one page is ever fetched.
     */
    int mNowPage = 1;
    int mPageCount = 1000;
    /**
     * Item whose page is open. It is set by a tile click or by setContentId and read by the share,
     * comment-list and submit actions.
     */
    ContentListBean.DataBean mSelectedBean;
    /**
     * Appended to the app files directory to form the path used for both the WebView database and
     * the app cache.
     */
    private static final String APP_CACAHE_DIRNAME = "/webcache";
    private Context mContext;
    /**
     * Page address. It is rebuilt from the base file URL before each open, so query parameters
     * from an earlier item never accumulate.
     */
    String url;
    // 是否是第一次点击推荐节目获取节目列表。
    private boolean mProgramsFirstClick = true;
    /**
     * Id of the comment being replied to. Empty or null means the next submit posts a top-level
     * comment.
     */
    public String mCommentId;
    ShareFragment shareFragment;


    OnDialogDissMissListener onDialogDissMissListener;

    /**
     * onDestroy notifies this listener only if it has been set.
     */
    public void setOnDialogDissMissListener(OnDialogDissMissListener onDialogDissMissListener) {
        this.onDialogDissMissListener = onDialogDissMissListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getContext();
        // Inflated without a parent. The returned root is both this fragment's view and the source
        // that ButterKnife searches.
        view = LayoutInflater.from(mContext).inflate(R.layout.dialog_sug, null, false);
        // Must run before any bound field is used, because every step below reads those fields.
        ButterKnife.bind(this, view);
        // News is the starting tab, so the programs indicator starts hidden.
        mIvPrograms.setVisibility(View.GONE);
        mHandler = new Handler();

        // Start offset for the back button, 150 dp to the left. At density 2.0 this is -300 px,
        // and the animator moves it to 0 over 500 ms once onStart posts it.
        float curTranslationX = -ScreenUtils.getScreenDensity(mContext) * 150;
        //位移动画
        objectAnimator = ObjectAnimator.ofFloat(mIvBackLayout, "translationX", curTranslationX, 0).setDuration(500);


        // Swings 5 px to either side of the current offset, 300 ms per direction. A repeat count
        // of -1 is ValueAnimator.INFINITE, and REVERSE makes it go back and forth.
        float translationX = mIvTri.getTranslationX();
        valueAnimator = ObjectAnimator.ofFloat(mIvTri, "translationX",
                translationX - 5, translationX + 5);
        valueAnimator.setDuration(300);
        valueAnimator.setRepeatMode(ValueAnimator.REVERSE);
        valueAnimator.setRepeatCount(-1);
        valueAnimator.start();


        // Pushes the toolbar right by 450 dp from where it stands, using the default duration; at
        // density 3.0 that is 1350 px. Opening an item later moves it back 200 dp from its
        // position at that moment.
        float toolbarTransltaionX = mLayoutToolBar.getTranslationX();
        float newTransltaionX = mLayoutToolBar.getTranslationX() + ScreenUtils.getScreenDensity(mContext) * 450;
        ObjectAnimator toolbarAnimator = ObjectAnimator.ofFloat(mLayoutToolBar, "translationX",
                toolbarTransltaionX, newTransltaionX);
        toolbarAnimator.start();
        // Base URL of the local page. Tile clicks and setContentId rebuild it the same way before
        // adding query parameters.
        url = "file:///" + getActivity().getFilesDir() + "/app-scratch-blocks/activity.html";

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new EventCommentAdapter(mContext);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The adapter list holds CommentBeans. Tapping a comment stores its id, which
                // turns the next submit into a reply.
                String name = mAdapter.getmList().get(position).getUserName();
                // Kept as a string so the submit branch can use TextUtils.isEmpty to tell a reply
                // from a top-level comment.
                mCommentId = "" + mAdapter.getmList().get(position).getId();
                mEtInput.setHint(mContext.getString(R.string.reply) + name + ":");
                mEtInput.setHintTextColor(mContext.getResources().getColor(R.color.color_gray));
                // After 500 ms a touch down and then a touch up are dispatched to the input, 5 px
                // in from its left and top, so the field reacts as if it had been tapped.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                long t = SystemClock.uptimeMillis();
                                //第一个和第二个参数是确定按下动作发生的时间
                                //第三个参数是确定动作
                                //第四个和第五个参数是确定按下点的坐标
                                MotionEvent motionEvent = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, mEtInput.getLeft() + 5, mEtInput.getTop() + 5, 0);
                                //发送该事件
                                mEtInput.dispatchTouchEvent(motionEvent);
                                //发送抬起事件
                                t = SystemClock.uptimeMillis();
                                motionEvent = MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, mEtInput.getLeft() + 5, mEtInput.getTop() + 5, 0);
                                mEtInput.dispatchTouchEvent(motionEvent);
                            }
                        });
                    }
                }, 500);

            }
        });


        // WebView settings are applied before any page can load. The content list request is sent
        // only after the views are bound, because its tiles are added to mLayoutItem.
        initWebview();
        initContentListBean();
        shareFragment = new ShareFragment();
        // Loads the font asset "3.ttf" on every view creation and applies it to both headers. A
        // missing asset makes createFromAsset throw here.
        Typeface mtypeface = Typeface.createFromAsset(mContext.getAssets(), "3.ttf");
        mTvNews.setTypeface(mtypeface);
        mTvSug.setTypeface(mtypeface);
        return view;
    }

    @Override
    public void onPause() {
        LogUtils.d("onPause()");
        // Umeng page tracking pairs onPageStart in onResume with onPageEnd here, under the same
        // page name.
        MobclickAgent.onPageEnd("NewsFragment");
        super.onPause();

    }

    @Override
    public void onResume() {
        MobclickAgent.onPageStart("NewsFragment");
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pauses the WebView and stops the endless mIvTri animation once the views are destroyed.
        mWebView.onPause();
        valueAnimator.cancel();

    }


    private ContentListBean mContentListBean;

    private void initWebview() {
        // All settings below go to the same WebSettings object and are in place before any loadUrl
        // call.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        //提高渲染的优先级
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        //设置 缓存模式
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // 开启 DOM storage API 功能
        mWebView.getSettings().setDomStorageEnabled(true);
        //开启 database storage API 功能
        mWebView.getSettings().setDatabaseEnabled(true);

        // The files directory plus "/webcache"; the database path and the app cache path both use
        // it.
        String cacheDirPath = getActivity().getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME;

        //设置数据库缓存路径
        mWebView.getSettings().setDatabasePath(cacheDirPath);

        //设置  Application Caches 缓存目录
        mWebView.getSettings().setAppCachePath(cacheDirPath);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);// 设置在JS中没有提供超链接的窗口也能打开
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWebView.getSettings().setLoadWithOverviewMode(false);
        mWebView.getSettings().setBuiltInZoomControls(true);
        // setMixedContentMode exists only from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }


    /**
     * Fetches the content list once per view creation and fills mLayoutItem with one tile and one
     * 10 dp spacer per entry. The raw response is saved in shared preferences under "Contentlist
     * json" only after parsing succeeds. Any exception, such as a JSON mismatch or null data, is
     * caught and ignored, leaving whatever tiles were already added. onError does nothing, so a
     * failed request leaves the list empty.
     */
    private void initContentListBean() {
        getContentListRequest = new GetContentListRequest(mContext);
        getContentListRequest.setmPost(false);
        getContentListRequest.send(new RequestListener() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d("获得数据" + s);

                try {
                    Gson gson = new Gson();
                    mContentListBean = gson.fromJson(s, ContentListBean.class);

                    SharedPreferenceUtil.getInstance(mContext).putString("Contentlist json", s);
                    int index = 0;
                    for (final ContentListBean.DataBean dataBean : mContentListBean.getData()) {
                        final SuggestItemProject project = new SuggestItemProject(mContext);
                        // Each tile carries its 0-based position under R.id.tag_first.
                        project.setTag(R.id.tag_first, index);
                        index++;
                        project.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Starting again from the base URL keeps parameters from an
                                // earlier item from piling up.
                                url = "file:///" + getActivity().getFilesDir() + "/app-scratch-blocks/activity.html";
                                Locale locale = getResources().getConfiguration().locale;
                                float toolbarTransltaionX = mLayoutToolBar.getTranslationX();
                                // Moves the toolbar 200 dp left from its current spot, which is
                                // 400 px at density 2.0. The animator is kept so back and the
                                // comment action can reverse or replay it.
                                float newTransltaionX = mLayoutToolBar.getTranslationX() - ScreenUtils.getScreenDensity(mContext) * 200;
                                objectAnimator_toolbar = ObjectAnimator.ofFloat(mLayoutToolBar, "translationX",
                                        toolbarTransltaionX, newTransltaionX);
                                objectAnimator_toolbar.start();


                                mLayoutContent.setVisibility(View.GONE);
                                mLayoutWebview.setVisibility(View.VISIBLE);
                                // For id 42, a Chinese locale gives
                                // "activity.html?lang=zh-cn&id=42" and any other locale gives
                                // "activity.html?id=42". Both then get "&token=" plus the stored
                                // token, or nothing after it if no token is stored.
                                if (locale.getLanguage().equals("zh")) {
                                    url = url.concat("?lang=zh-cn");
                                    url = url.concat("&id=" + dataBean.getId());
                                } else {
                                    url = url.concat("?id=" + dataBean.getId());
                                }
                                mSelectedBean = dataBean;
                                url = url.concat("&token=" + SharedPreferenceUtil.getInstance(mContext).getString("token", ""));
                                // Logs only the part before "&token=". That text was just
                                // appended, so indexOf always finds it.
                                LogUtils.d("!!!!!!!!!!!!!!!!!!" + url.substring(0, url.indexOf("&token=")));
                                // After the load, the activity's own toolbar is hidden until back
                                // returns to the list.
                                mWebView.loadUrl(url);
                                ((AllRobotActivity) getActivity()).mLayoutToolBar.setVisibility(View.GONE);

                            }
                        });
                        project.setDataBean(dataBean);
                        mLayoutItem.addView(project);
                        // Layout params are read after addView, which supplies them if the tile
                        // has none.
                        ViewGroup.LayoutParams params = project.getLayoutParams();
                        // Tile width is half the screen minus 60 dp. On a 1080 px wide screen at
                        // density 3.0 that is 540 - 180 = 360 px.
                        params.width = (int) (ScreenUtils.getScreenWidth(mContext) / 2 - ScreenUtils.getScreenDensity(mContext) * 60);

                        project.setLayoutParams(params);
                        View view = new View(mContext);
                        mLayoutItem.addView(view);
                        ViewGroup.LayoutParams params1 = view.getLayoutParams();
                        // The spacer is 10 dp wide (30 px at density 3.0), and a height of -1 is
                        // MATCH_PARENT.
                        params1.width = (int) (ScreenUtils.getScreenDensity(mContext) * 10);
                        params1.height = -1;
                        view.setLayoutParams(params1);
                    }
                } catch (Exception e) {

                }

            }


            @Override
            public void onError(String s) {

            }

            @Override
            public void onRequest() {

            }
        });

    }

    /**
     * Registers this fragment for all six clickable views. It is called from onStart, so every
     * start sets the same listener again.
     */
    private void initListenner() {
        mLayoutBack.setOnClickListener(this);
        mLayoutNews.setOnClickListener(this);
        mLayoutPrgram.setOnClickListener(this);
        mIvShow.setOnClickListener(this);
        mLayoutDialogComment.setOnClickListener(this);
        mIvComment.setOnClickListener(this);
    }


    @Override
    public void onStart() {
        super.onStart();
        initListenner();
        // After 200 ms the back button is made visible and slid in. This replays on every onStart.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mIvBackLayout.setVisibility(View.VISIBLE);
                objectAnimator.start();
            }
        }, 200);


    }

    @Override
    public void onDestroy() {
        LogUtils.d("onDestroy()");
        // The listener is told about the dismissal before the slide animator is cancelled.
        if (onDialogDissMissListener != null) {
            onDialogDissMissListener.dialogDissmiss();
        }
        objectAnimator.cancel();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // A click sound plays for every click routed here, including ids that fall through to
        // default.
        SoundPoolUtils.getInstance(getContext()).play();
        switch (v.getId()) {
            case R.id.dialog_sug_layout_back:
                // Back steps through three states. From comments it returns to the WebView and
                // replays the toolbar shift. From the WebView it returns to the list, restores the
                // activity toolbar and reverses the shift. From the list it reverses the slide-in
                // and pops the back stack.
                if (mLayoutComment.getVisibility() == View.VISIBLE) {
                    mLayoutComment.setVisibility(View.GONE);
                    mLayoutWebview.setVisibility(View.VISIBLE);
                    // Uses objectAnimator_toolbar, which exists only after an item has been
                    // opened. It may still be unset just after setContentId, so it is checked.
                    if (objectAnimator_toolbar != null) {
                        objectAnimator_toolbar.start();
                    }
                } else if (mLayoutWebview.getVisibility() == View.VISIBLE) {


                    ((AllRobotActivity) getActivity()).mLayoutToolBar.setVisibility(View.VISIBLE);
                    if (objectAnimator_toolbar != null) {
                        objectAnimator_toolbar.reverse();
                    }
                    mLayoutWebview.setVisibility(View.GONE);
                    mLayoutContent.setVisibility(View.VISIBLE);
                } else {
                    // The reverse runs for 500 ms but the pop comes after 400 ms, so the fragment
                    // leaves just before the slide-out ends.
                    objectAnimator.reverse();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getActivity().getSupportFragmentManager().popBackStack();
                        }
                    }, 400);
                }

                break;
            case R.id.dialog_sug_layout_news:
                // 新闻资讯
                mIvPrograms.setVisibility(View.GONE);
                mIvNews.setVisibility(View.VISIBLE);
                // Switching tabs only swaps visibility, so rows that were already built are kept.
                mLayoutItem.setVisibility(View.VISIBLE);
                mLayoutItem1.setVisibility(View.GONE);
                break;
            case R.id.dialog_sug_layout_programs:
                // 推荐节目
                mIvPrograms.setVisibility(View.VISIBLE);
                mIvNews.setVisibility(View.GONE);
                mLayoutItem.setVisibility(View.GONE);
                mLayoutItem1.setVisibility(View.VISIBLE);
                // The flag is cleared before the request, so one fetch is made at a time; a
                // request error sets it again so the next click retries.
                if (mProgramsFirstClick) {
                    mProgramsFirstClick = false;
                    initOfficalProjectListBean();
                }

                break;
            case R.id.dialog_sug_iv_show:
                // 主页面分享
                if (shareFragment.isAdded()) {
                } else {
                    // The dialog is shown only when it is not already added. mSelectedBean is
                    // passed after show and is still null if no item has been opened.
                    shareFragment.show(getActivity().getSupportFragmentManager(), "shareFragment");
                    shareFragment.setDataBean(mSelectedBean);
                }
                break;

            case R.id.dialog_sug_layout_comment:
                // 新闻页面的评论按钮
                mLayoutContent.setVisibility(View.GONE);
                mLayoutWebview.setVisibility(View.GONE);
                mLayoutComment.setVisibility(View.VISIBLE);
                if (objectAnimator_toolbar != null) {
                    objectAnimator_toolbar.reverse();
                }
                // Creates a fresh list model on each opening and requests the selected item's
                // comments with mNowPage and mPageCount. It reads mSelectedBean, so an item must
                // have been opened first. The adapter is attached after send, and the model is
                // kept for the submit action.
                model = new GetContentCommentListMode(mContext);
                model.setKeyAndValue("contentId", "" + mSelectedBean.getId());
                model.setKeyAndValue("currentPage", "" + mNowPage);
                model.setKeyAndValue("pageSize", "" + mPageCount);
                model.send();
                model.setAdapter(mAdapter);
                break;
            case R.id.dialog_share_iv_comment:
                // 新闻页面的 Ok 按钮 发表评论
                String input = mEtInput.getText().toString().trim();
                LogUtils.d("mCommentId" + mCommentId);
                // An empty mCommentId posts a top-level comment. Otherwise the comment is sent
                // with parentCommentId as a reply.
                if (TextUtils.isEmpty(mCommentId)) {
                    if (!TextUtils.isEmpty(input)) {
                        CreateContentCommentMode mode = new CreateContentCommentMode(mContext);
                        mode.setKeyAndValue("contentId", "" + mSelectedBean.getId());
                        mode.setKeyAndValue("record", input);
                        mode.send();
                        mode.setContentId(mSelectedBean.getId());
                        // Receives the list model from the latest comment-panel opening, which is
                        // null if the panel was never opened.
                        mode.setGetContentCommentListModel(model);
                        mEtInput.setText("");
                        mEtInput.setHint("");
                    } else {
                        ToastUtil.showShort(mContext, R.string.emptyalert);
                    }
                } else {
                    if (!TextUtils.isEmpty(input)) {
                        CreateContentCommentMode mode = new CreateContentCommentMode(mContext);
                        mode.setKeyAndValue("contentId", "" + mSelectedBean.getId());
                        mode.setKeyAndValue("parentCommentId", mCommentId);
                        mode.setKeyAndValue("record", input);
                        mode.send();
                        mode.setContentId(mSelectedBean.getId());
                        mode.setGetContentCommentListModel(model);
                        mEtInput.setText("");
                        mEtInput.setHint("");
                        // Clearing the id after a reply makes the next submit top-level. Empty
                        // input keeps the reply target.
                        mCommentId = null;
                    } else {
                        ToastUtil.showShort(mContext, R.string.emptyalert);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fetches page 1 with up to 300 official projects and rebuilds mLayoutItem1 from the response.
     * On success the raw JSON is saved under "official project". onError sets mProgramsFirstClick
     * back to true, so the next tab tap retries.
     */
    private void initOfficalProjectListBean() {

        GetOfficalProjectRequest getOfficalProjectRequest = new GetOfficalProjectRequest(mContext);
        getOfficalProjectRequest.setKeyandValue("currentPage", "1");
        getOfficalProjectRequest.setKeyandValue("pageSize", "300");
        getOfficalProjectRequest.setmPost(false);
        getOfficalProjectRequest.send(new RequestListener() {
            @Override
            public void onSuccess(String s) {
                LogUtils.d("获得的数据" + s);
                try {
                    Gson gson = new Gson();
                    OfficalProjectBean officalProjectBean = gson.fromJson(s, OfficalProjectBean.class);
                    SharedPreferenceUtil.getInstance(mContext).putString("official project", s);
                    // Clearing first means a repeated fetch replaces the tiles instead of
                    // duplicating them. A null result leaves the row empty.
                    mLayoutItem1.removeAllViews();
                    if (officalProjectBean.getData().getResult() == null) {
                    } else {
                        for (final UserProjectInfo.DataBean.ResultBean mResultBean : officalProjectBean.getData().getResult()) {
                            ItemProject mItemProject = new ItemProject(mContext);
                            mItemProject.setmIsPublic(true);
                            mItemProject.mIvEdit.setVisibility(View.GONE);
                            LogUtils.d("" + mResultBean.getName());
                            // Names shorter than 15 characters are shown whole; longer ones are
                            // cut to 15. A 20-character name shows characters 0 to 14.
                            if (mResultBean.getName().length() < 15) {
                                mItemProject.mTvName.setText(mResultBean.getName());
                            } else {
                                mItemProject.mTvName.setText(mResultBean.getName().subSequence(0, 15));
                            }



                            mItemProject.setIsFromConsole(false);
                            // Picasso loads the project image, scaled to 300 by 200 px, into the
                            // tile's image view.
                            Picasso.with(mContext)
                                    .load(mResultBean.getProjectImage())
                                    .resize(300, 200)
                                    .into(mItemProject.mIv);
                            mItemProject.setResultBean(mResultBean);
                            mLayoutItem1.addView(mItemProject);
                            ViewGroup.LayoutParams params = mItemProject.getLayoutParams();
                            // Same width rule as the content tiles, but a height of -1 makes each
                            // tile fill the row.
                            params.width = (int) (ScreenUtils.getScreenWidth(mContext) / 2 - ScreenUtils.getScreenDensity(mContext) * 60);

                            params.height = -1;
                            mItemProject.setLayoutParams(params);
                            View view = new View(mContext);
                            mLayoutItem1.addView(view);
                            ViewGroup.LayoutParams params1 = view.getLayoutParams();
                            params1.width = (int) (ScreenUtils.getScreenDensity(mContext) * 10);
                            params1.height = -1;
                            view.setLayoutParams(params1);

                        }
                    }


                } catch (Exception e) {
                    Gson gson = new Gson();
                    try {
                        GeneralMode mGeneralMode = gson.fromJson(s, GeneralMode.class);
                        if (mGeneralMode != null && "500".equals(mGeneralMode.getCode())) {

                        }
                    } catch (Exception e1) {
                    }
                }

            }

            @Override
            public void onError(String s) {
                // Allows the next tap on the programs tab to send the request again.
                mProgramsFirstClick = true;
            }

            @Override
            public void onRequest() {

            }
        });
    }

    /**
     * Opens content item id directly, without a tile click. It reads views, resources and
     * getActivity, so it may run only after onCreateView while the fragment is attached. The URL
     * is built the same way as for a tile. Unlike a tile click, the toolbar shift is delayed and
     * the activity toolbar is not hidden.
     */
    public void setContentId(int id) {
        url = "file:///" + getActivity().getFilesDir() + "/app-scratch-blocks/activity.html";
        Locale locale = getResources().getConfiguration().locale;


        // The toolbar shift runs 1000 ms later. Until then objectAnimator_toolbar is null or
        // belongs to an earlier item, which is why back and the comment action check it for null.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                float toolbarTransltaionX = mLayoutToolBar.getTranslationX();
                float newTransltaionX = mLayoutToolBar.getTranslationX() - ScreenUtils.getScreenDensity(mContext) * 200;
                objectAnimator_toolbar = ObjectAnimator.ofFloat(mLayoutToolBar, "translationX",
                        toolbarTransltaionX, newTransltaionX);
                objectAnimator_toolbar.start();
            }
        }, 1000);


        mLayoutContent.setVisibility(View.GONE);
        mLayoutWebview.setVisibility(View.VISIBLE);
        if (locale.getLanguage().equals("zh")) {
            url = url.concat("?lang=zh-cn");
            url = url.concat("&id=" + id);
        } else {
            url = url.concat("?id=" + id);
        }
        // Only the id is filled in here, so share and comments get the id but no other details of
        // the item.
        mSelectedBean = new ContentListBean.DataBean();
        mSelectedBean.setId(id);
        url = url.concat("&token=" + SharedPreferenceUtil.getInstance(mContext).getString("token", ""));
        LogUtils.d("!!!!!!!!!!!!!!!!!!" + url.substring(0, url.indexOf("&token=")));
        mWebView.loadUrl(url);
    }
}
