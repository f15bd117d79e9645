/*
 * Shows a panel of lesson-title buttons and plays the chosen teaching video in an embedded web
 * view. initView configures the web view, then takes two text views from each row of the class
 * container and labels them in order from a string array; tapping one logs an analytics event and
 * loads the matching local HTML page. Back hides a visible web view first and dismisses the panel
 * only when it is already hidden. Pausing or dismissing the fragment pauses the web view, and
 * onResume restarts it only after a pause.
 */
package pelbevel.mu.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import pelbevel.mu.R;
import pelbevel.mu.utils.LogUtils;

/**
 * Function: 视频播放界面
 */
public class VideoPlayerFragent extends BaseBackNoAnimationFragment {

    /**
     * Appended to the app's files directory to form the single path used for both the web database
     * and the app cache.
     */
    private static final String APP_CACAHE_DIRNAME = "/webcache";
    @Bind(R.id.dialog_videoplay_webview)
    WebView webView;
    @Bind(R.id.dialogfragment_spacebotclass_layout)
    LinearLayout mLayoutClass;
    /**
     * Index i in this list matches mClassTitle[i] and video page i+1.
     */
    List<TextView> mTvList = new ArrayList<>();
    String[] mClassTitle;
    boolean isPause;
    int position;

    @Override
    protected void initView() {
        // Cleared first so a repeated initView does not append a second set of labels, which would
        // run past the title array.
        mTvList.clear();
        initWebview();
        mClassTitle = mContext.getResources().getStringArray(R.array.classtitle);
        int childCount= mLayoutClass.getChildCount();
        for (int i = 0; i < childCount; i++) {
            LinearLayout linearLayout = (LinearLayout) mLayoutClass.getChildAt(i);
            // Takes the children at index 0 and 2 of each row, skipping index 1; with 3 rows the
            // list holds 6 labels.
            mTvList.add((TextView) linearLayout.getChildAt(0));
            mTvList.add((TextView) linearLayout.getChildAt(2));
        }
        for (int i = 0; i < mTvList.size(); i++) {
            // The title array needs at least as many entries as there are labels, or this throws
            // an index error.
            mTvList.get(i).setText(mClassTitle[i]);
            // Copied to an effectively final local so each lambda captures its own index.
            int finalI = i;
            mTvList.get(i).setOnClickListener(v -> pressedClickEvent(finalI));

        }
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        mLayoutBack.setOnClickListener(v -> mLayoutBackPressed());
        super.onViewCreated(view, savedInstanceState);
    }

    private void mLayoutBackPressed() {
        soundPlay();
        // A visible video counts as one back step: it is paused and hidden, and the next press
        // dismisses the panel.
        if (webView.getVisibility() == View.VISIBLE) {
            webView.onPause();
            webView.setVisibility(View.GONE);
        } else {
            dissmiss();
        }
    }

    private void pressedClickEvent(int i) {
        soundPlay();
        LogUtils.d("finalI" + i);
        MobclickAgent.onEvent(mContext, "Click_Event_TeachVideo" + i);
        webView.setVisibility(View.VISIBLE);
        webView.onResume();
        // Label i opens page i+1, e.g. the first label (i = 0) loads videofiles/1.html from the
        // app assets.
        webView.loadUrl("file:///android_asset/videofiles/" + (i+1) + ".html");
    }

    @OnClick(R.id.dialog_buildguide_layoutmain)
    void layoutMainClick() {
    }

    @Override
    protected int getContentId() {
        return R.layout.dialog_videoplay;
    }

    public void setUrl(String url) {
        webView.loadUrl(url);
    }

    public void setPostion(int postion) {
        this.position = postion;
    }

    private void initWebview() {

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        //解决H5离线缓存
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        String dbPath = getActivity().getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME;
        //设置数据库路径
        webView.getSettings().setDatabasePath(dbPath);
        webView.getSettings().setAppCachePath(dbPath);
        webView.getSettings().setAppCacheEnabled(true);

        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//设置自动开启窗口
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setLoadWithOverviewMode(false);
    }

    @Override
    public void dissmiss() {
        super.dissmiss();
        // Paused after the base dismissal so playback stops once the panel closes.
        webView.onPause();
    }

    @Override
    public void onPause() {
        super.onPause();
        isPause = true;
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isPause) {
            webView.onResume();
            isPause = false;
        }
    }
}
