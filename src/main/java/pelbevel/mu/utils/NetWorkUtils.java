/*
 * Reads the active network from the system ConnectivityManager. Both public methods go through
 * getActiveNetworkInfo and treat a missing network, or one that is not yet connected, as offline.
 */
package pelbevel.mu.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtils {

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // A network can be active while it is still connecting, so isConnected is checked as well.
        return info != null && info.isConnected();
    }

    /**
     * ConnectivityManager.TYPE_* of the connected network (1 = Wi-Fi), or -1 when offline.
     */
    public static int getConnectedType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info != null && info.isConnected()) {
            return info.getType();
        }
        return -1;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns null when no network is active.
        return manager.getActiveNetworkInfo();
    }
}
