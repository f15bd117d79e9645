/*
 * Shows either a plain web page or a project or content item in a full-screen WebView, with a
 * bottom bar for collect, praise, comment and edit actions. onCreate reads the "url", "id" and
 * "type" extras that the two startActivity helpers set, picks language-specific page addresses,
 * and, when an id is present, sends a request whose reply arrives in onSuccess. onSuccess parses
 * the model and loads the matching page. MyWebViewClient then passes the description and token
 * into that page through JavaScript once loading finishes. The shared field requestCode records
 * the most recent request, and onSuccess uses it to choose how to read each reply.
 */
package pelbevel.mu.ui.activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.jude.http.RequestListener;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Locale;

import pelbevel.mu.NetRequest.CollectProjectRequest;
import pelbevel.mu.NetRequest.GetContentRequest;
import pelbevel.mu.NetRequest.GetProjectRequest;
import pelbevel.mu.NetRequest.ZanProjectRequest;
import pelbevel.mu.R;
import pelbevel.mu.model.PGCModel;
import pelbevel.mu.model.PGCactiveBean;
import pelbevel.mu.utils.LogUtils;
import pelbevel.mu.utils.NetWorkUtils;
import pelbevel.mu.utils.SharedPreferenceUtil;
import pelbevel.mu.utils.ToastUtil;

import org.xutils.common.Callback;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Acts as the listener for its own network requests through RequestListener, and for the
 * bottom-bar taps through OnClickListener.
 */
public class WebViewActivity extends UIBaseActivity implements RequestListener, View.OnClickListener {
    @Bind(R.id.activity_webview_webview)
    WebView webView;
    @Bind(R.id.activity_webview_layoutbottom)
    RelativeLayout mLayoutBottom;
    @Bind(R.id.activity_webview_layout_collect)
    RelativeLayout mLayoutCollect;
    @Bind(R.id.activity_webview_layout_zan)
    RelativeLayout mLayoutZan;
    @Bind(R.id.activity_webview_layout_comment)
    RelativeLayout mLayoutComment;
    @Bind(R.id.activity_webview_layout_edit)
    RelativeLayout mLayoutEdit;
    @Bind(R.id.activity_webview_iv_collect)
    ImageView mIvCollect;
    @Bind(R.id.activity_webview_iv_comment)
    ImageView mIvComent;
    @Bind(R.id.activity_webview_iv_zan)
    ImageView mIvZan;
    @Bind(R.id.activity_webview_iv_edit)
    ImageView mIvEdit;
    @Bind(R.id.activity_webview_mainlayout)
    RelativeLayout mFullscreenContainer;
    @Bind(R.id.activity_webview_container)
    FrameLayout mContentView;
    @Bind(R.id.activity_webview_layout_comment_pre)
    RelativeLayout mLayoutCommentPre;
    @Bind(R.id.activity_webview_layout_active)
    LinearLayout mLayoutActive;
    @Bind(R.id.layout_comment)
    LinearLayout mLayoutCommentEt;
    @Bind(R.id.layout_comment_et)
    EditText mEtComment;
    @Bind(R.id.activity_webview_iv_back)
    ImageView mIvBack;
    /**
     * Holds the view that MyWebChromeClient is showing full screen; a non-null value means one is
     * already on screen.
     */
    private View mCustomView;
    /**
     * onCreate replaces this value with the "url" extra, which is null when the id form of
     * startActivity was used.
     */
    String url = "http://www.vendor.example/";
    /**
     * Both page addresses are overwritten in onCreate according to the language setting.
     */
    String mProjectUrl = "http://api.vendor.example/data/appDoc/pgc.html";
    String mContentUrl = "http://api.vendor.example/data/appDoc/newspgc.html";
    /**
     * The id arrives as the string form of an int; when it is empty or null, no request is sent
     * and the activity simply shows url.
     */
    String id;
    /**
     * true selects the project request and page; false selects the content ones.
     */
    private boolean type;
    String token;
    /**
     * Stays null until a project reply parses; the collect, praise and edit taps check it before
     * doing anything.
     */
    PGCModel pgcmodel;
    ProgressDialog pd;
    /**
     * Set to either "en-us" or "zh-cn" and passed to the page through setlang.
     */
    String mLang;
    private static final String APP_CACAHE_DIRNAME = "/webcache";
    /**
     * Each tap that sends a request overwrites this value, so a reply is always read as the type
     * of the latest request sent.
     */
    private int requestCode;
    private String identifier;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is made full-screen before the layout is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_webview);
        // Binding must follow setContentView so that every bound id can be found in the inflated
        // layout.
        ButterKnife.bind(this);
        url = getIntent().getStringExtra("url");
        id = getIntent().getStringExtra("id");
        type = getIntent().getBooleanExtra("type", false);
        token = SharedPreferenceUtil.getInstance(this).getString("token", "");
        // The dialog is later dismissed by onPageFinished, onReceivedError, a failed parse,
        // onPause, or the one-second no-network timer.
        pd = ProgressDialog.show(this, "", getString(R.string.load));
        pd.show();
        pd.setCanceledOnTouchOutside(true);
        String lang = SharedPreferenceUtil.getInstance(this).getString("language", "Auto");
        //返回
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // An English setting keeps the default addresses; a Chinese setting switches to the cn
        // addresses. Any other value, including the default "Auto", falls back to the device
        // locale. The locale must equal zh_CN exactly, so a zh_TW device, for example, gets the
        // default addresses and "en-us".
        if (lang.equals(getString(R.string.English))) {
            mLang = "en-us";
        } else if (lang.equals(getString(R.string.Chinese))) {
            mProjectUrl = "http://api.cn.vendor.example/data/appDoc/pgc.html";
            mContentUrl = "http://api.cn.vendor.example/data/appDoc/newspgc.html";
            mLang = "zh-cn";
        } else {
            if (getResources().getConfiguration().locale.equals(Locale.SIMPLIFIED_CHINESE)) {
                mProjectUrl = "http://api.cn.vendor.example/data/appDoc/pgc.html";
                mContentUrl = "http://api.cn.vendor.example/data/appDoc/newspgc.html";
                mLang = "zh-cn";
            } else {
                mProjectUrl = "http://api.vendor.example/data/appDoc/pgc.html";
                mContentUrl = "http://api.vendor.example/data/appDoc/newspgc.html";
                mLang = "en-us";
            }
        }
        LogUtils.d("mProjectUrl" + mProjectUrl + "mContentUrl" + mContentUrl);
        if (!TextUtils.isEmpty(id)) {
            // In project mode, the request is sent with setmPost(false), the bottom bar is shown
            // with its tap handlers, and the overlay container stays hidden until the comment
            // button opens it.
            if (type) {
                GetProjectRequest getProjectRequest = new GetProjectRequest(this);
                getProjectRequest.setKeyandValue("id", "" + id);
                getProjectRequest.setmPost(false);
                getProjectRequest.send(this);
                mLayoutBottom.setVisibility(View.VISIBLE);
                mLayoutCollect.setOnClickListener(this);
                mLayoutComment.setOnClickListener(this);
                mLayoutZan.setOnClickListener(this);
                mLayoutEdit.setOnClickListener(this);
                mLayoutCommentPre.setOnClickListener(this);
                requestCode = GetProjectRequest.REQUESTCODE;
                mContentView.setOnClickListener(this);
                mContentView.setVisibility(View.GONE);
            } else {
                // In content mode, the bottom bar is hidden and the comment entry is shown
                // straight away. requestCode is also set to GetProjectRequest.REQUESTCODE, so
                // onSuccess reads the content reply through the project branch.
                GetContentRequest getContentRequest = new GetContentRequest(this);
                getContentRequest.setKeyandValue("id", "" + id);
                getContentRequest.setmPost(false);
                getContentRequest.send(this);
                mLayoutBottom.setVisibility(View.GONE);
                requestCode = GetProjectRequest.REQUESTCODE;
                mLayoutCommentEt.setVisibility(View.VISIBLE);
            }
        }
        // In id mode url is null, so initWebview only applies the settings; the page itself loads
        // once onSuccess runs.
        initWebview();
        // Without a network connection, the dialog is closed and an error toast shown one second
        // later; nothing else is stopped.
        if (!NetWorkUtils.isNetworkConnected(this)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    pd.dismiss();
                    ToastUtil.showShort(WebViewActivity.this, R.string.interneterror);

                }
            }, 1000);
        }
    }

    /**
     * Loads url only when it is non-empty, then applies the JavaScript, storage and zoom settings
     * to the same view.
     */
    private void initWebview() {
        //加载需要显示的网页
        if (!TextUtils.isEmpty(url)) {
            LogUtils.d("url" + url);
            webView.loadUrl(url);
        }
        //设置Web视图
        webView.getSettings().setJavaScriptEnabled(true);// Java脚本答应

        /*Default text encoding name to use when decoding html byte streams*/
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // The database and the app cache share one directory under the app's internal files
        // directory.
        String appCachePath = getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME;
        webView.getSettings().setDatabasePath(appCachePath);
        webView.getSettings().setAppCachePath(appCachePath);
        webView.getSettings().setAppCacheEnabled(true);

        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setLoadWithOverviewMode(false);
        webView.getSettings().setBuiltInZoomControls(true);

        // The custom client keeps followed links inside this view and diverts links to PDF files.
        webView.setWebViewClient(new MyWebViewClient());
    }

    /**
     * Plain-page mode: no id is set, so onCreate sends no request and only url is loaded.
     */
    public static void startActivity(Context context, String url) {
        final Intent intent = new Intent();
        intent.setClass(context, WebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * The int id is stored as a string; the edit tap turns it back into an int with
     * Integer.parseInt.
     */
    public static void startActivity(Context context, int id, boolean type) {
        final Intent intent = new Intent();
        intent.setClass(context, WebViewActivity.class);
        intent.putExtra("id", "" + id);
        intent.putExtra("type", type);
        context.startActivity(intent);

    }

    // Escapes a value for use inside a single-quoted JavaScript string literal
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first so the backslashes added by the later replacements are not
        // doubled again; for example, it's becomes it\'s.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    @Override
    public void onRequest() {

    }

    @Override
    public void onSuccess(String s) {

        Gson gson = new Gson();

        if (requestCode == GetProjectRequest.REQUESTCODE) {
            // Without a stored token, the user is sent to login and this activity closes before
            // the reply is parsed.
            String token = SharedPreferenceUtil.getInstance(this).getString("token", "");
            if (TextUtils.isEmpty(token)) {
                Intent intent = new Intent();
                intent.setClass(this, LoginAndRegActivity.class);
                startActivity(intent);
                finish();
                return;
            }

            // When parsing fails, the dialog is closed and an error toast is shown; nothing is
            // loaded.
            try {
                pgcmodel = gson.fromJson(s, PGCModel.class);

            } catch (Exception e) {
                pd.dismiss();
                ToastUtil.showShort(this, R.string.interneterror);
                return;
            }
            // The icons are only ever switched to the marked state here, never back.
            if (pgcmodel.getData().isCollectByCurrentUser()) {
                mIvCollect.setImageResource(R.mipmap.shoucang2);
            }
            if (pgcmodel.getData().isPraiseByCurrentUser()) {
                mIvZan.setImageResource(R.mipmap.zan2);
            }
            // The edit button is hidden when the item has no xml.
            if (TextUtils.isEmpty(pgcmodel.getData().getXml())) {
                mLayoutEdit.setVisibility(View.GONE);
            }

            // In id mode, this is the only place the page is loaded, so onPageFinished can rely on
            // pgcmodel being set.
            if (type) {
                webView.loadUrl(mProjectUrl);
            } else {
                webView.loadUrl(mContentUrl);
            }
            // The robot's identifier is kept for the edit tap; it stays null when the item has no
            // robot.
            if (pgcmodel.getData().getRobot() != null) {
                identifier = pgcmodel.getData().getRobot().getIdentifier();
            }
        } else if (requestCode == ZanProjectRequest.REQUESTCODE) {
            // The reply code is parsed as an int: 0 marks the item as praised, and any other code
            // shows the havezaned toast.
            PGCactiveBean pgCactiveBean = gson.fromJson(s, PGCactiveBean.class);
            if (Integer.parseInt(pgCactiveBean.getCode()) == 0) {
                mIvZan.setImageResource(R.mipmap.zan2);
            } else {
                ToastUtil.showShort(this, R.string.havezaned);
            }
        } else if (requestCode == CollectProjectRequest.REQUESTCODE) {
            // Same rule as for praise: code 0 fills the collect icon, and any other code shows the
            // havecollected toast.
            PGCactiveBean pgCactiveBean = gson.fromJson(s, PGCactiveBean.class);
            if (Integer.parseInt(pgCactiveBean.getCode()) == 0) {
                mIvCollect.setImageResource(R.mipmap.shoucang2);
            } else {
                ToastUtil.showShort(this, R.string.havecollected);
            }

        }
    }

    /**
     * evaluateJavascript requires KitKat, hence the API annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping the overlay closes the comment entry together with the overlay.
            case R.id.activity_webview_container:
                if (mLayoutCommentEt.getVisibility() == View.VISIBLE) {
                    mLayoutCommentEt.setVisibility(View.GONE);
                    mContentView.setVisibility(View.GONE);
                }
                break;

            // Collecting requires a parsed model. requestCode is set right after send, so
            // onSuccess reads the reply as a collect result.
            case R.id.activity_webview_layout_collect:
                if (pgcmodel == null) {
                    break;
                }

                CollectProjectRequest collectProjectRequest = new CollectProjectRequest(this);

                collectProjectRequest.setKeyandValue("id", id);

                collectProjectRequest.send(this);
                requestCode = CollectProjectRequest.REQUESTCODE;

                break;
            // Opens the comment entry, focuses its text field, shows the overlay, and toggles the
            // soft keyboard.
            case R.id.activity_webview_layout_comment:
                mLayoutCommentEt.setVisibility(View.VISIBLE);
                mEtComment.requestFocus();
                mContentView.setVisibility(View.VISIBLE);


                InputMethodManager imm2 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm2.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);


                break;
            // Submitting re-reads the token. Without one, the login screen opens and the method
            // returns. With one, the token and language are passed to the page, and non-empty text
            // is sent to save.
            case R.id.activity_webview_layout_comment_pre:
                String string = mEtComment.getText().toString().trim();
                token = SharedPreferenceUtil.getInstance(this).getString("token", "");

                if (!TextUtils.isEmpty(token)) {
                    webView.evaluateJavascript("javascript:settoken('" + token + "')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                        }
                    });
                    webView.evaluateJavascript("javascript:setlang('" + mLang + "')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                        }
                    });
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    if (!TextUtils.isEmpty(string)) {
                        LogUtils.d("@@@@@@@@@@@@@@@@@@@@");
                        mLayoutCommentEt.setVisibility(View.GONE);

                        // The id is inserted without quotes, and the comment text is escaped so it
                        // fits inside the single quotes. The callback clears the field once the
                        // page returns.
                        webView.evaluateJavascript("javascrpt:save(" + id + "," + 1 + ",'" + escapeJs(string) + "')", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String value) {
                                mEtComment.setText("");
                            }
                        });
                        mContentView.setVisibility(View.GONE);
                    } else {
                        ToastUtil.showShort(this, R.string.emptyalert);
                    }


                } else {
                    LoginAndRegActivity.startActivity(this);
                    return;
                }


                break;
            // Same flow as collect: requires the model, sends the request, then sets requestCode
            // for the reply.
            case R.id.activity_webview_layout_zan:
                if (pgcmodel == null) {
                    break;
                }
                ZanProjectRequest zanProjectRequest = new ZanProjectRequest(this);

                zanProjectRequest.setKeyandValue("id", id);

                zanProjectRequest.send(this);
                requestCode = ZanProjectRequest.REQUESTCODE;

                break;
            case R.id.activity_webview_layout_edit:
                // Opening the editor requires a robot on the model; it passes the numeric id, the
                // saved identifier and the robot's id.
                if (pgcmodel != null && pgcmodel.getData().getRobot() != null) {
                    BlockCodingActivity.startActivity(this, Integer.parseInt(id), identifier, true, pgcmodel.getData().getRobot().getId());
                }
                break;
            default:
                break;
        }
    }


    /**
     * Shows a chooser for viewing the PDF; when no app can handle it, the exception is caught and
     * nothing is shown.
     */
    private void openPDF(File file) {

        Intent target = new Intent(Intent.ACTION_VIEW);
        target.setDataAndType(Uri.fromFile(file), "application/pdf");
        target.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

        Intent intent = Intent.createChooser(target, "Open File");
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * Decides what happens to every link the page follows and runs the page setup once each load
     * finishes.
     */
    class MyWebViewClient extends WebViewClient {
        //监听WebView
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            LogUtils.d("url" + url);


            // Any URL containing ".pdf" is saved under MU on external storage, and the directory
            // is created when absent. The file name is everything after the last slash, so a link
            // ending in /docs/a.pdf?v=2 gives a.pdf?v=2.
            if (url.contains(".pdf")) {
                String path = Environment.getExternalStorageDirectory() + "/MU/";
                File dirs = new File(path);
                if (!dirs.exists()) {
                    LogUtils.d("create file");
                    dirs.mkdirs();
                }
                String fileName = url.substring(url.lastIndexOf("/") + 1);
                LogUtils.d("path" + fileName);
                File pdfFile = new File(dirs, fileName);
                // A file already saved under that name is opened directly; otherwise it is
                // downloaded first.
                if (pdfFile.exists()) {

                    openPDF(pdfFile);

                } else {
                    String target = (new File(dirs, fileName)).getAbsolutePath();
                    RequestParams params = new RequestParams(url);

                    //设置断点续传
                    params.setAutoResume(true);
                    //自动命名
                    params.setAutoRename(true);
                    params.setSaveFilePath(target);
                    PriorityExecutor executor = new PriorityExecutor(2, true);
                    params.setExecutor(executor);
                    params.setCancelFast(false);

                    // Only success is handled: the file handed to the callback is opened, and the
                    // remaining callbacks are left empty, so a failed download shows nothing.
                    x.http().get(params, new Callback.ProgressCallback<File>() {
                        @Override
                        public void onSuccess(File file) {

                            openPDF(file);
                        }

                        @Override
                        public void onError(Throwable throwable, boolean b) {

                        }

                        @Override
                        public void onCancelled(CancelledException e) {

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
                        public void onLoading(long l, long l1, boolean b) {

                        }
                    });

                }
            } else {

                webView.loadUrl(url);
            }

            // Returning true tells the WebView not to load the link itself; every non-PDF link is
            // loaded into this view explicitly.
            return true;
        }

        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            LogUtils.d("id" + id);
            if (!TextUtils.isEmpty(id)) {
                if (type) {
                    webView.evaluateJavascript("javascript:setproject('" + escapeJs(pgcmodel.getData().getProjectDesc()) + "')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                        }
                    });
                } else {
                    webView.evaluateJavascript("javascript:setproject('" + escapeJs(pgcmodel.getData().getContentDesc()) + "')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                        }
                    });
                }
                if (!TextUtils.isEmpty(token)) {
                    webView.evaluateJavascript("javascript:settoken('" + token + "'," + id + ")", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                        }
                    });
                }
            }
            // Every finished load closes the progress dialog.
            pd.dismiss();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            pd.dismiss();
            ToastUtil.showShort(WebViewActivity.this, R.string.interneterror);
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }
    }

    /**
     * Shows a view supplied by the page full screen inside mFullscreenContainer, using the
     * activity's mCustomView to track whether one is already on screen.
     */
    class MyWebChromeClient extends WebChromeClient {
        private int mOriginalOrientation;
        private WebChromeClient.CustomViewCallback mCustomViewCallback;

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            // The two-argument form passes the saved orientation on to the three-argument form.
            onShowCustomView(view, mOriginalOrientation, callback);
            super.onShowCustomView(view, callback);
        }

        @Override
        public void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback) {
            // When a view is already on screen, the new one is rejected by telling its callback it
            // was hidden.
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            if (getPhoneAndroidSDK() >= 14) {
                mFullscreenContainer.addView(view);
                mCustomView = view;
                mCustomViewCallback = callback;
                // The current orientation is saved and applied again unchanged; onHideCustomView
                // restores it when the view closes.
                mOriginalOrientation = getRequestedOrientation();
                mContentView.setVisibility(View.INVISIBLE);
                mFullscreenContainer.setVisibility(View.VISIBLE);
                mFullscreenContainer.bringToFront();
                setRequestedOrientation(mOriginalOrientation);
            }
        }

        @Override
        public void onHideCustomView() {
            // The content view is made visible again even when no custom view is on screen.
            mContentView.setVisibility(View.VISIBLE);
            if (mCustomView == null) {
                return;
            } else {
                mCustomView.setVisibility(View.GONE);
                mFullscreenContainer.removeView(mCustomView);
                mCustomView = null;
                mFullscreenContainer.setVisibility(View.GONE);
                // Exceptions from the callback are ignored, so the orientation is still restored
                // afterwards.
                try {
                    mCustomViewCallback.onCustomViewHidden();
                } catch (Exception ignored) {

                }
                setRequestedOrientation(mOriginalOrientation);
            }
        }
    }

    @Override
    public void onError(String s) {

    }

    /**
     * Parses the SDK string; it returns 0 when the string is not a number, which makes checks such
     * as >= 14 fail.
     */
    public static int getPhoneAndroidSDK() {
        int version = 0;
        try {
            version = Integer.valueOf(Build.VERSION.SDK);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return version;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The WebView resumes and pauses together with the activity, and page tracking starts here
        // and ends in onPause, both keyed by the local class name.
        webView.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(this.getLocalClassName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The dialog is closed here so it never stays open while the activity is paused.
        if (pd != null) pd.dismiss();
        webView.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(this.getLocalClassName());
    }

    @Override
    public void onBackPressed() {
        // Back first closes the comment entry, then moves back through the WebView's history, and
        // only finishes the activity when there is no history left.
        if (mLayoutCommentEt.getVisibility() == View.VISIBLE) {
            mLayoutCommentEt.setVisibility(View.GONE);
        } else {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                super.onBackPressed();
            }
        }
    }


}
