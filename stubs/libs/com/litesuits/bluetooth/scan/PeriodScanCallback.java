// Stand-in for com.litesuits.bluetooth (android-lite-bluetoothLE): a small replacement written for
// this project, not the library's code. An LE scan callback with a timeout: the scan
// started by LiteBluetooth.startLeScan stops after timeoutMillis and onScanTimeout() runs on the main thread.
package com.litesuits.bluetooth.scan;

import android.bluetooth.BluetoothAdapter;

public abstract class PeriodScanCallback implements BluetoothAdapter.LeScanCallback {

    private final long mTimeoutMillis;

    public PeriodScanCallback(long timeoutMillis) {
        mTimeoutMillis = timeoutMillis;
    }

    public long getTimeoutMillis() {
        return mTimeoutMillis;
    }

    public abstract void onScanTimeout();
}
