/*
 * Bound service that runs one BLE GATT connection for the app and hands results to its clients. A
 * client binds, gets the instance through LocalBinder.getService(), calls initialize() and then
 * connect(address). The shared callback starts service discovery once connected. Discovery then
 * stores the ffe1 characteristic of the ffe0 service in mNotifyCharacteristic and turns on its
 * notifications, and WriteValue sends data through it. Connect and disconnect events go out as
 * broadcasts, while write results and incoming notifications go to the listeners set by the
 * client. Unbinding closes the connection.
 */
package pelbevel.mu.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

import java.util.List;
import java.util.UUID;

import pelbevel.mu.listener.OnBleConnectionStateChangedListenner;
import pelbevel.mu.listener.OnCharacteristicChangedListenner;
import pelbevel.mu.listener.OnCharacteristicWiteListenner;
import pelbevel.mu.model.BleUtils;
import pelbevel.mu.utils.HexUtil;
import pelbevel.mu.utils.LogUtils;

/**
 * 提供服务，操作蓝牙，即蓝牙连接
 * 进行发现服务
 * 读写服务，订阅服务
 */
public class BluetoothLeService extends Service {

    //静态常量:广播常量
    public final static String ACTION_GATT_CONNECTED_SUCCESS = "com.pelbevel.mu.ACTION_GATT_CONNECTED";
    public final static String ACTION_DATA_AVAILABLE = "com.pelbevel.mu.ACTION_DATA_AVAILABLE"; // 有效数据
    public final static String ACTION_DATA_WRITE_OK = "com.pelbevel.mu.ACTION_DATA_DATA_WRITE_OK";//成功
    public final static String ACTION_GATT_CONNECTSTATE_DISCONECTED = "com.pelbevel.mu.ACTION_GATT_CONNECTSTATE_DISCONECTED";
    public final static String ACTION_GATT_CONNECTSTATE_CHANGED = "com.pelbevel.mu.ACTION_GATT_CONNECTSTATE_CHANGED";
    public final static String ACTION_GATT_SERVICES_DISCOVERED = "com.pelbevel.mu.ACTION_GATT_SERVICES_DISCOVERED";//发现服务
    public final static String EXTRA_DATA = "com.pelbevel.mu.EXTRA_DATA";
    public final static String OK_DATA = "com.pelbevel.mu.OK_DATA";

    //成员常量：服务与特征的UUID
    public final static UUID UUID_SERVICE =
            UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");//蓝牙的UUID
    /**
     * The one characteristic found under this UUID is used both for incoming notifications and for
     * every WriteValue call.
     */
    public final static UUID UUID_NOTIFY =
            UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");//ffe1 特征的UIUD

    //实例对象
    BluetoothManager mBluetoothManager;
    BluetoothAdapter mBluetoothAdapter;
    /**
     * Holds the current connection. connect() replaces it, and both close() and the disconnect
     * callback set it to null, so any method that uses it checks for null first.
     */
    BluetoothGatt mBluetoothGatt;
    /**
     * Stays null until service discovery finds ffe1 under ffe0, and both WriteValue overloads send
     * nothing while it is null.
     */
    public BluetoothGattCharacteristic mNotifyCharacteristic;
    BleUtils bleUtils;
    IBinder mBinder;

    //内部类，用于向绑定者返回服务实例
    public class LocalBinder extends Binder {
        /**
         * Returns the running service itself, so bound clients call its methods directly instead
         * of going through IPC.
         */
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    //监听连接的状态
    OnBleConnectionStateChangedListenner onBleConnectionStateChangedListenner;

    public void setOnBleConnectionStateChangedListenner(OnBleConnectionStateChangedListenner onBleConnectionStateChangedListenner) {
        this.onBleConnectionStateChangedListenner = onBleConnectionStateChangedListenner;
    }


    OnCharacteristicWiteListenner onCharacteristicWiteListenner;

    /**
     * Only one write listener is kept, and a later call replaces the earlier one.
     */
    public void setOnCharacteristicWiteListenner(OnCharacteristicWiteListenner onCharacteristicWiteListenner) {
        this.onCharacteristicWiteListenner = onCharacteristicWiteListenner;
    }

    OnCharacteristicChangedListenner onCharacteristicChangedListenner;

    public void setOnCharacteristicChangedListenner(OnCharacteristicChangedListenner onCharacteristicChangedListenner) {
        this.onCharacteristicChangedListenner = onCharacteristicChangedListenner;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returns the LocalBinder made in onCreate, which the framework always runs before onBind.
        return mBinder;
    }

    //关闭服务与外界的连接
    @Override
    public boolean onUnbind(Intent intent) {
        // Unbinding closes the GATT connection, so a client that binds again must call connect()
        // again.
        close();
        return super.onUnbind(intent);
    }

    //成员变量
    BluetoothGattCallback mGattCallBack;

    @Override
    public void onCreate() {
        super.onCreate();
        mBinder = new LocalBinder();
        bleUtils = BleUtils.getInstanse(this);
        // One callback object is made here and reused by every connectGatt call in connect().
        mGattCallBack = new BluetoothGattCallback() {
            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                LogUtils.d("***************8onServicesDiscovered************************");
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    //服务发现成功
                    List<BluetoothGattService> supportService = gatt.getServices();
                    for (BluetoothGattService gattService : supportService) {//遍历设备支持的所有蓝牙服务
                        LogUtils.d("gattService.getUuid().toString()" + gattService.getUuid().toString());
                        // UUIDs are matched by comparing their strings with case ignored, so
                        // upper-case and lower-case forms match alike.
                        if (gattService.getUuid().toString().equalsIgnoreCase(UUID_SERVICE.toString())) {//如果扫描到service
                            List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
                            for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {//继续扫描
                                LogUtils.d("gattCharacteristic.getUuid().toString()" + gattCharacteristic.getUuid().toString());
                                if (gattCharacteristic.getUuid().toString().equalsIgnoreCase(UUID_NOTIFY.toString())) {//如果扫描到ffe1
                                    mNotifyCharacteristic = gattCharacteristic;
                                    // Notifications are enabled as soon as the characteristic is
                                    // found, inside the discovery callback.
                                    setCharacteristicNotification(gattCharacteristic, true);
                                }
                            }
                        }
                    }
                } else {
                    //如果没有发现
                    if (mBluetoothGatt.getDevice().getUuids() == null) {
                        broadcostUpdate(ACTION_GATT_CONNECTSTATE_DISCONECTED);
                    }

                }
            }

            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                LogUtils.d("连接状态发生变化 old status" + status + "newState" + newState);
                // Status 133 with newState 0 is tested before the STATE_DISCONNECTED branch, so
                // this case broadcasts and then closes and clears mBluetoothGatt.
                if (status == 133 && newState == BluetoothProfile.STATE_DISCONNECTED) {//情况比较特殊需要优先处理
                    broadcostUpdate(ACTION_GATT_CONNECTSTATE_DISCONECTED);
                    close();
                } else if (newState == BluetoothProfile.STATE_CONNECTED) {  //如果是连接成功
                    //发现服务
                    gatt.discoverServices();
                    LogUtils.d("连接成功");
                    broadcostUpdate(ACTION_GATT_CONNECTED_SUCCESS);
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    // A normal disconnect also closes and clears the connection here, so later
                    // disconnect() or WriteValue calls do nothing until connect() runs again.
                    broadcostUpdate(ACTION_GATT_CONNECTSTATE_DISCONECTED);
                    //解除绑定
                    mBluetoothGatt.close();
                    mBluetoothGatt = null;
                }
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                //写入成功啊 可以知道 写入成功 还是写入失败
                if (onCharacteristicWiteListenner != null) {
                    // The raw GATT status is passed on, and the listener must compare it with
                    // BluetoothGatt.GATT_SUCCESS to tell success from failure.
                    onCharacteristicWiteListenner.onCharacteristicWite(status);
                }
                LogUtils.d("onCharacteristicWrite");
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                //notify
                if (onCharacteristicChangedListenner != null) {
                    // The notified bytes are turned into a hex string, and this is done only when
                    // a listener is set to receive it.
                    String data = HexUtil.encodeHexStr(characteristic.getValue());
                    onCharacteristicChangedListenner.onCharacteristicChanged(data);
                }
            }
        };
    }

    //开启某个特征的通知
    private void setCharacteristicNotification(final BluetoothGattCharacteristic characteristic, final boolean enabled) {
        mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);
        // 0x2902 is the standard Client Characteristic Configuration Descriptor. Writing
        // ENABLE_NOTIFICATION_VALUE to it asks the peripheral to send notifications, and without
        // the descriptor only the local side is enabled.
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
        if (descriptor != null) {
            descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            mBluetoothGatt.writeDescriptor(descriptor);
        }
    }

    //发送广播
    private void broadcostUpdate(String action) {
        // The Intent carries only the action, with no extras, so receivers learn just which event
        // happened.
        final Intent intent = new Intent(action);
        sendBroadcast(intent);
    }


    /**
     * 初始化，获取蓝牙管理器和适配器
     */
    public boolean initialize() {
        // Each lookup runs only while its field is still null, so repeated calls are cheap. It
        // returns false when the system has no Bluetooth service or no adapter.
        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null) {
                //无法初始化Bluetooth manager
                return false;
            }
        }
        if (mBluetoothAdapter == null) {
            mBluetoothAdapter = mBluetoothManager.getAdapter();
            if (mBluetoothAdapter == null) {
                //无法获取adapter
                return false;
            }
        }
        return true;
    }

    /**
     * 连接
     */
    public boolean connect(String address) {
        // connect() depends on an earlier successful initialize(), because the adapter is set only
        // there.
        if (mBluetoothAdapter == null || address == null) {
            //蓝牙没准备好
            return false;
        }
        //根据地址获取远程设备
        final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
            //找不到指定的device
            return false;
        }
        //如果有gatt了 关闭他的连接
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
        // autoConnect is false, so this tries a direct connection. The true return means only that
        // the request was made, and the outcome arrives in onConnectionStateChange.
        mBluetoothGatt = device.connectGatt(this, false, mGattCallBack);
        return true;
    }

    public void disconnect() {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            //蓝牙错误
            return;
        }
        // This only asks for a disconnect, and the connection is closed and cleared later when the
        // callback sees STATE_DISCONNECTED.
        mBluetoothGatt.disconnect();
    }

    public void close() {
        // Calling close() again is harmless, because a null connection returns at once.
        if (mBluetoothGatt == null) {
            return;
        }
        mBluetoothGatt.close();
        mBluetoothGatt = null;
    }

    /**
     * 写服务
     */
    public void WriteValue(String data) {
        // Without a finished service discovery and an open connection, the data is dropped.
        if (mNotifyCharacteristic == null || mBluetoothGatt == null) {
            return;
        }
        // The string must be hex digits, which HexUtil.hexStringToBytes turns into the raw bytes
        // to send.
        mNotifyCharacteristic.setValue(HexUtil.hexStringToBytes(data));
        // This only queues the write, and its result comes back through onCharacteristicWrite to
        // the write listener.
        mBluetoothGatt.writeCharacteristic(mNotifyCharacteristic);
    }

    /**
     * Same path as the hex-string overload, but the bytes are sent as given and logged in hex.
     */
    public void WriteValue(byte[] data) {
        if (mNotifyCharacteristic != null && mBluetoothGatt != null) {
            mNotifyCharacteristic.setValue(data);
            LogUtils.d("发送的数据信息"+ HexUtil.encodeHexStr(data));
            mBluetoothGatt.writeCharacteristic(mNotifyCharacteristic);
        }
    }
}
