// Stand-in for com.litesuits.bluetooth (android-lite-bluetoothLE): a small replacement written for
// this project, not the library's code. Logs a GATT server's services,
// characteristics and descriptors.
package com.litesuits.bluetooth.utils;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.util.Log;

import java.util.Arrays;

public class BluetoothUtil {

    private static final String TAG = "BluetoothUtil";

    public static void printServices(BluetoothGatt gatt) {
        if (gatt == null) {
            return;
        }
        for (BluetoothGattService service : gatt.getServices()) {
            Log.i(TAG, "service: " + service.getUuid());
            for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                Log.d(TAG, "  characteristic: " + characteristic.getUuid()
                        + " properties: 0x" + Integer.toHexString(characteristic.getProperties())
                        + " value: " + Arrays.toString(characteristic.getValue()));
                for (BluetoothGattDescriptor descriptor : characteristic.getDescriptors()) {
                    Log.v(TAG, "    descriptor: " + descriptor.getUuid()
                            + " value: " + Arrays.toString(descriptor.getValue()));
                }
            }
        }
    }
}
