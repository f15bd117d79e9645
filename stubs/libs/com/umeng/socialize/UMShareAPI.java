// Stand-in for com.umeng.socialize (Umeng share SDK): a small replacement written for this project,
// not the library's code. Entry point of the share SDK; since no share
// service runs here, there is no pending share whose activity result needs handling.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.utils.DeviceConfig;

public class UMShareAPI {

    private static UMShareAPI sInstance;

    private UMShareAPI() {
    }

    /**
     * Also records the application context in DeviceConfig.context when it is not set yet.
     */
    public static synchronized UMShareAPI get(Context context) {
        if (DeviceConfig.context == null) {
            DeviceConfig.context = context.getApplicationContext();
        }
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
