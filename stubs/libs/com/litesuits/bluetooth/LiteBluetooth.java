// Stand-in for com.litesuits.bluetooth (android-lite-bluetoothLE): a small replacement written for
// this project, not the library's code. One GATT connection at a time over Android's BluetoothAdapter/
// BluetoothGatt; every registered BluetoothGattCallback receives the GATT events, and a
// LiteBleGattCallback also gets onConnectSuccess/onConnectFailure. Scans stop after the callback's timeout.
package com.litesuits.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.litesuits.bluetooth.conn.LiteBleConnector;
import com.litesuits.bluetooth.exception.BleException;
import com.litesuits.bluetooth.scan.PeriodScanCallback;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class LiteBluetooth {

    private final Context mContext;
    private final BluetoothAdapter mAdapter;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Set<BluetoothGattCallback> mCallbacks = new CopyOnWriteArraySet<BluetoothGattCallback>();
    private BluetoothGatt mGatt;
    private boolean mConnected;

    public LiteBluetooth(Context context) {
        mContext = context.getApplicationContext();
        BluetoothManager manager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        mAdapter = manager == null ? null : manager.getAdapter();
    }

    public void enableBluetoothIfDisabled(Activity activity, int requestCode) {
        if (mAdapter != null && !mAdapter.isEnabled()) {
            activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), requestCode);
        }
    }

    /**
     * Starts an LE scan; after callback's timeout the scan is stopped and onScanTimeout() runs on
     * the main thread (also when the scan could not start).
     */
    public boolean startLeScan(final PeriodScanCallback callback) {
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mAdapter != null) {
                    mAdapter.stopLeScan(callback);
                }
                callback.onScanTimeout();
            }
        }, callback.getTimeoutMillis());
        return mAdapter != null && mAdapter.startLeScan(callback);
    }

    /**
     * Closes the current connection, if any, and connects to device. callback stays registered
     * until removeGattCallback.
     */
    public synchronized BluetoothGatt connect(BluetoothDevice device, boolean autoConnect,
                                              LiteBleGattCallback callback) {
        mCallbacks.add(callback);
        if (mGatt != null) {
            mGatt.close();
        }
        mConnected = false;
        mGatt = device.connectGatt(mContext, autoConnect, mGattCallback);
        return mGatt;
    }

    public void addGattCallback(BluetoothGattCallback callback) {
        mCallbacks.add(callback);
    }

    public void removeGattCallback(BluetoothGattCallback callback) {
        mCallbacks.remove(callback);
    }

    public LiteBleConnector newBleConnector() {
        return new LiteBleConnector(this);
    }

    public synchronized BluetoothGatt getBluetoothGatt() {
        return mGatt;
    }

    /**
     * Only connection state, service discovery, characteristic write and characteristic change are
     * passed on here. Characteristic reads, descriptor reads and writes, and RSSI results reach no
     * registered callback, while the library's core callback forwards these GATT events as well.
     */
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            boolean failed = false;
            synchronized (LiteBluetooth.this) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    mConnected = true;
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    failed = !mConnected;
                    mConnected = false;
                    if (gatt == mGatt) {
                        mGatt = null;
                    }
                }
            }
            for (BluetoothGattCallback callback : mCallbacks) {
                if (callback instanceof LiteBleGattCallback) {
                    if (newState == BluetoothProfile.STATE_CONNECTED) {
                        ((LiteBleGattCallback) callback).onConnectSuccess(gatt, status);
                    } else if (failed) {
                        ((LiteBleGattCallback) callback).onConnectFailure(
                                new BleException("connect to " + gatt.getDevice().getAddress()
                                        + " failed, gatt status " + status));
                    }
                }
                callback.onConnectionStateChange(gatt, status, newState);
            }
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                gatt.close();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            for (BluetoothGattCallback callback : mCallbacks) {
                callback.onServicesDiscovered(gatt, status);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
                                          int status) {
            for (BluetoothGattCallback callback : mCallbacks) {
                callback.onCharacteristicWrite(gatt, characteristic, status);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            for (BluetoothGattCallback callback : mCallbacks) {
                callback.onCharacteristicChanged(gatt, characteristic);
            }
        }
    };
}
