// Stand-in for com.litesuits.bluetooth (android-lite-bluetoothLE): a small replacement written for
// this project, not the library's code. Log helper over android.util.Log.
package com.litesuits.bluetooth.log;

import android.util.Log;

public class BleLog {

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(Object tag, String msg) {
        Log.i(String.valueOf(tag), msg);
    }
}
