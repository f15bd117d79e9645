/*
 * Screen that lists nearby Bluetooth LE robots, scans for them, and connects to the one tapped,
 * all through the shared BleUtils instance. onCreate binds views, builds the device list, adapter
 * and name rules, and hands them to BleUtils along with two listeners. onResume reloads the robot
 * list and starts a scan when location permission and Bluetooth allow. The text of mTvConnect is
 * both display and state: the scan-finish listener writes "no device found" or "scan finished",
 * and tapping the label only rescans in those two states. After a successful connection, a
 * one-second counter runs to 100% and then asks BleUtils to open block coding.
 */
package pelbevel.mu.ui.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.litesuits.bluetooth.LiteBleGattCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pelbevel.mu.R;
import pelbevel.mu.adapter.SurroundingBleAdapter;
import pelbevel.mu.bean.ContentBeanSimple;
import pelbevel.mu.bean.OnlyMessageBean;
import pelbevel.mu.listener.OnBleConnectionStateChangedListenner;
import pelbevel.mu.listener.OnItemClickListener;
import pelbevel.mu.listener.OnScanFinishListener;
import pelbevel.mu.listener.OnSuceessListener;
import pelbevel.mu.model.AllRobotAndReportDeviceModel;
import pelbevel.mu.model.AppInfo;
import pelbevel.mu.model.BleUtils;
import pelbevel.mu.model.DeviceModel;
import pelbevel.mu.model.GetAllRobotAndReportDeviceModel;
import pelbevel.mu.model.USBUtils;
import pelbevel.mu.netmodel.GetShareMessageByUniqueKeyMode;
import pelbevel.mu.netmodel.RefreshTokenModel;
import pelbevel.mu.othermodel.GetJsUpdateModel;
import pelbevel.mu.utils.LogUtils;
import pelbevel.mu.utils.RequiredPermissionsUtils;
import pelbevel.mu.utils.SharedPreferenceUtil;
import pelbevel.mu.utils.ToastUtil;
import pelbevel.mu.utils.UrlAnalyzeUtils;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Also the click listener for the menu and USB icons; the other clickable views get their own
 * anonymous listeners in initListenner.
 */
public class RobotConnectBleActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Holds the most recently created instance. It is cleared when that instance is destroyed.
     */
    public static RobotConnectBleActivity instance;
    @Bind(R.id.activity_robotconnectble_iv_menu)
    ImageView mIvMenu;
    @Bind(R.id.activity_robotconnectble_iv_usb)
    ImageView mIvUsb;
    @Bind(R.id.activity_robotconnectble_recyclerview)
    RecyclerView mRecyclerView;
    BluetoothManager manager;
    SurroundingBleAdapter mAdapter;

    @Bind(R.id.activity_robotconnectble_tv_connecting)
    TextView mTvConnect;

    /**
     * The "origin_class" extra; when it is non-empty, the menu button just finishes instead of
     * opening AllRobotActivity.
     */
    String origin;

    private int count;

    Context mContext;
    String serviceName = "0000ffe0-0000-1000-8000-00805f9b34fb";
    String CHARACTERNAME = "0000ffe1-0000-1000-8000-00805f9b34fb";

    DeviceModel mSelectedDeviceModel;
    LiteBleGattCallback mCallBack;
    String characterName;
    List<BluetoothGattCharacteristic> mBluetoothGattCharacteristicList;
    private List<DeviceModel> mDeviceList;
    /**
     * Set true when "origin_class" is non-empty; nothing in this class reads it afterwards.
     */
    boolean IsFromBlockCodingActivity;
    //固件更新按钮
    @Bind(R.id.activity_robotconnectble_tv_firmwareupdate)
    TextView mTvUpdate;
    //先说启动扫描动画
    @Bind(R.id.activity_robotconnectble_iv_refresh)
    ImageView mIvRresh;
    /**
     * Name rules handed to bleUtils, built in onCreate from the comma-separated "BLE REG"
     * preference or two defaults.
     */
    List<String> mRegList;
    private static int TIME_OUT_SCAN = 10000;
    /**
     * Spins mIvRresh while a scan runs; it is started on each scan trigger.
     */
    ObjectAnimator objectAnimator;
    AllRobotAndReportDeviceModel mInfoModel;
    RequiredPermissionsUtils mRequiredPermissionsUtils;
    BleUtils bleUtils;
    USBUtils usbUtils;
    /**
     * Robot id from the "id" extra; 0 means no specific robot was requested.
     */
    int originRobotId;
    /**
     * Both listeners are kept as fields so onDestroy can check, by identity, whether bleUtils
     * still holds this screen's instances.
     */
    OnBleConnectionStateChangedListenner mBleConnectionListenner;
    OnScanFinishListener mScanFinishListener;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        // Full screen must be set before setContentView.
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_robotconnectble);
        // Binding has to come before initListenner, which attaches listeners to the bound views.
        ButterKnife.bind(this);
        initListenner();

        mRequiredPermissionsUtils = new RequiredPermissionsUtils(this);
        instance = this;

        mDeviceList = new ArrayList<>();

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The same list object goes to the adapter here and to bleUtils in initBleUtils; item
        // clicks and the scan-finish listener read it by position and emptiness.
        mAdapter = new SurroundingBleAdapter(RobotConnectBleActivity.this, mDeviceList);
        // Defaults to 0 when the extra is missing, which the click handler treats as "any robot".
        originRobotId = getIntent().getIntExtra("id", 0);
        mAdapter.setOnItemClickListenner(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                try {
                    // Sets BleUtils' finish flag before connecting. Example: with originRobotId 5,
                    // tapping id 7 sets false, while tapping id 5 sets true only when
                    // "origin_class" is non-empty. With originRobotId 0, only "origin_class"
                    // decides.
                    LogUtils.d("mDeviceList.get(position).id " + mDeviceList.get(position).id + "originRobotId" + originRobotId);
                    //如果有选择要登入的id
                    if (originRobotId != 0) {
                        //蓝牙账户不匹配id
                        if (mDeviceList.get(position).id != originRobotId) {
                            bleUtils.setShouldFinishRobotConnectBleActivity(false);
                        } else {
                            // The tapped id matches the requested robot id, so the finish flag
                            // follows "origin_class".
                            if (mDeviceList.get(position).id == originRobotId) {
                                if (!TextUtils.isEmpty(getIntent().getStringExtra("origin_class"))) {
                                    bleUtils.setShouldFinishRobotConnectBleActivity(true);
                                } else {
                                    bleUtils.setShouldFinishRobotConnectBleActivity(false);
                                }
                            }
                        }
                    } else {
                        if (!TextUtils.isEmpty(getIntent().getStringExtra("origin_class"))) {
                            bleUtils.setShouldFinishRobotConnectBleActivity(true);
                        } else {
                            bleUtils.setShouldFinishRobotConnectBleActivity(false);
                        }
                    }

                    // Connects and records the selection. Any exception here, including an
                    // out-of-range position, turns the label into "try again".
                    bleUtils.ContectedAndSendData(mDeviceList.get(position));
                    mSelectedDeviceModel = mDeviceList.get(position);
                    mTvConnect.setText(R.string.connecting);
                } catch (Exception e) {
                    LogUtils.d("onItemClick connect error " + e);
                    tryconnectagain();
                }


            }
        });

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);


        mContext = this;
        Context mContext = this;

        manager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);


        // Example: the preference "A,B" yields rules [A, B]; an empty string falls back to the two
        // built-in names.
        String mReg = SharedPreferenceUtil.getInstance(this).getString("BLE REG", "");
        LogUtils.d("獲得規則" + mReg);
        //拆分规则字符为数组
        if (!TextUtils.isEmpty(mReg)) {

            String a[] = mReg.split(",");
            mRegList = new ArrayList<>();
            mRegList.addAll(Arrays.asList(a));
        } else {
            mRegList = new ArrayList<>();
            mRegList.add("PELBEVEL-SPACEBOT");
            mRegList.add("M-KUGE");
        }


        // Has to run after mAdapter, mDeviceList and mRegList exist, because initBleUtils passes
        // all three to bleUtils.
        initBleUtils();


        usbUtils = USBUtils.getInstance(getApplicationContext());
        usbUtils.setAppCompatActivity(this);
        //判断是否是从block coding 跳转过来的
        origin = getIntent().getStringExtra("origin_class");
        // Repeats the finish flag for a caller that came with "origin_class", now that bleUtils
        // exists; a later tap resets it by the rules in onItemClick.
        if (!TextUtils.isEmpty(origin)) {
            IsFromBlockCodingActivity = true;
            bleUtils.setShouldFinishRobotConnectBleActivity(true);

        }
        bleUtils.setAttachedClass(RobotConnectBleActivity.class.getName());

        RefreshTokenModel mRefreshTokenModel = new RefreshTokenModel(this);
        // Runtime permission requests only exist from API 23 (M) on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            requestPermission();

        }
        // Only runs the Blockly update when write access is already held; otherwise
        // onRequestPermissionsResult triggers it for request code 200.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED) {

            BlocklyFileUpdate();
        }


        // The first label shows "scanning" only when Bluetooth is already on; the scan itself
        // starts in onResume.
        if (bleUtils.getEnable()) {
            mTvConnect.setText(R.string.scaning);
        } else {
            mTvConnect.setText("");
        }

        //简单动画效果
        objectAnimator = ObjectAnimator.ofFloat(mIvRresh, "rotation", 0, 360);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setRepeatCount(10);
        objectAnimator.setDuration(1000);


        // Runs last, so the data-URI path finishes this screen only after all setup is done.
        EnterShareEvent();



    }

    private void EnterShareEvent() {
        // Non-empty only when the activity was opened through a data URI.
        String dateString = getIntent().getDataString();
        LogUtils.d("看看获得的数据信息" + dateString);

        if (!TextUtils.isEmpty(dateString)) {

            AppInfo.getInstance().setmIsFromWebview(true);
            String uniqueKey = UrlAnalyzeUtils.getValueByName(dateString.split("pelbevel://")[1], "uniqueKey");
            LogUtils.d("看看获得的数据信息uniqueKey" + uniqueKey);
            GetShareMessageByUniqueKeyMode mGetShareMessageByUniqueKeyMode = new GetShareMessageByUniqueKeyMode(this);
            mGetShareMessageByUniqueKeyMode.setKeyAndValue("uniqueKey", uniqueKey);
            mGetShareMessageByUniqueKeyMode.send();
            mGetShareMessageByUniqueKeyMode.setOnSuceessListener(new OnSuceessListener() {
                @Override
                public void onSuccess(String msg) {
                    LogUtils.d("看看获得的数据信息" + msg);
                    //如果获得数据成功
                    OnlyMessageBean mOnlyMessageBean = new Gson().fromJson(msg, OnlyMessageBean.class);
                    OnlyMessageBean.DataBean mDataBean = mOnlyMessageBean.getData();
                    //下面判断跳转头部
                    Intent mIntent = new Intent();

                    // Type 0 opens EventActivity with a content bean built from the response; any
                    // other type opens BlockCodingActivity with the xml, attachment, robot id and
                    // identifier, and POSITION -1.
                    if (mDataBean.getType() == 0) {
                        //仅仅是文章教程


                        ContentBeanSimple mContentBeanSimple = new ContentBeanSimple();
                        mContentBeanSimple.setId(mDataBean.getResourceId());
                        mContentBeanSimple.setContentImage(mDataBean.getImageLink());
                        mContentBeanSimple.setName(mDataBean.getName());
                        mContentBeanSimple.setNote(mDataBean.getContent());
                        mIntent.setClass(mContext, EventActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("Content bean", mContentBeanSimple);
                        mIntent.putExtras(bundle);
                        mContext.startActivity(mIntent);
                    } else {

                        //需要打开block coding
                        mIntent.setClass(mContext, BlockCodingActivity.class);

                        String XML = mDataBean.getXml();//XML代碼生成
                        String Attachment = mDataBean.getAttachment();
                        mIntent.putExtra("xml", XML);
                        mIntent.putExtra("attachment", Attachment);
                        mIntent.putExtra("id", mDataBean.getRobotId());
                        mIntent.putExtra("identfier", mDataBean.getRobot().getIdentifier());
                        mIntent.putExtra("POSITION", -1);
                        mContext.startActivity(mIntent);

                    }
                }
            });
            // Finishes right after starting the request; navigation happens from the success
            // callback.
            this.finish();
        }


    }

    /**
     * Only constructs GetJsUpdateModel with this activity. It is called once storage write
     * permission is known to be granted.
     */
    private void BlocklyFileUpdate() {
        //blockly交互的最新js数据 check更新检测
        GetJsUpdateModel mGetJsUpdateModel = new GetJsUpdateModel(this);
    }

    private void initBleUtils() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // Location permissions with request codes 101 and 102; a grant for 101 starts a scan
            // in onRequestPermissionsResult.
            mRequiredPermissionsUtils.requiredPermission(Manifest.permission.ACCESS_COARSE_LOCATION, 101);
            mRequiredPermissionsUtils.requiredPermission(Manifest.permission.ACCESS_FINE_LOCATION, 102);

        }

        // BleUtils is a shared instance, so each entry here re-supplies this screen's adapter,
        // list, rules and listeners. cleanlistener comes first so the new listeners replace
        // whatever was there.
        bleUtils = BleUtils.getInstanse(this);
        //每次进入界面都会初始化数据
        bleUtils.setmAdapter(mAdapter);

        bleUtils.setmDeviceList(mDeviceList);
        bleUtils.setmRegList(mRegList);
        // On the first onCreate, mRobotListBean is still null, because onResume fills it and
        // passes it again.
        bleUtils.setmRobotListBean(mRobotListBean);
        bleUtils.cleanlistener();
        mBleConnectionListenner = new OnBleConnectionStateChangedListenner() {
            @Override
            public void onBleConnectionStateChanged(boolean isSucess) {
                // Only success is handled; a false state leaves the label unchanged.
                if (isSucess) {
                    mTvUpdate.setVisibility(View.VISIBLE);
                    mTvConnect.setText(getText(R.string.conntected));
                    // Counts 0 to 100 over 1000 ms and shows it as the update percentage.
                    ValueAnimator mValueAnimator = ValueAnimator.ofInt(0, 100).setDuration(1000);
                    mValueAnimator.start();
                    mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {

                            int timeValue = (int) animation.getAnimatedValue();

                            mTvUpdate.setText(getText(R.string.gujian_update).toString() + timeValue + "%");
                            // The last frame, at 100, hands off to block coding through bleUtils.
                            if (timeValue == 100) {
                                mTvUpdate.setText(getText(R.string.gujian_update).toString() + timeValue + "%");
                                bleUtils.enterBlockCodingActivity();

                            }

                        }
                    });


                }
            }
        };
        bleUtils.setOnBleConnectionStateChangedListenner(mBleConnectionListenner);
        mScanFinishListener = new OnScanFinishListener() {
            @Override
            public void finish() {
                // Picks the final label from the list size, and those two texts are the ones that
                // make mTvConnect tappable for a rescan.
                if (mDeviceList.isEmpty()) {
                    nodevicefoundshow();
                } else {
                    scanningstop();
                }
            }
        };
        bleUtils.setOnScanFinishListener(mScanFinishListener);


    }

    /**
     * Storage requests use codes 200 and 201; a grant for 200 triggers BlocklyFileUpdate.
     * RECORD_AUDIO is requested without a code.
     */
    private void requestPermission() {


        mRequiredPermissionsUtils.requiredPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 200);
        mRequiredPermissionsUtils.requiredPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 201);
        mRequiredPermissionsUtils.requiredPermission(Manifest.permission.RECORD_AUDIO);
    }


    private void initListenner() {

        mIvMenu.setOnClickListener(this);
        mIvUsb.setOnClickListener(this);

        mTvConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String result = mTvConnect.getText().toString();
                // Compares against the localized strings, so a rescan only happens after "no
                // device found" or "scan finished".
                if (result.equals(mContext.getString(R.string.NodeviceFound)) || result.equals(mContext.getString(R.string.scanfinish))) {

                    // With Bluetooth off, it only asks to enable it and returns; the user must tap
                    // again to scan.
                    if (!bleUtils.getEnable()) {
                        bleUtils.enableble();
                        return;
                    }
                    bleUtils.scanDevicesPeriod();
                    objectAnimator.start();
                    mTvConnect.setText(R.string.scaning);

                } else if (result.equals(mContext.getString(R.string.tryconnectagain))) {


                }


            }
        });


        mIvRresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Same rule as the label: enable Bluetooth first, and scan on a later tap.
                if (!bleUtils.getEnable()) {
                    bleUtils.enableble();
                    return;
                }

                objectAnimator.start();
                bleUtils.scanDevicesPeriod();

                mTvConnect.setText(R.string.scaning);
            }
        });
    }


    @Override
    public void onClick(View v) {
        Intent mIntent = new Intent();
        int id = v.getId();

        if (id == R.id.activity_robotconnectble_iv_menu) {

            LogUtils.d("origin" + origin);
            // Without an origin, the menu opens the robot list with a custom transition; either
            // way this screen finishes.
            if (TextUtils.isEmpty(origin)) {
                mIntent.setClass(this, AllRobotActivity.class);
                startActivity(mIntent);
                //执行自定义动画
                overridePendingTransition(R.anim.alpha_in, R.anim.push_bottom_out);
            }

            this.finish();


        } else if (id == R.id.activity_robotconnectble_iv_usb) {


            // Switches to RobotConnectActivity and closes this screen.
            mIntent.setClass(this, RobotConnectActivity.class);
            startActivity(mIntent);
            this.finish();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {


        // Only the first grant result is checked. On a grant, all five permissions are requested
        // again. Then code 101 starts a scan and code 200 runs the Blockly update; for example,
        // granting coarse location starts scanning at once.
        if (grantResults.length != 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                LogUtils.d("获得权限");
                mRequiredPermissionsUtils.requiredPermission(Manifest.permission.ACCESS_COARSE_LOCATION, 101);
                mRequiredPermissionsUtils.requiredPermission(Manifest.permission.ACCESS_FINE_LOCATION, 102);
                mRequiredPermissionsUtils.requiredPermission(Manifest.permission.RECORD_AUDIO, 202);
                mRequiredPermissionsUtils.requiredPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 200);
                mRequiredPermissionsUtils.requiredPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 201);
                LogUtils.d("看一看requestCode" + requestCode);
                if (requestCode == 101) {


                    bleUtils.scanDevicesPeriod();

                } else if (requestCode == 200) {

                    BlocklyFileUpdate();
                }


            } else {
                // Any denial of the first permission shows a toast and nothing else.
                ToastUtil.showShort(this, R.string.requestpermission);
            }
        }

    }

    /**
     * Robot list from GetAllRobotAndReportDeviceModel; null until onResume finds a loaded model.
     */
    List<AllRobotAndReportDeviceModel.DataBean.RobotListBean> mRobotListBean;

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getLocalClassName());
        // The update label is hidden on every resume and shown again only after a new successful
        // connection.
        mTvUpdate.setVisibility(View.GONE);
        mInfoModel = GetAllRobotAndReportDeviceModel.getInstance(this).model;
        if (mInfoModel != null) {

            mRobotListBean = mInfoModel.getData().getRobotList();

            for (AllRobotAndReportDeviceModel.DataBean.RobotListBean mBean : mRobotListBean) {
                LogUtils.d("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~" + "bean.getName()" + mBean.getName() + "bean.getId()" + mBean.getId());
            }
            bleUtils.setmRobotListBean(mRobotListBean);

        }
        // Scanning needs coarse location; without it, onResume leaves the label as it is.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED) {

            if (bleUtils.getEnable()) {
                mTvConnect.setText(R.string.scaning);
                // 自定義SCAN_PERIOD循環搜索一段時間後,停止搜索
                bleUtils.scanDevicesPeriod();

                objectAnimator.start();
            }
        }


    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the MobclickAgent calls in onResume for session and page timing.
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getLocalClassName());
    }

    @Override
    protected void onDestroy() {
        // Clears the static reference only if no newer instance has replaced it.
        if (instance == this) {
            instance = null;
        }
        // Only this screen's listeners are released; a screen opened since keeps its own.
        if (bleUtils != null) {
            if (bleUtils.getOnBleConnectionStateChangedListenner() == mBleConnectionListenner) {
                bleUtils.setOnBleConnectionStateChangedListenner(null);
            }
            if (bleUtils.getOnScanFinishListener() == mScanFinishListener) {
                bleUtils.setOnScanFinishListener(null);
            }
        }
        super.onDestroy();
    }

    /**
     * These three setters write the texts that the mTvConnect click handler compares against.
     */
    public void nodevicefoundshow() {
        mTvConnect.setText(R.string.NodeviceFound);

    }

    public void tryconnectagain() {
        mTvConnect.setText(R.string.tryconnectagain);
    }

    public void scanningstop() {
        mTvConnect.setText(R.string.scanfinish);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with CalligraphyContextWrapper, which applies custom fonts to
        // this activity's views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
