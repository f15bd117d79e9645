package pelbevel.mu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.share.widget.ShareDialog;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.umeng.analytics.MobclickAgent;

import pelbevel.mu.R;
import pelbevel.mu.bean.AllRobotBean;
import pelbevel.mu.bean.RemoteControlBean;
import pelbevel.mu.listener.OnDialogDissMissListener;
import pelbevel.mu.model.BleUtils;
import pelbevel.mu.model.ConnectedStateInfo;
import pelbevel.mu.model.USBUtils;
import pelbevel.mu.ui.fragment.ConnectionFragment;
import pelbevel.mu.ui.fragment.HelpFragment;
import pelbevel.mu.ui.fragment.MessageFragment;
import pelbevel.mu.ui.fragment.SettingFragment;
import pelbevel.mu.ui.fragment.WifiConnectFragment;
import pelbevel.mu.ui.fragment.WifiSearchFragment;
import pelbevel.mu.uimodel.AllRobotActivityModel;
import pelbevel.mu.utils.AllRobotActivityIntroductionUtils;
import pelbevel.mu.utils.WifiAdmin;
import pelbevel.mu.view.alphaviewpager.ClipViewPager;

import org.greenrobot.eventbus.EventBus;

/**
 * The robot hub. Its screen logic lives in AllRobotActivityModel; this class inflates the layout,
 * hands the model the views it does not bind itself, and hosts the full-screen fragments the
 * model and the fragments open with showFragment.
 */
public class AllRobotActivity extends UIBaseActivity {

    /**
     * The hub without the fragment container. Fragments blur a snapshot of it as their background.
     */
    @Bind(R.id.activity_allrobot_layout_main)
    public View mLayoutMain;
    @Bind(R.id.activity_allrobot_layout_toolbar)
    public LinearLayout mLayoutToolBar;
    @Bind(R.id.activity_allrobot_robot_viewpager)
    ClipViewPager mViewPager;
    @Bind(R.id.activity_allrobot_layout_robot)
    RelativeLayout mLayoutRobot;
    @Bind(R.id.activity_allrobot_layout_control)
    RelativeLayout mLayoutControl;
    @Bind(R.id.activity_allrobot_layout_back)
    RelativeLayout mLayoutBack;
    @Bind(R.id.activity_allrobot_iv_ble)
    ImageView mIvBle;
    @Bind(R.id.activity_allrobot_layout_help)
    ImageView mIvHelp;

    AllRobotActivityModel model;
    View mView;
    ShareDialog shareDialog;
    ConnectionFragment connectionFragment;
    WifiConnectFragment wifiConnectFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mView = LayoutInflater.from(this).inflate(R.layout.activity_allrobot, null, false);
        setContentView(mView);
        ButterKnife.bind(this);
        model = new AllRobotActivityModel(this, mView);
        // setLayoutControl must come before any robot can be tapped, because the robot click
        // listener fills the control pager it creates.
        model.setViewPager(mViewPager);
        model.setLayout(mLayoutRobot);
        model.setLayoutControl(mLayoutControl);
        model.setLayoutBack(mLayoutBack);
        model.setRobotId(getIntent().getIntExtra("id", 0));
        model.setUsbUtils(USBUtils.getInstance(getApplicationContext()));
        model.refreshData();

        connectionFragment = new ConnectionFragment();
        connectionFragment.setOnDialogDissMissListener(new OnDialogDissMissListener() {
            @Override
            public void dialogDissmiss() {
                initView();
            }
        });
        wifiConnectFragment = new WifiConnectFragment();
        // The icon shows once a robot is picked: MoonBot connects over Wi-Fi, every other robot
        // over BLE or USB.
        mIvBle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AllRobotBean.DataBean.PelbevelRobotInfoBean.RobotListBean bean = model.getmSelectBean();
                if (bean != null && bean.getName().equals("MoonBot")) {
                    if (!wifiConnectFragment.isAdded()) {
                        wifiConnectFragment.show(getSupportFragmentManager(), "wifiConnectFragment");
                    }
                } else if (!connectionFragment.isAdded()) {
                    connectionFragment.show(getSupportFragmentManager(), "connectionFragment");
                }
            }
        });
        mIvHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AllRobotActivityIntroductionUtils(model, mView);
            }
        });
        // The model shows toolbar children 2 (messages) and 3 (help) while no robot is picked and
        // child 4 (settings) for every robot, but gives them no handler; the fragments close
        // themselves, so they are shown with showFragment.
        findViewById(R.id.activity_allrobot_toolbar_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(new MessageFragment(), "messageFragment");
            }
        });
        findViewById(R.id.activity_allrobot_toolbar_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(new HelpFragment(), "HelpFragment");
            }
        });
        findViewById(R.id.activity_allrobot_toolbar_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(new SettingFragment(), "SettingFragment");
            }
        });
    }

    /**
     * Adds the fragment over the hub and onto the back stack; the hosted fragments close
     * themselves with popBackStack. A dialog fragment (WifiSearchFragment) is shown as a dialog.
     */
    public void showFragment(Fragment fragment, String tag) {
        if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).show(getSupportFragmentManager(), tag);
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .add(R.id.activity_allrobot_container, fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    public ShareDialog getShareDialog() {
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this);
        }
        return shareDialog;
    }

    /**
     * Redraws the connection icon of the selected robot: Wi-Fi for MoonBot, otherwise BLE, USB or
     * nothing connected. Before a robot is picked the icon is hidden and left alone.
     */
    public void initView() {
        AllRobotBean.DataBean.PelbevelRobotInfoBean.RobotListBean bean = model.getmSelectBean();
        if (bean == null) {
            return;
        }
        if (bean.getName().equals("MoonBot")) {
            if (WifiAdmin.getInstance(this).isWifiConnected()) {
                mIvBle.setImageResource(R.mipmap.wifi);
            } else {
                mIvBle.setImageResource(R.mipmap.nowifi);
            }
        } else if (ConnectedStateInfo.getInstance().getmConnectedDeviceModel() != null) {
            mIvBle.setImageResource(R.mipmap.bluetooth_on);
        } else if (ConnectedStateInfo.getInstance().getmUsbDevice() != null) {
            mIvBle.setImageResource(R.mipmap.usb);
        } else {
            mIvBle.setImageResource(R.mipmap.bluetooth_off);
        }
    }

    /**
     * Reloads the robot list, e.g. after a login or registration in one of the hosted dialogs.
     */
    public void refreshData() {
        model.refreshData();
    }

    @Override
    protected void onResume() {
        model.onResume();
        // Other screens take over both helpers while they are open, so the hub claims them back
        // each time it returns to the front.
        BleUtils.getInstanse(this).setAttachedClass(AllRobotActivity.class.getName());
        USBUtils.getInstance(getApplicationContext()).setAppCompatActivity(this);
        initView();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(this.getLocalClassName());
        super.onResume();
    }

    /**
     * The access point named by a QR code that WifiSearchFragment had scanned (IntentIntegrator
     * answers this activity) is joined as a tapped list item is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        IntentResult scan = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        Fragment search = getSupportFragmentManager().findFragmentByTag("wifiSearchFragment");
        if (scan != null && scan.getContents() != null && search instanceof WifiSearchFragment) {
            ((WifiSearchFragment) search).connectWifi(scan.getContents());
        }
    }

    /**
     * A gamepad's buttons go to the remote control (RemoteControlFragment) through EventBus, with
     * their key and scan codes, once per press.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (KeyEvent.isGamepadButton(event.getKeyCode()) && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            RemoteControlBean bean = new RemoteControlBean();
            bean.keyCode = event.getKeyCode();
            bean.scanCode = event.getScanCode();
            EventBus.getDefault().post(bean);
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * A gamepad's stick goes to the remote control as the joystick does: key and scan code -1,
     * the angle in degrees counter-clockwise from the right (90 = up) and the deflection in percent.
     */
    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        if ((event.getSource() & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK
                && event.getAction() == MotionEvent.ACTION_MOVE) {
            float x = event.getAxisValue(MotionEvent.AXIS_X);
            float y = event.getAxisValue(MotionEvent.AXIS_Y);
            RemoteControlBean bean = new RemoteControlBean();
            bean.keyCode = -1;
            bean.scanCode = -1;
            bean.angel = (int) ((Math.toDegrees(Math.atan2(-y, x)) + 360) % 360);
            bean.percent = (int) Math.min(100, Math.hypot(x, y) * 100);
            EventBus.getDefault().post(bean);
            return true;
        }
        return super.dispatchGenericMotionEvent(event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(this.getLocalClassName());
    }
}
