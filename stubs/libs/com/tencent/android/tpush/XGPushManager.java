// Stand-in for com.tencent.android.tpush (Tencent XG push SDK): a small replacement written for this
// project, not the library's code. The push service cannot be reached from this build: registering
// only logs that nothing was registered.
package com.tencent.android.tpush;

import android.content.Context;
import android.util.Log;

public class XGPushManager {

    public static void registerPush(Context context, String account) {
        Log.w("XGPushManager", "Push service not available in this build; account " + account + " not registered");
    }
}
