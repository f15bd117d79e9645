/*
 * Full-screen control screen that builds a ControlActivityModel around its inflated view and gives
 * it the shared USBUtils instance. Resume and back-press events go on to the model. The static
 * instance field is set at the end of onCreate, so it points at the most recently created
 * ControlActivity.
 */
package pelbevel.mu.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.umeng.analytics.MobclickAgent;

import pelbevel.mu.R;
import pelbevel.mu.model.USBUtils;
import pelbevel.mu.uimodel.ControlActivityModel;

public class ControlActivity extends UIBaseActivity {

    public static ControlActivity instance;
    ControlActivityModel model;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        final LayoutInflater mInflater = LayoutInflater.from(this);
        View mView = mInflater.inflate(R.layout.activity_control, null, false);
        setContentView(mView);
        model = new ControlActivityModel(this, mView);
        // USBUtils is obtained with the application context and then given this activity. This
        // happens in onCreate, before the model's first onResume.
        USBUtils stUsbutils = USBUtils.getInstance(getApplicationContext());
        stUsbutils.setAppCompatActivity(this);
        model.setUsbUtils(stUsbutils);
        instance = this;
    }

    @Override
    protected void onResume() {
        model.onResume();
        MobclickAgent.onResume(this);          //统计时长
        MobclickAgent.onPageStart(this.getLocalClassName()); //统计页面
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // The back press goes only to the model and super is not called. The activity closes only
        // if the model finishes it.
        model.backpressed();
    }

    public int getRobotId() {
        return model.getmRobotId();
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(this.getLocalClassName());
    }


}
