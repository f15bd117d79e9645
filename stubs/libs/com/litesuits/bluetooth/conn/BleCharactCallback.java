// Stand-in for com.litesuits.bluetooth (android-lite-bluetoothLE): a small replacement written for
// this project, not the library's code. Result of a characteristic operation:
// onSuccess for each completed write or each notification received, onFailure otherwise.
package com.litesuits.bluetooth.conn;

import android.bluetooth.BluetoothGattCharacteristic;

import com.litesuits.bluetooth.exception.BleException;

public interface BleCharactCallback {
    void onSuccess(BluetoothGattCharacteristic characteristic);

    void onFailure(BleException exception);
}
