/*
 * Manages the device list: it fetches the devices bound to the account page by page and merges
 * them with nearby Bluetooth LE devices found by a timed scan. onCreate sets up the list with a
 * type-0 header row, asks to enable Bluetooth (request 101) and starts paging. When the last page
 * arrives, onSuccess turns the accumulated entries into type-1 rows, appends a type-2 row and
 * starts a scan. The text in mTvStatus doubles as the scanning flag: a scan starts only while it
 * differs from the scanning string, and the timeout resets it. Scan callbacks arrive on a
 * background thread and post every list change to the UI thread.
 */
package pelbevel.mu.ui.activity;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.jude.http.RequestListener;
import com.litesuits.bluetooth.LiteBluetooth;
import com.litesuits.bluetooth.scan.PeriodScanCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import pelbevel.mu.MainActivity;
import pelbevel.mu.NetRequest.GetDeviceRequest;
import pelbevel.mu.R;
import pelbevel.mu.adapter.MuMangerAdapter;
import pelbevel.mu.model.DeviceModel;
import pelbevel.mu.model.NetDeviceModel;
import pelbevel.mu.utils.LogUtils;
import pelbevel.mu.utils.RequiredPermissionsUtils;
import pelbevel.mu.utils.ToastUtil;
import pelbevel.mu.view.Divider;
import pelbevel.mu.view.MyWaterBubbleView;

/**
 * Mu activity  Mu管理界面
 */
public class MUActivity extends AppCompatActivity implements RequestListener {

    /**
     * Scan length in milliseconds (10 * 1000 = 10,000) passed to PeriodScanCallback; onScanTimeout
     * fires once it elapses.
     */
    private static int TIME_OUT_SCAN = 10 * 1000;//扫描时间

    /**
     * Set in onCreate to the most recently created instance, so it is reachable statically.
     */
    public static MUActivity instance;
    /**
     * Static, so the first onCreate creates it and later instances reuse it.
     */
    public static LiteBluetooth liteBluetooth;

    @Bind(R.id.activity_toolbar)
    Toolbar mToolBar;
    @Bind(R.id.activity_tv_title)
    TextView mTvTitle;
    @Bind(R.id.activity_mu_iv_scan)
    ImageView mIvScan;
    @Bind(R.id.activity_mu_tv_status)
    TextView mTvStatus;
    @Bind(R.id.activity_mu_bt_blockly)
    public Button mBtBlockly;
    @Bind(R.id.activity_mu_bubbleview)
    MyWaterBubbleView mBubbleView;
    @Bind(R.id.activity_mu_recyclerview)
    RecyclerView mMuRecyclerView;

    /**
     * 1-based page sent as currentPage; onSuccess advances it until the server's totalPage is
     * reached.
     */
    int currentpage = 1;
    /**
     * Gathers entries from every page; they become list rows only after the last page arrives.
     */
    List<NetDeviceModel.DataBean.ResultBean> mResultBeanList;
    /**
     * The same list object is handed to the adapter, so rows added, removed or edited here appear
     * after notifyDataSetChanged.
     */
    private List<DeviceModel> mDeviceList;//device List
    MuMangerAdapter mAapter;

    /**
     * Set before each request is sent; onSuccess handles a response only while this equals
     * GetDeviceRequest.REQUESTCODE.
     */
    int REQUESTCODE;
    public boolean mFromChoiceMuUpdate;//是不是从固件更新界面过来的

    private boolean mFromBlockly=false;   //是不是从 积木那进过来的  ture

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mu);
        // Runtime permission requests exist only from API 23 on; the answer comes back in
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //当系统版本大于23(6.0)  需要判断是否进行请求授权 进行权限的设置
            requestPermission();
        }
        instance = this;
        // Must run after setContentView and before any @Bind field such as mToolBar is used.
        ButterKnife.bind(this);
        mToolBar.setTitle("");
        mToolBar.setNavigationIcon(R.mipmap.whiteback);
        setSupportActionBar(mToolBar);
        // The navigation icon starts MainActivity; it does not finish this activity.
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(MUActivity.this, MainActivity.class);
                startActivity(intent);
            }
        });

        mTvTitle.setText(getText(R.string.MyMU));
        mDeviceList = new ArrayList<DeviceModel>();
        mResultBeanList = new ArrayList<NetDeviceModel.DataBean.ResultBean>();

        mAapter = new MuMangerAdapter(MUActivity.this, mDeviceList);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(MUActivity.this);
        mMuRecyclerView.setLayoutManager(mLinearLayoutManager);
        mMuRecyclerView.addItemDecoration(new Divider(MUActivity.this));
        mMuRecyclerView.setAdapter(mAapter);
        // The header row is added before any other rows, so it sits at index 0 ahead of bound and
        // scanned rows.
        DeviceModel deviceModel = new DeviceModel();
        deviceModel.mType = 0;
        deviceModel.address = "2C:12:7u";
        deviceModel.name = "first";
        mDeviceList.add(deviceModel);

        if (null == liteBluetooth) {
            liteBluetooth = new LiteBluetooth(this);
        }
        // Request code 101 is matched in onActivityResult, which can start a scan when the user
        // enables Bluetooth.
        liteBluetooth.enableBluetoothIfDisabled(this, 101);
        // Paging starts here; the scan normally starts only after the last page has been processed
        // in onSuccess.
        initBoundedDeviceList();
        initListener();
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);//友盟
        MobclickAgent.onPageStart(getLocalClassName());
        LogUtils.d("onResume");
        // Both flags are read again from the launching intent on every resume; onBackPressed uses
        // them.
        mFromChoiceMuUpdate = getIntent().getBooleanExtra(ChoiceMuUpdateActivity.ChoiceMuUpdate, false);
        mFromBlockly=getIntent().getBooleanExtra("ROMBLOCKCODING",false);  //是不是从积木那过来是的    ture--->是


        LogUtils.d("onResume mFromBlockly"+mFromBlockly);

    }
    /**
     * @Describe 分页获取绑定的设备列表
     */
    public void initBoundedDeviceList() {
        // Each call builds a new request for the current value of currentpage with a page size of
        // 30; onSuccess calls it again for each further page.
        GetDeviceRequest getDeviceRequest = new GetDeviceRequest(this);
        REQUESTCODE = GetDeviceRequest.REQUESTCODE;
        getDeviceRequest.setKeyandValue("currentPage", "" + currentpage);
        getDeviceRequest.setKeyandValue("pageSize", "30");
        getDeviceRequest.setmPost(false);
        getDeviceRequest.send(this);
    }

    private void requestPermission() {
        RequiredPermissionsUtils requiredPermissionsUtils=new RequiredPermissionsUtils(this);
        requiredPermissionsUtils.requiredPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
        requiredPermissionsUtils.requiredPermission(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private void scanDevicesPeriod() {
        liteBluetooth.startLeScan(new PeriodScanCallback(TIME_OUT_SCAN) {
            /**
             * The scan stop after timeout.
             */
            @Override
            public void onScanTimeout() {
                // The callback may not run on the main thread, so the view changes are posted
                // there; resetting the status text lets a new scan start.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTvStatus.setText(getText(R.string.start));
                        mBubbleView.setVisibility(View.GONE);
                        ToastUtil.showShort(MUActivity.this, getText(R.string.scanfinish));
                    }
                });


            }

            /**
             * Callbacks for each scan.<p/>
             * Warning : the call is executed in background thread.
             *
             * @param btDevice
             * @param rssi
             * @param scanRecord
             */
            @Override
            public void onLeScan(BluetoothDevice btDevice, int rssi, byte[] scanRecord) {
                // Runs once per advertisement on a background thread, and posts the changes to
                // mDeviceList and the adapter to the main thread.
                final DeviceModel deviceModel = new DeviceModel();
                deviceModel.device = btDevice;
                deviceModel.name = btDevice.getName();
                // A blank device name is replaced with the unknown-device string before the "MU"
                // filter below checks it.
                if (TextUtils.isEmpty(deviceModel.name)) {
                    deviceModel.name = getText(R.string.unknowDevice).toString();
                }

                deviceModel.address = btDevice.getAddress();
                deviceModel.rssi = rssi;
                deviceModel.scanRecord = scanRecord;
                deviceModel.mType = 3;
                // Only devices whose name contains "MU" (case-sensitive) reach the list; all
                // others are dropped.
                if (deviceModel.name.contains("MU")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // contains and indexOf rely on DeviceModel.equals. When an equal entry
                            // exists, it is updated only if its address differs, for example a
                            // bound row whose address holds its userSn takes the scanned Bluetooth
                            // address, becomes connectable and gets the BluetoothDevice.
                            if (!mDeviceList.contains(deviceModel)) {

                                mDeviceList.add(deviceModel);

                                mAapter.notifyDataSetChanged();//每个mu单独更新

                                LogUtils.d("~~~~~~~~~~~~~~" + deviceModel.name);
                            } else {
                                int index = mDeviceList.indexOf(deviceModel);
                                if (!mDeviceList.get(index).address.equals(deviceModel.address)) {//判断之前是不是包含现在的
                                    mDeviceList.get(index).address = deviceModel.address;
                                    mDeviceList.get(index).connectable = true;
                                    mDeviceList.get(index).device=deviceModel.device;
                                    mAapter.notifyDataSetChanged();
                                    LogUtils.d("可连接的周围设备的名字" + mDeviceList.get(index).name);

                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * The status text is the only guard; while it shows the scanning string this does nothing.
     * Unlike the scan button, it leaves earlier scan rows in the list.
     */
    private void startScanIfIdle() {
        if (!mTvStatus.getText().toString().equals(getString(R.string.scaning))) {
            mBubbleView.setVisibility(View.VISIBLE);
            mTvStatus.setText(getString(R.string.scaning));
            scanDevicesPeriod();
        }
    }

    private void initListener() {
        mIvScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard as startScanIfIdle, so a tap during a running scan is ignored.
                if (!mTvStatus.getText().toString().equals(getString(R.string.scaning))) {

//                    清除扫描出来的数据
                    List<DeviceModel> modelList = new ArrayList<DeviceModel>();
                    for (DeviceModel model : mDeviceList) {
                        LogUtils.d("adress" + model.address + "name" + model.name);
                        if (model.mType == 3) {
                            modelList.add(model);

                            if (TextUtils.isEmpty(model.name)) {
                                model.name = getText(R.string.unknowDevice).toString();
                            }
                            mAapter.notifyDataSetChanged();
                        }
                    }


                    for (DeviceModel model : modelList) {
                        LogUtils.d("address" + model.address + "name" + model.name);
                    }
                    for (DeviceModel model : mDeviceList) {
                        LogUtils.d("mDeviceList address" + model.address + "name" + model.name);
                    }
                    for (DeviceModel model : modelList) {
                        LogUtils.d("modelList address" + model.address + "name" + model.name);
                    }
                    // removeAll matches rows through DeviceModel.equals against the collected scan
                    // rows.
                    mDeviceList.removeAll(modelList);
                    mBubbleView.setVisibility(View.VISIBLE);
                    mTvStatus.setText(getString(R.string.scaning));
                    scanDevicesPeriod();
                }
            }
        });

        mBtBlockly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing unless the button is in the activated state.
                if (!mBtBlockly.isActivated()) {
                    return;
                }
                RobotSelectActivity.startActivity(MUActivity.this);
            }
        });

    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // 101 is the Bluetooth-enable request sent from onCreate; a scan starts on RESULT_OK only
        // when the list already has rows.
        switch (requestCode) {
            case 101:
                if (resultCode == RESULT_OK) {
                    LogUtils.d("bluetooth");
                    if (mDeviceList.size() > 0) {
                        startScanIfIdle();
                    }
                } else {
                    ToastUtil.showShort(this, R.string.requestpermission);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Only the first grant result decides: a grant starts a scan if one is idle, and a denial
        // or an empty result shows a toast.
        if (requestCode == RequiredPermissionsUtils.REQ_CODE) {
            if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startScanIfIdle();
            } else {
                ToastUtil.showShort(this, R.string.requestpermission);
            }
        }
    }


    /**
     * A failed page leaves paging stopped at currentpage; onError adds no rows and starts no scan.
     */
    @Override
    public void onError(String error) {

    }

    @Override
    public void onSuccess(String result) {
        Gson gson = new Gson();
        // REQUESTCODE is set in initBoundedDeviceList, so only device-list responses are parsed as
        // NetDeviceModel.
        if (REQUESTCODE == GetDeviceRequest.REQUESTCODE) {
            NetDeviceModel model = gson.fromJson(result, NetDeviceModel.class);
            // An empty page adds an entry with id -1, userSn "-1" and name "No device", which is
            // later converted into a type-1 row like any real entry.
            if (model.getData().getResult().size() != 0) {
                mResultBeanList.addAll(model.getData().getResult());
                LogUtils.d("~~~~~~~~~~~`" + model.getData().getResult().get(0).getName());
            } else {
                NetDeviceModel.DataBean.ResultBean emptyResultBean = new NetDeviceModel.DataBean.ResultBean();
                emptyResultBean.setId(-1);
                emptyResultBean.setUserSn("-1");
                emptyResultBean.setName("No device");
                mResultBeanList.add(emptyResultBean);
            }

            // With totalPage 3, the responses for pages 1 and 2 request pages 2 and 3; on page 3
            // the check 3 > 3 is false, so the rows are built.
            if (model.getData().getPageInfo().getTotalPage() > currentpage) {
                currentpage++;
                initBoundedDeviceList();
            } else {
                for (NetDeviceModel.DataBean.ResultBean resultListBean : mResultBeanList) {

                    DeviceModel deviceModel = new DeviceModel();
                    deviceModel.name = resultListBean.getName();
                    deviceModel.userSn = resultListBean.getUserSn();

                    deviceModel.snLocked=resultListBean.getSnLocked();

                    //         0.first       1.bounded     2.middle       3.scan
                    deviceModel.mType = 1;
                    deviceModel.mFlagBound = true;   //是不是绑定的
                    // The bound row's address holds its userSn; the scan merge then replaces it
                    // with the Bluetooth address when an equal device is found.
                    deviceModel.address = deviceModel.userSn;
                    deviceModel.id=resultListBean.getId();  //Mu ID
                    if(resultListBean.getDeviceModel()!=null)
                    {
                         deviceModel.devicemodel=resultListBean.getDeviceModel().getName();  // DEVICE   identify
                    }

                    // Entries that DeviceModel.equals reports as already present are skipped.
                    if (!mDeviceList.contains(deviceModel)) {
                        mDeviceList.add(deviceModel);
                        LogUtils.d("~~~~~~~~~~~~~~" + deviceModel.name);
                    }
                }

                // The separator row is appended after all bound rows, so devices added later by
                // the scan land below it.
                DeviceModel middleModel = new DeviceModel();
                middleModel.mType = 2;
                middleModel.address = "2C:12:7u";
                middleModel.name = "middle";
                mDeviceList.add(middleModel);


                // One refresh covers all bound rows and the separator row added above.
                mAapter.notifyDataSetChanged();//更新绑定过的MU
                // The scan starts only after the bound rows are in place, so scan results can
                // merge with them.
                startScanIfIdle();
            }
        }


    }


    @Override
    public void onRequest() {

    }

    @Override
    public void onBackPressed() {
          LogUtils.d("SSSSSSSSSSSSSs");
        // Returns to the previous screen when opened from firmware update or block coding;
        // otherwise it opens MainActivity. super is not called, so the default finish never runs.
        if (mFromChoiceMuUpdate) {

            finish();
            return;
        }
        if (mFromBlockly) {
            LogUtils.d("BBBBBBBBBBBBBB");
            finish();
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the onResume and onPageStart calls.
        MobclickAgent.onPause(this);//友盟
        MobclickAgent.onPageEnd(getLocalClassName());
    }


}
