/*
 * Shows a fullscreen mission selection screen built from activity_missionselect, reads the robot
 * id from the launching intent and passes the inflated view to a MissionSelectModel. Before the
 * model is created, adjustLanguage compares the device language with the one saved on the last
 * launch and sets notHuanCun, and adjustServiceUrlonline picks ConstantUrl.ServiceUrl. Both must
 * run before the model is built, because the model is given notHuanCun only at creation. After
 * that, lifecycle callbacks are forwarded to the model and to the analytics agent.
 */
package pelbevel.mu.ui.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

import pelbevel.mu.R;
import pelbevel.mu.uimodel.MissionSelectModel;
import pelbevel.mu.utils.ConstantUrl;
import pelbevel.mu.utils.LogUtils;
import pelbevel.mu.utils.SharedPreferenceUtil;

public class MissionSelectActivity extends UIBaseActivity {
    /**
     * Taken from the "id" intent extra, 0 when the extra is absent; read through getRobotId.
     */
    private int mRobotId;
    MissionSelectModel model;
    /**
     * Set to true only in adjustLanguage, and passed to the model only once, when it is created in
     * onCreate.
     */
    boolean notHuanCun;

    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View contentView = LayoutInflater.from( this ).inflate( R.layout.activity_missionselect,
                null,false);
        LogUtils.d("onCreate");
        setContentView( contentView );
        mRobotId = getIntent().getIntExtra("id",0);
        // These two calls must stay before the model is created: setNotHuanCun below copies a flag
        // that adjustLanguage sets.
        adjustLanguage();
        adjustServiceUrlonline();
        // The model is built once per activity instance, and setNotHuanCun runs before
        // setContentView.
        if (model==null) {
            model = new MissionSelectModel(this);
            model.setNotHuanCun(notHuanCun);
            model.setContentView(contentView);
        }
    }


    /**
     * The saved "language1" value is only ever "zh" or "en", and "en" is assumed when nothing is
     * saved. A first launch in Chinese therefore counts as a change. With locale "fr" and "en"
     * saved, "fr" differs from "en", so notHuanCun is set and "en" is stored again; any language
     * other than zh or en sets it on every launch.
     */
    private void adjustLanguage() {
        Locale curLocale = getResources().getConfiguration().locale;
        LogUtils.d("curLocale.getCountry()"+curLocale.getCountry()+"curLocale.getLanguage()"+curLocale.getLanguage());
        String lastLanguage = SharedPreferenceUtil.getInstance(this).getString("language1","en");

        if(!curLocale.getLanguage().equals(lastLanguage)){
            LogUtils.d("语言环境反生变化");
            notHuanCun = true;
        }

        // Saved after the comparison, so the next launch compares against this launch's language.
        if (curLocale.getLanguage().equals("zh")) {
            SharedPreferenceUtil.getInstance(this).putString("language1","zh");
           //表现出来的就是中文版
        } else {
            SharedPreferenceUtil.getInstance(this).putString("language1","en");
            //表现出来的就是英语版
        }
    }

    /**
     * A "language" preference equal to the English or Chinese string resource fixes the server.
     * Any other value, including the default "Auto", falls back to the device locale: "zh" picks
     * the Chinese host and anything else the international one. ConstantUrl's clean() runs before
     * ServiceUrl is reassigned.
     */
    private void adjustServiceUrlonline() {
        ConstantUrl.getInstance().clean();
        String language = SharedPreferenceUtil.
                getInstance(this).getString("language","Auto");
        if(language.equals(getString(R.string.English))){
            ConstantUrl.ServiceUrl = "https://api.vendor.example";
        }
        else if (language.equals(getString(R.string.Chinese))){
            ConstantUrl.ServiceUrl = "https://api.cn.vendor.example";
        }
        else {
            Locale curLocale = getResources().getConfiguration().locale;
            LogUtils.d("curLocale.getCountry()"+curLocale.getCountry()+"curLocale.getLanguage()"+curLocale.getLanguage());
            if (curLocale.getLanguage().equals("zh")) {
                ConstantUrl.ServiceUrl = "https://api.cn.vendor.example";
            } else {
                LogUtils.d("English");
                ConstantUrl.ServiceUrl = "https://api.vendor.example";
            }
        }
        LogUtils.d("服务器"+ConstantUrl.ServiceUrl);
    }
    @Override
    protected void onResume() {
        LogUtils.d("onResume");
        // Data is loaded on the first resume, when mTaskTreeBean is still null, and on later
        // resumes only while the model's mCanRefreshData flag is set.
        if(model!=null) {
            if (model.mTaskTreeBean == null) {
                model.initData();
            } else if(model.mCanRefreshData){
                model.initData();
            }
        }
        // onPageStart here pairs with onPageEnd in onPause, and both are keyed by the local class
        // name.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getLocalClassName());
        super.onResume();
    }

    @Override
    protected void onPause() {
        LogUtils.d("onPause");
        model.onPause();
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getLocalClassName());
    }

    @Override
    protected void onDestroy() {
        LogUtils.d("onDestroy");
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The model gets the configuration change before the framework handling in super.
        model.onConfigurationChanged();
        super.onConfigurationChanged(newConfig);
    }

    /**
     * The robot id from the launching intent, 0 when no "id" extra was given.
     */
    public int getRobotId() {
        return mRobotId;
    }


}
