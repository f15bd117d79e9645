/*
 * Lists nearby Bluetooth LE devices and connects to the one the user taps. onCreate asks for
 * location permissions on Android M and later, sets up the toolbar, the shared LiteBluetooth
 * instance, the device list and its adapter, and then starts a timed scan. Each scan result is
 * added to mDeviceList on the UI thread and shown through the adapter. When the scan times out,
 * the searching layout is hidden, and the failure layout with its try-again button appears only if
 * the list is still empty. Tapping a device connects to it, marks the matching entry as bound and
 * refreshes the list.
 */
package pelbevel.mu.ui.activity;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.litesuits.bluetooth.LiteBleGattCallback;
import com.litesuits.bluetooth.LiteBluetooth;
import com.litesuits.bluetooth.exception.BleException;
import com.litesuits.bluetooth.scan.PeriodScanCallback;
import com.litesuits.bluetooth.utils.BluetoothUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import pelbevel.mu.R;
import pelbevel.mu.adapter.MuSearchAdapter;
import pelbevel.mu.model.DeviceModel;
import pelbevel.mu.utils.LogUtils;
import pelbevel.mu.utils.RequiredPermissionsUtils;
import pelbevel.mu.utils.ToastUtil;
import pelbevel.mu.view.Divider;

public class MuSearchActivity extends AppCompatActivity {


    @Bind(R.id.activity_musearch_searching_layout)
    LinearLayout mLayoutSearching;
    @Bind(R.id.activity_musearch_searchfail_layout)
    LinearLayout mLayoutSearchFail;
    @Bind(R.id.activity_musearch_bt_tryagain)
    Button mTryButton;
    /**
     * Static, so the first onCreate creates the instance and later instances of this activity
     * reuse it.
     */
    private static LiteBluetooth liteBluetooth;
    private List<DeviceModel> mDeviceList;//设备
    /**
     * Scan length handed to PeriodScanCallback, which decides when onScanTimeout runs.
     */
    private static int TIME_OUT_SCAN = 10000;//扫描设备的时间

    @Bind(R.id.activity_musearch_recyclerview)
    RecyclerView mMuRecyclerView;
    /**
     * Adapter built over mDeviceList; this class changes the list and then calls
     * notifyDataSetChanged so the rows follow.
     */
    MuSearchAdapter mAapter;
    MuSearchAdapter.OnItemClickListener OnItemClickListener;

    @Bind(R.id.activity_musearch_toolbar)
    Toolbar mToolBar;
    @Bind(R.id.activity_musearch_tv_title)
    TextView mTvTitle;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_musearch);
        // The bound fields are null until this call, so it must come before the toolbar, recycler
        // view and layouts are used below.
        ButterKnife.bind(this);
        /**
         * 先请求授权
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On versions before M no runtime permission request is made here.
            requestPermission();
        }
        ///准备工具条
        mToolBar.setTitle("");
        mToolBar.setNavigationIcon(R.mipmap.whiteback);
        setSupportActionBar(mToolBar);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

        //创建对象
        if (liteBluetooth == null)
            liteBluetooth = new LiteBluetooth(this);
        // Asks to turn Bluetooth on if it is off, before the first scan is started below.
        liteBluetooth.enableBluetoothIfDisabled(this, 1);
        //设备列表准备
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mMuRecyclerView.setLayoutManager(manager);
        mMuRecyclerView.addItemDecoration(new Divider(this));
        mDeviceList = new ArrayList<>();
        mAapter = new MuSearchAdapter(this, mDeviceList);
        mMuRecyclerView.setAdapter(mAapter);
        //接口赋值
        OnItemClickListener = new MuSearchAdapter.OnItemClickListener() {
            @Override
            public void onClick(DeviceModel model) {
                connectBluetoothDevice(model);

            }
        };
        mAapter.setmOnItemClickListener(OnItemClickListener);


        //UI
        mLayoutSearching.setVisibility(View.VISIBLE);
        mLayoutSearchFail.setVisibility(View.GONE);
        //扫描
        scanDevicesPeriod();//也会更新蓝牙列表的数据

        getSupportActionBar();
        //搜索失败  点击 重新搜索
        mTryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                scanDevicesPeriod();
                mLayoutSearching.setVisibility(View.VISIBLE);
                mLayoutSearchFail.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 连接蓝牙
     *
     * @param model
     */
    private void connectBluetoothDevice(final DeviceModel model) {
        // GATT callbacks arrive on a Bluetooth binder thread, so the list refresh and the toast
        // below are posted with runOnUiThread.
        liteBluetooth.connect(model.device, false, new LiteBleGattCallback() {
            @Override
            public void onConnectSuccess(BluetoothGatt gatt, int status) {
                // Service discovery starts as soon as the connection is made; its result arrives
                // in onServicesDiscovered, which only logs the services.
                gatt.discoverServices();
                LogUtils.d("连接成功");
                // Finds the list entry equal to the tapped model and sets its bound flag; break
                // stops at the first match, so a duplicate further down stays unmarked.
                for (int i = 0; i < mDeviceList.size(); i++) {
                    DeviceModel model1 = mDeviceList.get(i);
                    if (model1.equals(model)) {
                        model1.mFlagBound = true;
                        break;
                    }
                }
                //刷新列表
                MuSearchActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mAapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                BluetoothUtil.printServices(gatt);
            }

            @Override
            public void onConnectFailure(BleException exception) {
                MuSearchActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The empty-string prefix turns the name into text, so a device with no
                        // name shows as "null".
                        ToastUtil.showShort(MuSearchActivity.this, "" + model.name + "连接失败");
                    }
                });
            }
        });
    }

    /**
     * 友盟统计
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The local class name is the page name for analytics; onPause ends the same page.
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getLocalClassName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(getLocalClassName());
    }

    /**
     * 请求权限
     */
    private void requestPermission() {
        // Asks for both the coarse and the fine location permission.
        RequiredPermissionsUtils permissionsUtils = new RequiredPermissionsUtils(this);
        permissionsUtils.requiredPermission("android.permission.ACCESS_COARSE_LOCATION");
        permissionsUtils.requiredPermission("android.permission.ACCESS_FINE_LOCATION");

    }

    /**
     * 周期性扫描设备 发现新设备就加入列表并刷新 超时后根据结果切换界面
     */
    private void scanDevicesPeriod() {
        // Each call starts a new scan with a new callback; mDeviceList is not cleared, so devices
        // found earlier stay in the list and are not added again.
        liteBluetooth.startLeScan(new PeriodScanCallback(TIME_OUT_SCAN) {
            @Override
            public void onScanTimeout() {

                for (DeviceModel mDeviceModel : mDeviceList) {
                    LogUtils.d("mDeviceModel.device" + mDeviceModel.device);
                }
                // With three devices found, both layouts are hidden and the list stays in view;
                // with none, the failure layout is shown so the user can retry.
                if (mDeviceList.size() != 0) {
                    mLayoutSearchFail.setVisibility(View.GONE);
                    mLayoutSearching.setVisibility(View.GONE);
                } else {
                    mLayoutSearchFail.setVisibility(View.VISIBLE);
                    mLayoutSearching.setVisibility(View.GONE);
                }
            }

            @Override
            public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                // The model is filled in on the callback's thread, but the list is only checked
                // and changed inside runOnUiThread, so the list and the adapter change together.
                final DeviceModel model = new DeviceModel();
                model.device = device;
                model.name = device.getName();
                model.address = device.getAddress();
                model.rssi = rssi;
                model.scanRecord = scanRecord;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Repeat reports of a device are skipped when contains finds an equal
                        // DeviceModel; which fields count is decided by DeviceModel.equals.
                        if (!mDeviceList.contains(model)) {
                            mDeviceList.add(model);
                            //刷新数据
                            mAapter.notifyDataSetChanged();
                            //搜索到蓝牙设备
                            mMuRecyclerView.setVisibility(View.VISIBLE);


                        }
                    }
                });
            }

        });


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // granted turns true if any single result is granted, so granting one of the two location
        // permissions is enough to start a scan; an empty result array leaves it false.
        // requestCode is not checked, so any permission result reaches this logic.
        boolean granted = false;
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_GRANTED) {
                granted = true;
            }
        }
        if (granted) {
            mLayoutSearching.setVisibility(View.VISIBLE);
            mLayoutSearchFail.setVisibility(View.GONE);
            scanDevicesPeriod();
        }

    }


}
