/*
 * Dialog that finds Wi-Fi networks whose SSID starts with WIFIREG, lists them strongest first and
 * joins a tapped one with the fixed PASSWORD. initLogic decides the flow. If the phone is already
 * on a matching network, it shows that network's name and stops. Otherwise it drops any other
 * connection, registers WifiAdmin's receiver, starts a scan and installs callbacks that rebuild
 * mList and the adapter on each scan result and close the dialog on a successful connection. The
 * QR button asks for camera permission first and then starts a barcode scan. onDetach unregisters
 * and destroys the shared WifiAdmin.
 */
package pelbevel.mu.ui.fragment;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.zxing.integration.android.IntentIntegrator;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import pelbevel.mu.R;
import pelbevel.mu.adapter.BaseListAdapter;
import pelbevel.mu.adapter.WifiAdapter;
import pelbevel.mu.listener.OnWifiConnectSucessListenner;
import pelbevel.mu.listener.OnWifiScanFinishLister;
import pelbevel.mu.ui.activity.AllRobotActivity;
import pelbevel.mu.utils.LogUtils;
import pelbevel.mu.utils.WifiAdmin;

/**
 * 连接wifi
 */

public class WifiSearchFragment extends BaseDialogFragment {
    /**
     * Assigned in initLogic after the adapter's item listener is created; that listener reads it
     * only when an item is clicked, so the order holds.
     */
    WifiAdmin wifiAdmin;
    WifiAdapter wifiAdapter;
    /**
     * Used as the request code for the camera permission and checked again in onActivityResult.
     */
    public static int QRCODE = 102;
    /**
     * SSID prefix that selects device networks, both for the current connection and for scan
     * results.
     */
    public static String WIFIREG = "MU";
    /**
     * Sent with mode 2 on every connect call, from an item tap or from connectWifi.
     */
    public static String PASSWORD = "12345678";

    @Bind(R.id.dialog_wifisearch_iv_close)
    ImageView mIvClose;
    @Bind(R.id.dialog_wifi_connection_iv_refresh)
    ImageView mIvRefresh;
    @Bind(R.id.dialog_wifi_connection_recyclerview)
    RecyclerView recyclerView;
    @Bind(R.id.dialog_wifisearch_tv)
    TextView mTvEmpty;
    @Bind(R.id.dialog_wifisearch_layout_qr)
    RelativeLayout mLayoutQR;
    @Bind(R.id.dialog_wifisearch_layout_state)
    RelativeLayout mLayoutState;
    @Bind(R.id.diloag_wifi_connected_name)
    TextView mTvWifiName;
    @Bind(R.id.dialog_wifi_connection_layout_title)
    RelativeLayout mLayoutTitle;
    @Bind(R.id.dialog_wifisearch_layout_connect)
    LinearLayout mLayoutConnect;
    @Bind(R.id.dialog_wifi_disconnect)
    TextView mTvDisConnect;

    @OnClick(R.id.dialog_wifisearch_iv_close)
    void dissmiss() {
        dismiss();
    }

    /**
     * Filled by the scan callback with matching results; cleared at the start of each callback and
     * handed to the adapter.
     */
    List<ScanResult> mList = new ArrayList<>();

    @OnClick(R.id.dialog_wifi_connection_iv_refresh)
    void refresh() {
        soundPlay();
        // The negated searching flag goes through filter, so a tap during a running scan emits
        // nothing and neither restarts the scan nor the animation.
        Observable.just(!wifiAdmin.isSearching())
                .filter(aBoolean -> aBoolean)
                .subscribe(aBoolean -> {
                    objectAnimatorRotate.start();
                    wifiAdmin.startScanWifi();
                    // The text only changes while the empty view is shown, that is, after a scan
                    // found no device.
                    if (mTvEmpty.getVisibility() == View.VISIBLE) {
                        mTvEmpty.setText(R.string.searching);
                    }
                });
    }

    @OnClick(R.id.dialog_wifisearch_tv)
    void emptyClick() {
        // Unlike refresh, this path does not check whether a scan is already running.
        soundPlay();
        mTvEmpty.setText(R.string.searching);
        objectAnimatorRotate.start();
        wifiAdmin.startScanWifi();
    }

    /**
     * Created in initLogic; refresh, emptyClick and the scan callback assume it exists.
     */
    ObjectAnimator objectAnimatorRotate;

    @Override
    protected int getContentId() {
        return R.layout.dailog_wifisearch;

    }

    @OnClick(R.id.dialog_wifisearch_layout_qr)
    void scanCode() {
        // Goes straight to the permission check; no click sound is played here.
        checkPermission();
    }

    @OnClick(R.id.dialog_wifi_disconnect)
    void dissconnect() {
        soundPlay();
        wifiAdmin.disConnectWiFi();
        dismiss();

    }


    @Override
    void initLogic() {
        super.initLogic();
        // Spins the refresh icon once every 500 ms with no end, until a finished scan pauses it.
        objectAnimatorRotate = ObjectAnimator.ofFloat(mIvRefresh,
                "rotation", 0F, 360F);
        objectAnimatorRotate.setDuration(500);
        objectAnimatorRotate.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimatorRotate.start();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        wifiAdapter = new WifiAdapter();
        recyclerView.setAdapter(wifiAdapter);
        wifiAdapter.setOnItemClickListener(new BaseListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                soundPlay();
                // Joins the tapped network with the shared PASSWORD and mode 2, the same call
                // connectWifi makes.
                wifiAdmin.connectWifi(wifiAdapter.getItem(pos).SSID, PASSWORD, 2);
                LogUtils.d("wifiAdapter.getItem(pos).SSID" + wifiAdapter.getItem(pos).SSID);

            }
        });
        wifiAdmin = WifiAdmin.getInstance(getActivity());
        if (wifiAdmin.getCurrentWifi() != null) {
            LogUtils.d("wifiAdmin.getCurrentWifi().getSSID()" + wifiAdmin.getCurrentWifi().getSSID());
            // Double quotes are removed before the prefix test, so a quoted SSID such as "MU01"
            // still matches. The raw SSID, quotes included, is what gets displayed.
            if (wifiAdmin.getCurrentWifi().getSSID().replaceAll("\"", "").startsWith(WIFIREG)) {
                mLayoutConnect.setVisibility(View.GONE);
                mLayoutState.setVisibility(View.VISIBLE);
                mLayoutTitle.setVisibility(View.GONE);
                mTvWifiName.setText(wifiAdmin.getCurrentWifi().getSSID());
                // This return skips registerReceiver, startScanWifi and both listener setters, so
                // no scan results are handled while the connected state is shown.
                return;
            } else {
                // A connection to any non-matching network is dropped before scanning starts.
                wifiAdmin.disConnectWiFi();
            }
        }
        wifiAdmin.registerReceiver();
        wifiAdmin.startScanWifi();
        wifiAdmin.setOnWifiScanFinishLister(new OnWifiScanFinishLister() {
            @Override
            public void onWifiScanFinish() {
                mList.clear();
                // Stays true only if no result starts with WIFIREG; the loop breaks on the first
                // match. An empty scan list leaves it true, so the "no device found" text appears.
                boolean isTest = true;
                for (ScanResult scanResult : wifiAdmin.getScanResultList()) {
                    if (scanResult.SSID.startsWith(WIFIREG)) {
                        isTest = false;
                        break;
                    } else {
                        isTest = true;
                    }
                }

                if (isTest) {
                    // The spinner is paused in both branches, so it stops once each scan has been
                    // handled.
                    objectAnimatorRotate.pause();
                    mTvEmpty.setText(R.string.nodevicefound);
                    mTvEmpty.setVisibility(View.VISIBLE);
                } else {
                    objectAnimatorRotate.pause();
                    mTvEmpty.setVisibility(View.GONE);
                    // The map step runs once per matching result. Each run adds the result,
                    // re-sorts and emits the same list, so the adapter is refreshed once per match
                    // with a growing list. It runs on this (main) thread, where every receiver
                    // refills the shared scan results.
                    Observable.fromIterable(wifiAdmin.getScanResultList())
                            .filter(scanResult -> scanResult.SSID.startsWith(WIFIREG))
                            .map(scanResult -> {
                                // Adds 100 to the dBm level in the log, so a level of -60 prints
                                // as 40.
                                LogUtils.d("名字" + scanResult.SSID + "信号强度" + (scanResult.level + 100));
                                // Skips a result the list already contains, judged by
                                // ScanResult.equals.
                                if (!mList.contains(scanResult)) {
                                    mList.add(scanResult);
                                }

                                Collections.sort(mList, new Comparator<ScanResult>() {

                                    @Override
                                    public int compare(ScanResult o1, ScanResult o2) {
                                        // Sorts by descending level, so -40 dBm comes before -70
                                        // dBm.
                                        return o2.level - o1.level;
                                    }
                                });
                                return mList;
                            })
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<List<ScanResult>>() {
                                @Override
                                public void accept(List<ScanResult> scanResults) throws Exception {
                                    LogUtils.d("scanResults.size()" + scanResults.size());
                                    wifiAdapter.refreshItems(scanResults);

                                }
                            });

                }

            }
        });
        wifiAdmin.setOnWifiConnectSucessListenner(new OnWifiConnectSucessListenner() {
            @Override
            public void connectedSuccess() {
                ((AllRobotActivity) getActivity()).initView();
                dissmiss();
            }
        });
    }

    @Override
    void initWidget() {
        super.initWidget();


    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtils.d("onDetach");
        // Any exception from unregistering is swallowed, so destroy still runs. This includes the
        // early-return path in initLogic that never registered the receiver.
        try {
            wifiAdmin.unRegisterReceiver();
        } catch (Exception e) {

        }
        wifiAdmin.destroy();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d("onDestroy");
    }

    private void checkPermission() {
        // With permission already granted, the scan starts at once. Otherwise the request goes out
        // under QRCODE and onRequestPermissionsResult continues the flow.
        if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            initScan();
        } else {
            requestPermissions(new String[]{
                    android.Manifest.permission.CAMERA}, QRCODE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A result carrying QRCODE and RESULT_OK launches another scan rather than reading a
        // scanned code.
        if (requestCode == QRCODE && resultCode == Activity.RESULT_OK) {
            initScan();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The length check covers an empty grant array, which is what a cancelled permission
        // request returns.
        if (requestCode == QRCODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initScan();
        }
    }

    private void initScan() {

        IntentIntegrator integrator = new IntentIntegrator(getActivity());
        integrator.setPrompt(getString(R.string.qrcode));
        integrator.initiateScan();
    }

    /**
     * Public entry to join a network by name with the shared PASSWORD; it needs initLogic to have
     * set wifiAdmin first.
     */
    public void connectWifi(String SSID) {
        wifiAdmin.connectWifi(SSID, PASSWORD, 2);
    }


}
