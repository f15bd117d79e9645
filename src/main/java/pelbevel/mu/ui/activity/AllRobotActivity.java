package pelbevel.mu.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.share.widget.ShareDialog;
import com.umeng.analytics.MobclickAgent;

import pelbevel.mu.R;
import pelbevel.mu.bean.AllRobotBean;
import pelbevel.mu.listener.OnDialogDissMissListener;
import pelbevel.mu.model.BleUtils;
import pelbevel.mu.model.ConnectedStateInfo;
import pelbevel.mu.model.USBUtils;
import pelbevel.mu.ui.fragment.ConnectionFragment;
import pelbevel.mu.ui.fragment.SettingFragment;
import pelbevel.mu.ui.fragment.WifiConnectFragment;
import pelbevel.mu.uimodel.AllRobotActivityModel;
import pelbevel.mu.utils.AllRobotActivityIntroductionUtils;
import pelbevel.mu.utils.WifiAdmin;
import pelbevel.mu.view.alphaviewpager.ClipViewPager;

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
        // The model keeps toolbar child 4 (settings) visible for every robot but gives it no
        // handler; SettingFragment closes itself with popBackStack, so it is shown with showFragment.
        findViewById(R.id.activity_allrobot_toolbar_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFragment(new SettingFragment(), "SettingFragment");
            }
        });
    }

    /**
     * Adds the fragment over the hub and onto the back stack; the hosted fragments close
     * themselves with popBackStack.
     */
    public void showFragment(Fragment fragment, String tag) {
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

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(this.getLocalClassName());
    }
}
