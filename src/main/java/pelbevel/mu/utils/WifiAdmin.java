/*
 * Keeps one process-wide instance that scans for Wi-Fi networks, joins a network by SSID and
 * exchanges UDP datagrams with the robot. The inner WifiReceiver drives scanning and connecting.
 * startScanWifi sets isSearching. The scan-results broadcast then runs loadData, clears the flag
 * and calls the scan listener. connectWifi looks names up in the saved-network list that loadData
 * filled. These callbacks only fire after registerReceiver has been called. Each send starts a new
 * thread that calls one of the synchronized udp methods, which share a cached robot address and
 * one socket bound to local port 3333 until destroy closes it.
 */
package pelbevel.mu.utils;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pelbevel.mu.R;
import pelbevel.mu.listener.OnWifiConnectSucessListenner;
import pelbevel.mu.listener.OnWifiDateTransferSuccessListenner;
import pelbevel.mu.listener.OnWifiScanFinishLister;
import pelbevel.mu.listener.OnWifiStateChangedListenner;

public class WifiAdmin {
    private static final int REQUEST_CODE = 11000;
    /**
     * The single instance returned by getInstance; destroy sets it back to null, so the next
     * getInstance builds a new one with the context passed then.
     */
    static WifiAdmin wifiAdmin;
    Context mContext;
    WifiReceiver wifiReceiver;
    onWifiConnectFailedListenner onWifiConnectFailedListenner;
    /**
     * Filled by loadData from the latest scan and returned as-is by getScanResultList, so callers
     * see the same list object cleared and refilled in place.
     */
    List<ScanResult> scanResultList;
    /**
     * connectWifi searches this list, so it stays empty and every connect takes the
     * add-new-network branch until a scan-results broadcast has been handled.
     */
    List<WifiConfiguration> wifiConfigurationList;
    /**
     * Held weakly so this long-lived singleton does not keep the view reachable; each use checks
     * get() for null before changing the icon.
     */
    WeakReference<ImageView> imageViewWeakReference;
    String TAG = getClass().getName();
    SendMessageThread sendMessageThread;
    private WifiManager wifiManager;
    /**
     * True from startScanWifi until scan results arrive or a scan or enable request is refused; it
     * stops a second scan from starting while one is running.
     */
    private boolean isSearching;
    /**
     * Whether ACCESS_FINE_LOCATION was granted; WifiReceiver ignores every broadcast while this
     * stays false.
     */
    private boolean isGranted;
    /**
     * Created by the first udp call of either overload and shared by both; it stays bound until
     * destroy closes it.
     */
    private DatagramSocket datagramSocket;
    /**
     * Resolved from ROBOT_HOST on the first send and reused after that.
     */
    private InetAddress address;
    /**
     * The robot on its own access point answers at 192.168.4.1, UDP port 3333. The JVM properties
     * mu.wifi.robot.host and mu.wifi.robot.port point the app at another robot, e.g. a stand-in on
     * this machine, which needs a port other than the app's own local port 3333.
     */
    private static final String ROBOT_HOST = System.getProperty("mu.wifi.robot.host", "192.168.4.1");
    private static final int ROBOT_PORT = Integer.getInteger("mu.wifi.robot.port", 3333);
    OnWifiScanFinishLister onWifiScanFinishLister;
    OnWifiConnectSucessListenner onWifiConnectSucessListenner;
    OnWifiDateTransferSuccessListenner onWifiDateTransferSuccessListenner;
    OnWifiStateChangedListenner onWifiStateChangedListenner;

    /**
     * Runs checkPermission at once, so when the permission is missing the context must be an
     * AppCompatActivity, or the cast there throws ClassCastException.
     */
    private WifiAdmin(Context context) {
        this.wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        this.mContext = context;
        scanResultList = new ArrayList<>();
        wifiConfigurationList = new ArrayList<>();
        checkPermission();
        sendMessageThread = new SendMessageThread();
    }

    public List<ScanResult> getScanResultList() {
        return scanResultList;
    }

    public List<WifiConfiguration> getWifiConfigurationList() {
        return wifiConfigurationList;
    }

    public void setImageViewWeakReference(WeakReference<ImageView> imageViewWeakReference) {
        this.imageViewWeakReference = imageViewWeakReference;
    }

    public void setOnWifiStateChangedListenner(OnWifiStateChangedListenner onWifiStateChangedListenner) {
        this.onWifiStateChangedListenner = onWifiStateChangedListenner;
    }

    public void setOnWifiScanFinishLister(OnWifiScanFinishLister onWifiScanFinishLister) {
        this.onWifiScanFinishLister = onWifiScanFinishLister;
    }

    public void setOnWifiConnectSucessListenner(OnWifiConnectSucessListenner onWifiConnectSucessListenner) {
        this.onWifiConnectSucessListenner = onWifiConnectSucessListenner;
    }

    public boolean isSearching() {
        return isSearching;
    }

    /**
     * Creates the instance only on the first call; while an instance exists, the context passed to
     * later calls is ignored.
     */
    public static WifiAdmin getInstance(Context context) {
        if (wifiAdmin == null) {
           wifiAdmin = new WifiAdmin(context);
        }
        return wifiAdmin;
    }


    public WifiInfo getCurrentWifi() {
        return wifiManager.getConnectionInfo();
    }


    /**
     * Scan results and connection changes reach this class only through this receiver, so it must
     * be registered before startScanWifi or connectWifi can report anything.
     */
    public void registerReceiver() {
        wifiReceiver = new WifiReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        mContext.registerReceiver(wifiReceiver, intentFilter);
    }

    /**
     * Records the permission state and, if it is missing, shows a toast and asks the activity for
     * it with REQUEST_CODE; the answer is not read here but is checked again in
     * WifiReceiver.onReceive.
     */
    protected void checkPermission() {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)== PackageManager.PERMISSION_GRANTED){
            isGranted=true;
        }else {
            isGranted=false;
            Toast.makeText(mContext,"扫描WIFI缺少定位权限，请授予权限",Toast.LENGTH_SHORT).show();
            ActivityCompat.requestPermissions ((AppCompatActivity) mContext, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_CODE);
        }
    }


    /**
     * 打開wifi扫描
     */
    public void startScanWifi() {
        // Only one scan runs at a time. isSearching is cleared when scan results arrive or the
        // scan cannot be started.
        if (isSearching){
            return;
        }
        isSearching=true;
        // With Wi-Fi on, the scan starts now; otherwise Wi-Fi is switched on and the scan starts
        // from the WIFI_STATE_ENABLED branch of WifiReceiver.
        if (wifiManager.isWifiEnabled()){
            Log.d(TAG,"开启扫描");
            if (!wifiManager.startScan()) {
                isSearching=false;
            }
        }else {
            if (!wifiManager.setWifiEnabled(true)) {
                isSearching=false;
            }
        }
    }

    /**
     * Closing the shared socket frees local port 3333 for a later instance; the receiver stays
     * registered until unRegisterReceiver is called.
     */
    public void destroy() {
        if (datagramSocket != null) {
            datagramSocket.close();
            datagramSocket = null;
        }
        wifiAdmin=null;
    }

    /**
     * True only when the current connection's SSID starts with the robot prefix; any other network
     * counts as not connected.
     */
    public boolean isWifiConnected() {
        if (getCurrentWifi() != null) {
            // getSSID() returns the name in double quotes, so they are stripped before the prefix
            // match. For example, "PELBEVEL-MU01" with quotes becomes PELBEVEL-MU01.
            String ssid = getCurrentWifi().getSSID().replaceAll("\"", "");
            if (ssid.startsWith("PELBEVEL-MU")) {
                return true;
            } else {
                return false;
                }
        } else {
            return false;
        }
    }

    /**
     * Replaces the contents of both lists with the system's latest scan results and saved
     * networks; WifiReceiver calls it when scan results arrive.
     */
    protected void loadData() {
        scanResultList.clear();
        wifiConfigurationList.clear();
        for (ScanResult scanResult : wifiManager.getScanResults()) {

        }
        for (WifiConfiguration wifiConfiguration : wifiManager.getConfiguredNetworks()) {

        }
        scanResultList.addAll(wifiManager.getScanResults());
        wifiConfigurationList.addAll(wifiManager.getConfiguredNetworks());

    }

    /**
     * If a saved network's unquoted SSID equals name, it is enabled and password and type are
     * ignored; otherwise a new configuration is built, added and enabled.
     */
    public void connectWifi(String name, String password, int type) {
        int netId = -1;

        // Saved SSIDs carry surrounding double quotes, which are stripped before comparing with
        // the plain name.
        for (WifiConfiguration wifiConfiguration : wifiConfigurationList) {
            if (wifiConfiguration.SSID.replaceAll("\"", "").equals(name)) {
                netId = wifiConfiguration.networkId;
                break;
            }
        }
        if (netId != -1) {
            Log.d(TAG, "获得当前WIFI的networkId" + netId);

            // Passing true asks the system to connect to this network, not only to mark it
            // enabled.
            boolean flag = wifiManager.enableNetwork(netId, true);
            LogUtils.d("flag" + flag);
        } else {
            WifiConfiguration wifiCon = createWifiInfo(name, password, type);
            // addNetwork returns -1 when the system rejects the configuration; the configuration
            // is saved only when the add succeeds.
            int netId2 = wifiManager.addNetwork(wifiCon);
            if (netId2 != -1)
                wifiManager.saveConfiguration();
            Log.d(TAG, "新的netId" + netId2);
            wifiManager.enableNetwork(netId2, true);
        }
    }

    /**
     * Type selects the security: 0 is open, 1 is WEP with the password as key 0, 2 is WPA or WPA2
     * with a pre-shared key; any other value yields a configuration with only the SSID set.
     */
    protected WifiConfiguration createWifiInfo(String SSID, String Password, int Type) {
        WifiConfiguration config = new WifiConfiguration();
        config.allowedAuthAlgorithms.clear();
        config.allowedGroupCiphers.clear();
        config.allowedKeyManagement.clear();
        config.allowedPairwiseCiphers.clear();
        config.allowedProtocols.clear();
        // A plain-text SSID must be wrapped in double quotes, so MU01 becomes "MU01".
        config.SSID = "\"" + SSID + "\"";

        if (Type == 0) // WIFICIPHER_NOPASS
        {
            config.wepKeys[0] = "";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.wepTxKeyIndex = 0;
        }

        if (Type == 1) // WIFICIPHER_WEP
        {
            config.hiddenSSID = false;
            // The quotes make the key read as ASCII text rather than hex, the same as the WPA
            // pre-shared key below.
            config.wepKeys[0] = "\"" + Password + "\"";
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            config.status = WifiConfiguration.Status.ENABLED;

        }

        if (Type == 2) // WIFICIPHER_WPA
        {
            config.hiddenSSID = false;
            config.preSharedKey = "\"" + Password + "\"";
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
            config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
            config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.NONE);
            // Allowing both WPA and RSN lets one configuration join WPA and WPA2 access points.
            config.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
            config.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
            config.status = WifiConfiguration.Status.ENABLED;
        }
        return config;
    }

    //断开链接并且移除
    public void disConnectWiFi() {
        // The current network's saved configuration is removed as well, so a later connectWifi to
        // it goes through the add branch and needs the password again.
        int netId = wifiManager.getConnectionInfo().getNetworkId();
        wifiManager.disableNetwork(netId);
        wifiManager.removeNetwork(netId);
        if (imageViewWeakReference != null && imageViewWeakReference.get() != null) {
            imageViewWeakReference.get().setImageResource(R.mipmap.nowifi);
        }
    }

    public void unRegisterReceiver() {
        try {
            // unregisterReceiver throws when the receiver is not registered; swallowing that makes
            // a call without registration, or a second call, do nothing.
            mContext.unregisterReceiver(wifiReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * Each message gets a fresh thread, so the caller never blocks; because every send takes the
     * lock on the synchronized udp method, messages go out one at a time, but not necessarily in
     * call order.
     */
    public void sendMessage(String message) {
        SendMessageThread sendMessageThread1 = new SendMessageThread();
        sendMessageThread1.setMessage(message);
        sendMessageThread1.start();
    }

    /**
     * The delay is waited inside the new thread before sending, so the caller returns at once.
     */
    public void sendMessageWithDelay(String message, int delay_ms) {
        SendMessageThread sendMessageThread2 = new SendMessageThread(delay_ms);
        sendMessageThread2.setMessage(message);
        sendMessageThread2.start();
    }

    /**
     * Unlike the string sends, this path waits for a reply and reports the outcome with type
     * through the data-transfer listener.
     */
    public void sendMessage(byte[] message, int type) {
        SendCommandThread command = new SendCommandThread();
        command.setMessage(message, type);
        command.start();

    }

    /**
     * Sends bytes, then blocks for a reply of up to 20 bytes while holding the lock for as long as
     * 3 seconds, so other sends wait behind it. The listener gets true unless byte 8 of the reply
     * is 0xEE or any step throws.
     */
    private synchronized void udp(byte[] bytes, int typeCommand){
        try {
            if (address == null) {
                address = InetAddress.getByName(ROBOT_HOST);
            }
            DatagramPacket datagramPacket;
            Log.d(TAG, "Wifi send command " + HexUtil.encodeHexStr(bytes) + Arrays.toString(bytes));
            datagramPacket = new DatagramPacket(bytes, bytes.length, address, ROBOT_PORT);
            try {
                if (datagramSocket == null) {
                    // Binding to fixed local port 3333 allows only one such socket at a time; the
                    // 3-second timeout makes receive throw SocketTimeoutException, an IOException,
                    // which is reported as failure.
                    datagramSocket = new DatagramSocket(3333);
                    datagramSocket.setSoTimeout(3000);
                }
                try {
                    datagramSocket.send(datagramPacket);
                    int MAX_BYTES_LENGTH = 20;
                    // A longer reply is cut to 20 bytes. In a reply shorter than 9 bytes, byte 8
                    // keeps its initial 0 and the send counts as success.
                    byte[] receiveByte = new byte[MAX_BYTES_LENGTH];

                    DatagramPacket receive = new DatagramPacket(receiveByte, receiveByte.length);

                    datagramSocket.receive(receive);
                    Log.d(TAG, "Wifi receive " + HexUtil.encodeHexStr(receiveByte));
                    if (onWifiDateTransferSuccessListenner != null) {
                        if (receiveByte[8] == (byte) 0XEE) {
                            onWifiDateTransferSuccessListenner.dataTransferSuccess(false, typeCommand);
                        } else {
                            onWifiDateTransferSuccessListenner.dataTransferSuccess(true, typeCommand);
                        }

                    }
                } catch (IOException e) {
                    Log.d(TAG, "错误的IO");
                    e.printStackTrace();
                    if (onWifiDateTransferSuccessListenner != null) {
                            onWifiDateTransferSuccessListenner.dataTransferSuccess(false, typeCommand);
                    }
                }
            } catch (Exception e) {
                // Reached when the socket cannot be created or configured, for example when local
                // port 3333 is already bound.
                Log.d(TAG, "错误的Socket");
                e.printStackTrace();
                if (onWifiDateTransferSuccessListenner != null) {
                    onWifiDateTransferSuccessListenner.dataTransferSuccess(false, typeCommand);
                }
            }
        } catch (Exception e) {
            // Reached when ROBOT_HOST cannot be resolved or the packet cannot be built, so the
            // listener still hears of the failure.
            if (onWifiDateTransferSuccessListenner != null) {
                onWifiDateTransferSuccessListenner.dataTransferSuccess(false, typeCommand);
            }

            Log.d(TAG, "错误的主机名");
            e.printStackTrace();
        }

    }

    /**
     * Sends the hex string as raw bytes and does not wait for a reply or call any listener, so
     * failures appear only in the log.
     */
    private synchronized void udp(String message){
            try {
                if (address == null) {
                    address = InetAddress.getByName(ROBOT_HOST);
                }
                DatagramPacket datagramPacket;
                byte[] bytes1 = HexUtil.hexStringToBytes(message);
                Log.d(TAG, "Wifi send message udp" + Arrays.toString(bytes1));


                datagramPacket = new DatagramPacket(bytes1, bytes1.length, address, ROBOT_PORT);

                try {
                    if (datagramSocket == null) {
                        datagramSocket = new DatagramSocket(3333);
                        datagramSocket.setSoTimeout(3000);
                    }

                    try {
                        datagramSocket.send(datagramPacket);

                        Log.d(TAG, "Wifi send packet 1");


                    } catch (IOException e) {
                        Log.d(TAG, "错误的IO");
                        e.printStackTrace();

                    }
                } catch (Exception e) {
                    Log.d(TAG, "错误的Socket");
                    e.printStackTrace();

                }
            } catch (Exception e) {

                Log.d(TAG, "错误的主机名");
                e.printStackTrace();
            }
        }

    public void setOnWifiConnectFailedListenner(onWifiConnectFailedListenner onWifiConnectFailedListenner) {
        this.onWifiConnectFailedListenner = onWifiConnectFailedListenner;
    }

    public void setOnWifiDateTransferSuccessListenner(OnWifiDateTransferSuccessListenner onWifiDateTransferSuccessListenner) {
        this.onWifiDateTransferSuccessListenner = onWifiDateTransferSuccessListenner;
    }

    /**
     * Turns system Wi-Fi broadcasts into the flag changes, icon changes and listener calls in each
     * branch; onReceive runs on the main thread of the registering context.
     */
    class WifiReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // isGranted is set by checkPermission() in the constructor and checked again here
            // while it is false. Without the permission, every broadcast is ignored, so
            // isSearching is not cleared until the permission is granted.
            if (!isGranted){
                isGranted = ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            }
            if (!isGranted){
                return;
            }
            String action = intent.getAction();
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
                Log.d(TAG, "WIF State Changed!!!");
                int wifiState = intent.getIntExtra(
                        WifiManager.EXTRA_WIFI_STATE, 0);

                switch (wifiState) {
                    case WifiManager.WIFI_STATE_DISABLED:
                        break;
                    case WifiManager.WIFI_STATE_ENABLED:
                        // Wi-Fi has just come on, for example after startScanWifi enabled it; if
                        // the scan is refused, isSearching is cleared so startScanWifi can try
                        // again.
                        if (!wifiManager.startScan()) {
                            isSearching=false;
                        }
                        break;
                }

            }else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
                Log.d(TAG,"获取到了WIFI扫描数据");
                // The lists are refilled and isSearching is cleared before the listener runs, so
                // the listener can read getScanResultList or start another scan.
                loadData();
                isSearching=false;
                if (onWifiScanFinishLister != null) {
                    onWifiScanFinishLister.onWifiScanFinish();
                }

            } else if (WifiManager.RSSI_CHANGED_ACTION.equals(action)) {

            } else if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION
                    .equals(action)) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                SupplicantState state = wifiInfo.getSupplicantState();
                if (state == SupplicantState.COMPLETED) {
                } else {
                    int stateCode = intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, -1);
                    switch (stateCode) {
                        case WifiManager.ERROR_AUTHENTICATING:

                            break;
                    }
                }

            } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                Log.d(TAG, "ConnectivityManager.CONNECTIVITY_ACTION");
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                LogUtils.d("~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
                // A network id of -1 means no network is currently connected.
                if (wifiInfo != null && wifiInfo.getNetworkId() != -1) {
                    Log.d(TAG, "!!!" + wifiInfo.getNetworkId() + "ssid" + wifiInfo.getSSID());



                    String ssid = wifiInfo.getSSID();
                    // Only a robot network triggers the toast, the icon change and the success
                    // listener; joining any other network reaches only the state-changed listener
                    // below.
                    if (ssid.replaceAll("\"", "").startsWith("PELBEVEL-MU")) {
                        ToastUtil.showShort(mContext, ssid + context.getString(R.string.connectedsuccessfully));
                        if (imageViewWeakReference != null && imageViewWeakReference.get() != null) {
                            imageViewWeakReference.get().setImageResource(R.mipmap.wifi);
                        }
                        if (onWifiConnectSucessListenner != null) {
                            onWifiConnectSucessListenner.connectedSuccess();
                        }
                    }

                } else {
                    // A failure is reported only when the SSID still reported carries the PELBEVEL-MU
                    // prefix.
                    if (wifiInfo.getSSID().replaceAll("\"", "").startsWith("PELBEVEL-MU")) {
                        ToastUtil.showShort(mContext, wifiInfo.getSSID() + context.getString(R.string.conntectedfailed));
                        if (onWifiConnectFailedListenner != null) {
                            onWifiConnectFailedListenner.onWifiConnectFailed();
                        }
                    }
                }

                // Called on every connectivity broadcast, connected or not, after the success or
                // failure handling above.
                if (onWifiStateChangedListenner != null) {
                    onWifiStateChangedListenner.onStateChanged();
                }
            }
        }
    }

    /**
     * Callback for a failed connection to a robot network, registered through
     * setOnWifiConnectFailedListenner.
     */
    public interface onWifiConnectFailedListenner {
        void onWifiConnectFailed();
    }

    /**
     * setMessage must be called before start, because run passes the fields to udp without
     * checking them.
     */
    public class SendCommandThread extends Thread {
        byte[] message;
        int typeCommand;
        @Override
        public void run() {
            super.run();
            // Runs the reply-waiting send, so this thread may block for up to the 3-second
            // timeout.
            udp(message,typeCommand);
        }

        public void setMessage(byte[] message,int typeCommand) {
            this.message = message;
            this.typeCommand = typeCommand;
        }
    }


    /**
     * A delay of 0 or less sends at once; the no-argument constructor uses 0.
     */
    public class SendMessageThread extends Thread {

        int delay_ms;
        String message;

        public SendMessageThread(int delay_ms) {
            this.delay_ms = delay_ms;
        }

        public SendMessageThread() {
            this(0);
        }

        @Override
        public void run() {
            super.run();
            try {
                if (delay_ms > 0) {

                    Thread.sleep(delay_ms);
                }
            } catch (InterruptedException e) {
                // An interrupted sleep is only logged, and the message is then sent early.
                Log.d(TAG, "Sleep interrupted!");
            }
            udp(message);


        }

        public void setMessage(String message) {
            this.message = message;
        }
    }
}
