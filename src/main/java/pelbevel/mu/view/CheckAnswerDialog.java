/*
 * Shows a web page inside a sized AlertDialog and, once a load completes, asks the
 * CodingMissionModel to inject script for the stored position and sub-position. onCreateDialog
 * inflates and binds the layout, onStart sizes the window and configures the WebView, and loadurl
 * navigates it. MyWebChromeClient watches progress and uses mFirstLoad so injection happens once
 * per loadurl call. The model, position and sub-position must be set before a load completes, and
 * onDestroyView tears the WebView down.
 */
package pelbevel.mu.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import pelbevel.mu.R;
import pelbevel.mu.bean.TaskTreeBeanInstance;
import pelbevel.mu.model.CodingMissionModel;
import pelbevel.mu.utils.LogUtils;
import pelbevel.mu.utils.ScreenUtils;

public class CheckAnswerDialog extends DialogFragment implements View.OnClickListener {
    @Bind(R.id.fragment_answer_webview)
    WebView mWebView;
    @Bind(R.id.fragment_answer_main)
    LinearLayout mLayoutMain;
    private AlertDialog mAlertDialog;
    CodingMissionModel missionModel;
    Context mContext;
    ImageView mIv;
    @Bind(R.id.fragment_answer_iv_close)
    ImageView mIvClose;
    View mViewMask;
    WindowManager windowManager;
    private Bitmap bitmap;
    String url;
    private TaskTreeBeanInstance model;

    boolean isShowInMission = true;
    private int mProgress;
    /**
     * True means the next load that reaches 100% still needs the script injected. It is cleared
     * after a successful injection and set again by loadurl.
     */
    private boolean mFirstLoad = true;//解决二次加载的问题

    public void setMissionModel(CodingMissionModel missionModel) {
        this.missionModel = missionModel;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        mContext = getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_answer, null, false);
        ButterKnife.bind(this, view);
        builder.setView(view);
        mAlertDialog = builder.create();
        Window window = mAlertDialog.getWindow();
        window.setWindowAnimations(R.style.AnimBottom);
        return mAlertDialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // safety check
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Width is the smaller of 720 density-independent pixels and 90% of the screen width,
            // and height keeps a 7:4 ratio. At density 3 on a 1440-pixel screen, min(2160, 1296)
            // gives a width of 1296, and 1296 / 7 * 4 gives a height of 740.
            int width = (int) Math.min(720 * ScreenUtils.getScreenDensity(mContext), ScreenUtils.getScreenWidth(mContext) * 0.9);
            int height = (int) ((double) width / 7 * 4);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.getWindow().setLayout(width, height);
        }
        // initView runs on every onStart, so the WebView's settings, clients and script interfaces
        // are applied again whenever the dialog restarts.
        initView();
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();

            }
        });
    }

    private void initView() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setWebChromeClient(new MyWebChromeClient());
        // Registers three objects under the names control, control1 and control2, which page
        // script reaches as window properties. onDestroyView removes them by these same names.
        mWebView.addJavascriptInterface(new MyJavaScriptInterface(), "control");//from js get java
        mWebView.addJavascriptInterface(new MyJavaScriptInterfaceDrupXml(), "control1");//from js get java
        mWebView.addJavascriptInterface(new MyJavaScriptInterfaceDrupTree(), "control2");//from js get java

    }

    @Override
    public void onDestroyView() {
        // Stops, detaches and destroys the WebView before the fragment view goes. Clearing the
        // clients means their callbacks no longer reach this fragment.
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.removeJavascriptInterface("control");
            mWebView.removeJavascriptInterface("control1");
            mWebView.removeJavascriptInterface("control2");
            mWebView.setWebChromeClient(null);
            mWebView.setWebViewClient(null);
            mWebView.destroy();
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {

            default:
                break;
        }

    }

    class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads every link into this same WebView and returns true, so the WebView does not
            // hand the link elsewhere.
            mWebView.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    class MyJavaScriptInterface {
        @JavascriptInterface
        public void processadrcount(String count) {
        }
    }

    private class MyJavaScriptInterfaceDrupTree {

        @JavascriptInterface
        public void processadruptree(String tree) {
        }
    }

    class MyJavaScriptInterfaceDrupXml {//this interface about Block get xml

        @JavascriptInterface
        public void processadrupxml(String xml) {
        }
    }

    class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            LogUtils.d("看看现在的进度" + newProgress);////进度已经出来了，被加载的时候我们就开始注入js代码
            mProgress = newProgress;
            // Without mFirstLoad, every progress callback at or above 100 would inject again. If
            // injectJs throws, the flag stays true, so a later 100 callback tries again.
            if (newProgress >= 100&&mFirstLoad) {
                try {
                    missionModel.injectJs(position, subPosition, mWebView);
                    mFirstLoad = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }
    }

    private int position;

    public void setPosition(int position) {
        this.position = position;
    }

    private int subPosition;

    public void setSubPosition(int subPosition) {
        this.subPosition = subPosition;
    }

    private String mRobotIdentfier;
    private int mRobotId;

    public void setRobotIdAndRobotIdentfier(int mRobotId, String mRobotIdentfier) {
        this.mRobotId = mRobotId;
        this.mRobotIdentfier = mRobotIdentfier;
    }

    /**
     * 加载url的接口
     * @param url
     */
    public void loadurl(String url) {
        // String.replace swaps every occurrence, so a URL ending in index2.html is loaded as
        // intro.html.
        this.url = url.replace("index2", "intro");
        LogUtils.d("~~~~~~~~~~~~~~~~~~~~~~~~url~~~~~~~~~~~~~" + this.url);
        mWebView.loadUrl(this.url);
        // Re-arms injection so the page loaded here gets the script once it reaches 100%.
        if(!mFirstLoad){
            mFirstLoad = true;
        }
    }

    /**
     * 加载url的接口
     * @param url
     * @param isRefresh
     */
    public void loadurl(String url,boolean isRefresh) {
        // With isRefresh false, nothing happens at all.
        if(isRefresh){
            // Clears the Blockly workspace in the current page before navigating to the new URL.
            mWebView.loadUrl("javascript:Blockly.mainWorkspace.clear()");
            this.url = url.replace("index2", "intro");
            LogUtils.d("~~~~~~~~~~~~~~~~~~~~~~~~url~~~~~~~~~~~~~" + this.url);
            mWebView.loadUrl(this.url);
            if(!mFirstLoad){
                mFirstLoad = true;
            }
        }
    }

}
