/*
 * Hosts a robot connection screen that starts USB handling when created and links to the robot
 * list or the Bluetooth connection screen. onCreate binds the views, sets up the shared USBUtils
 * helper, and publishes this activity through the static instance field, which onDestroy clears.
 * showIndentifyProgress opens an identify dialog and starts a 6-second animator. If the animator
 * reaches 300 while the dialog is still showing, the dialog is closed and an identify-error toast
 * appears. onPause closes any open dialog.
 */
package pelbevel.mu.ui.activity;

import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;

import pelbevel.mu.R;
import pelbevel.mu.model.AllRobotAndReportDeviceModel;
import pelbevel.mu.model.GetAllRobotAndReportDeviceModel;
import pelbevel.mu.model.USBUtils;
import pelbevel.mu.service.UsbService;
import pelbevel.mu.utils.ToastUtil;
import pelbevel.mu.view.ProgressView;
import pelbevel.mu.view.RobotConnectLoadingView;

/**
 * 机器人连接 页面
 */
public class RobotConnectActivity extends UIBaseActivity {


    public static final int SPACEBOTDEVICEID = 28015;
    /**
     * 顶部返回部分组件
     */
    @Bind(R.id.activity_robotconnect_iv_back)
    ImageView mIvBack;
    @Bind(R.id.activity_robotconnect_iv_ble)
    ImageView mIvBle;
    private Context mContext;

    /**
     * 数据
     */
    GetAllRobotAndReportDeviceModel model;
    private UsbService usbService;
    @Bind(R.id.activity_robotconnect_iv_loding)
    RobotConnectLoadingView mIvLoading;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams
                .FLAG_FULLSCREEN);
        setContentView(R.layout.activity_robotconnect);
        // The views must be bound before initListenner, which sets click listeners on them.
        ButterKnife.bind(this);
        initListenner();
        mUsbUtils = USBUtils.getInstance(getApplicationContext());
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        mUsbUtils.initFliters();
        mUsbUtils.startService();
        mUsbUtils.setAttachedClass(RobotConnectActivity.class.getName());
        mUsbUtils.setAppCompatActivity(this);
        mInfoModel = GetAllRobotAndReportDeviceModel.getInstance(this).model;
        mContext = this;
        // Static reference that lets other code reach this screen; it is cleared in onDestroy.
        instance = this;
        // Counts from 0 to 300 over 6000 ms, and its final update delivers 300, which acts as the
        // identification timeout. The listener dereferences mProgressDialog, so the animator must
        // only be started after the dialog is assigned, as showIndentifyProgress does.
        valueAnimator = ValueAnimator.ofInt(0, 300).setDuration(6000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // If the dialog was already dismissed, reaching 300 does nothing.
                if ((Integer) animation.getAnimatedValue() == 300 && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                    ToastUtil.showShort(mContext, R.string.identifyerror);
                }
            }
        });
    }

    private AllRobotAndReportDeviceModel mInfoModel;
    private Handler mHandler = new Handler();
    public WindowManager windowManager;
    View contentView;
    ProgressView mProgressView;
    ValueAnimator valueAnimator;
    ProgressDialog mProgressDialog;

    /**
     * Each call creates a new dialog, replacing the earlier reference, and restarts the timeout
     * animator from 0.
     */
    public void showIndentifyProgress() {

                mProgressDialog = ProgressDialog.show(this, "", getResources().getText(R.string.identifydevice));
                // Touching outside dismisses the dialog, which also suppresses the timeout toast
                // because the update listener checks isShowing.
                mProgressDialog.setCanceledOnTouchOutside(true);
                mProgressDialog.show();
                valueAnimator.start();
    }

    public void dissmissIndentifyProgress() {
        // The null check covers a pause that happens before any identification has started.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * 初始化控件监听 回退 蓝牙连接
     */
    private void initListenner() {
        // Both listeners share one Intent and set its target class before starting it.
        final Intent intent = new Intent();
        /**
         * 回退
         */
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back goes explicitly to the robot list with origin_class set to this class's
                // simple name, then finishes this screen.
                intent.setClass(RobotConnectActivity.this, AllRobotActivity.class);
                intent.putExtra("origin_class", RobotConnectActivity.class.getSimpleName());
                startActivity(intent);
                finish();
            }
        });
        mIvBle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Bluetooth icon replaces this screen with the Bluetooth connection screen.
                intent.setClass(RobotConnectActivity.this, RobotConnectBleActivity.class);
                startActivity(intent);
                finish();

            }
        });

    }

    public static final int CMD_GET_DATE = 12;
    public static final int CMD_GET_GetHardwareVersion = 15;
    public static final int CMD_GET_GetSoftwareVersion = 14;
    public static final int CMD_GET_GetFirmwareVersion = 16;
    public static final int CMD_GET_SN = 11;
    public static final int CMD_GET_MODEL = 13;
    public static final String CMD_GET_GetFirmwareVersion_String = "FFFE011016010101D8";


    private USBUtils mUsbUtils;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static reference so it does not point at a destroyed activity.
        instance = null;
    }

    public static RobotConnectActivity instance;

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getLocalClassName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getLocalClassName());
        // Closes the identify dialog whenever the screen leaves the foreground.
        dissmissIndentifyProgress();
    }

}
