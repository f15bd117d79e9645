// Stand-in for com.umeng.socialize (Umeng share SDK): a small replacement written for this project,
// not the library's code. The app's package name, read from
// DeviceConfig.context (which must be set first).
package com.umeng.socialize.utils;

public class ContextUtil {

    public static String getPackageName() {
        return DeviceConfig.context.getPackageName();
    }
}
