/*
 * Full-screen picker that fetches the robot list once on creation and shows it as scaled pages in
 * a ClipViewPager. The activity is the listener for its own request. onSuccess parses the reply
 * with Gson into the shared mList, caches the raw reply in shared preferences and refreshes the
 * adapter. onError falls back to that cached reply. onResume compares the device locale with the
 * stored language choice and, on a mismatch, switches the locale and restarts the activity.
 */
package pelbevel.mu.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.jude.http.RequestListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import pelbevel.mu.NetRequest.GetRobotRequest;
import pelbevel.mu.R;
import pelbevel.mu.adapter.RobotSelectedAdapter;
import pelbevel.mu.model.RobotSelectBean;
import pelbevel.mu.utils.LogUtils;
import pelbevel.mu.utils.SharedPreferenceUtil;
import pelbevel.mu.utils.ToastUtil;
import pelbevel.mu.view.alphaviewpager.ClipViewPager;
import pelbevel.mu.view.alphaviewpager.ScalePageTransformer;

public class RobotSelectActivity extends UIBaseActivity implements RequestListener {
    @Bind(R.id.activity_robot_select_viewpager)
    ClipViewPager mViewPager;
    @Bind(R.id.activity_toolbar)
    Toolbar mToolBar;
    @Bind(R.id.activity_tv_title)
    TextView mTvTitle;
    RobotSelectedAdapter mAdapter;
    /**
     * Created before the adapter and handed to it, so the callbacks fill it in place and then only
     * need notifyDataSetChanged.
     */
    List<RobotSelectBean.DataBean> mList;
    @Bind(R.id.layout_activity_robot)
    RelativeLayout mLayout;
    /**
     * Preference key under which onSuccess stores the last raw robot-list reply, for onError to
     * reuse.
     */
    private static final String ROBOTHUANCUN = "robot_huancun";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置窗体全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_robot_select);
        // Must follow setContentView, since the binder looks the views up in the inflated layout.
        ButterKnife.bind(this);
        mList = new ArrayList<>();
        mToolBar.setNavigationIcon(R.mipmap.whiteback);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvTitle.setText(getText(R.string.select_robot));
        // The activity receives the result itself, through onRequest, onSuccess and onError.
        GetRobotRequest getRobotRequest = new GetRobotRequest(this);
        getRobotRequest.setmPost(false);
        getRobotRequest.send(this);
        mAdapter = new RobotSelectedAdapter(this, mList);
        mViewPager.setAdapter(mAdapter);

    }


    @Override
    public void onRequest() {

    }

    @Override
    public void onSuccess(String result) {
        try {
            RobotSelectBean robotSelectBean = new Gson().fromJson(result, RobotSelectBean.class);
            mList.addAll(robotSelectBean.getData());
            // Runs only after the data list was read. An empty body or a reply without the list
            // throws first and never replaces the cached copy.
            SharedPreferenceUtil.getInstance(this).putString(ROBOTHUANCUN, result);
            // An empty list skips all pager setup, which also keeps the modulo below from dividing
            // by zero.
            if (mList.size()>0) {
                // 100 - (100 % n) is the largest multiple of n not above 100. With 3 robots that
                // is 99, so the pager opens on item 99 + 2 = 101.
                int currentItem = 100 % mList.size();
                mAdapter.notifyDataSetChanged();
                mViewPager.setPageTransformer(true, new ScalePageTransformer());
                // Returns false, so touches on the surrounding layout are not consumed here and go
                // on to its normal handling.
                mLayout.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        return false;

                    }
                });
                // Setting a click listener, even one that does nothing, makes the layout
                // clickable.
                mLayout.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {



                    }

                });
                // Keeps up to n pages on each side of the current one attached, so every robot
                // page stays built while swiping.
                mViewPager.setOffscreenPageLimit(mList.size());
                mViewPager.setCurrentItem(100 - currentItem + 2);
            }
        }
        catch (Exception e){
            // Any parse or view failure ends here with the network-error toast, including a reply
            // without a data list.
            ToastUtil.showShort(this, R.string.interneterror);
        }

    }

    /**
     * Shows the network-error toast, then rebuilds the pager from the cached reply if one was
     * saved. Every failure in between is swallowed without a message.
     */
    @Override
    public void onError(String error) {
        try {
            ToastUtil.showShort(this, R.string.interneterror);
            //获取缓存
            String huan = SharedPreferenceUtil.getInstance(this).getString(ROBOTHUANCUN, "");
            LogUtils.d("查看ROBOT的缓存" + huan);
            if (!TextUtils.isEmpty(huan)) {
                RobotSelectBean robotSelectBean = new Gson().fromJson(huan, RobotSelectBean.class);
                // Clears first, so the cached list replaces anything already shown instead of
                // being appended to it.
                mList.clear();
                mList.addAll(robotSelectBean.getData());
                int currentItem = 100 % mList.size();
                mAdapter.notifyDataSetChanged();
                mViewPager.setPageTransformer(true, new ScalePageTransformer());
                // Here every touch on the surrounding layout is forwarded to the pager, so a swipe
                // anywhere on the layout turns pages.
                mLayout.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return mViewPager.dispatchTouchEvent(event);
                    }
                });
                mViewPager.setOffscreenPageLimit(mList.size());
                // Uses +1 where onSuccess uses +2. With 3 robots this lands on item 100 instead of
                // 101.
                mViewPager.setCurrentItem(100 - currentItem + 1);
            }
        }
        catch (Exception e1){

        }

    }

    /**
     * Opens the picker from any Context with an explicit intent and no extras.
     */
    public static void startActivity(Context activity){
        activity.startActivity(new Intent().setClass(activity, RobotSelectActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);    //统计时长
        MobclickAgent.onPageStart(getLocalClassName()); //统计页面
        // The stored choice defaults to Auto and is compared against the localized English and
        // Chinese string resources.
        String language = SharedPreferenceUtil.getInstance(this).getString("language", "Auto");
        LogUtils.d("MainActivity希望的语言" + language);
        // Under simplified Chinese, only a stored English choice triggers a switch. Under any
        // other locale, only a stored Chinese choice does.
        if (getResources().getConfiguration().locale.equals(Locale.SIMPLIFIED_CHINESE)) {
            if (language.equals(getString(R.string.English))){

                setLang(Locale.ENGLISH);
            }

        }else {
            if (language.equals(getString(R.string.Chinese))){

                setLang(Locale.SIMPLIFIED_CHINESE);
            }

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the timing and page records opened in onResume.
        MobclickAgent.onPause(this);  //统计时长
        MobclickAgent.onPageEnd(getLocalClassName());
    }
    /**
     * Writes the locale into the app's Resources configuration, then starts a fresh copy of this
     * activity and finishes this one. The layout is therefore inflated again with the new strings,
     * and onCreate sends the robot request again.
     */
    private void setLang(Locale l) {
        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        config.locale = l;
        resources.updateConfiguration(config, dm);
        startActivity(new Intent().setClass(this, RobotSelectActivity.class));
        finish();
    }
}
