// Stand-in for com.litesuits.bluetooth (android-lite-bluetoothLE): a small replacement written for
// this project, not the library's code. Reads and writes one characteristic of the current
// LiteBluetooth connection, chosen by withUUIDString. One callback per characteristic is kept for
// writes and one for notifications (a later call replaces the earlier one).
package com.litesuits.bluetooth.conn;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import com.litesuits.bluetooth.LiteBluetooth;
import com.litesuits.bluetooth.exception.BleException;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class LiteBleConnector {

    private static final UUID CLIENT_CHARACTERISTIC_CONFIG =
            UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final LiteBluetooth mLiteBluetooth;
    private final Map<UUID, BleCharactCallback> mWriteCallbacks = new ConcurrentHashMap<UUID, BleCharactCallback>();
    private final Map<UUID, BleCharactCallback> mNotifyCallbacks = new ConcurrentHashMap<UUID, BleCharactCallback>();
    private UUID mServiceUUID;
    private UUID mCharacteristicUUID;

    public LiteBleConnector(LiteBluetooth liteBluetooth) {
        mLiteBluetooth = liteBluetooth;
        liteBluetooth.addGattCallback(new BluetoothGattCallback() {
            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
                                              int status) {
                BleCharactCallback callback = mWriteCallbacks.remove(characteristic.getUuid());
                if (callback == null) {
                    return;
                }
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    callback.onSuccess(characteristic);
                } else {
                    callback.onFailure(new BleException("write " + characteristic.getUuid()
                            + " failed, gatt status " + status));
                }
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                BleCharactCallback callback = mNotifyCallbacks.get(characteristic.getUuid());
                if (callback != null) {
                    callback.onSuccess(characteristic);
                }
            }
        });
    }

    /**
     * descriptorUUID is not used: notifications always go through the standard 0x2902 descriptor.
     */
    public LiteBleConnector withUUIDString(String serviceUUID, String characteristicUUID, String descriptorUUID) {
        mServiceUUID = serviceUUID == null ? null : UUID.fromString(serviceUUID);
        mCharacteristicUUID = characteristicUUID == null ? null : UUID.fromString(characteristicUUID);
        return this;
    }

    /**
     * Turns notifications on (locally and, when the characteristic has one, through its 0x2902
     * descriptor); callback.onSuccess then runs for every notification, on a binder thread.
     */
    public boolean enableCharacteristicNotification(BleCharactCallback callback) {
        BluetoothGatt gatt = mLiteBluetooth.getBluetoothGatt();
        BluetoothGattCharacteristic characteristic = findCharacteristic(gatt);
        if (characteristic == null || !gatt.setCharacteristicNotification(characteristic, true)) {
            callback.onFailure(new BleException("characteristic " + mCharacteristicUUID
                    + " of service " + mServiceUUID + " is not available"));
            return false;
        }
        mNotifyCallbacks.put(characteristic.getUuid(), callback);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
        if (descriptor != null) {
            boolean indicate = (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0
                    && (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0;
            descriptor.setValue(indicate ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE
                    : BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(descriptor);
        }
        return true;
    }

    /**
     * Writes data in one GATT write; callback learns the result from onCharacteristicWrite.
     */
    public boolean writeCharacteristic(byte[] data, BleCharactCallback callback) {
        BluetoothGatt gatt = mLiteBluetooth.getBluetoothGatt();
        BluetoothGattCharacteristic characteristic = findCharacteristic(gatt);
        if (characteristic == null) {
            callback.onFailure(new BleException("characteristic " + mCharacteristicUUID
                    + " of service " + mServiceUUID + " is not available"));
            return false;
        }
        characteristic.setValue(data);
        mWriteCallbacks.put(characteristic.getUuid(), callback);
        if (!gatt.writeCharacteristic(characteristic)) {
            mWriteCallbacks.remove(characteristic.getUuid());
            callback.onFailure(new BleException("write " + characteristic.getUuid() + " was not started"));
            return false;
        }
        return true;
    }

    private BluetoothGattCharacteristic findCharacteristic(BluetoothGatt gatt) {
        if (gatt == null || mServiceUUID == null || mCharacteristicUUID == null) {
            return null;
        }
        BluetoothGattService service = gatt.getService(mServiceUUID);
        return service == null ? null : service.getCharacteristic(mCharacteristicUUID);
    }
}
