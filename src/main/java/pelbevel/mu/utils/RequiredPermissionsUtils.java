/*
 * Requests a single runtime permission from an Activity when it is not yet granted; the answer
 * arrives in that Activity's permission result callback with the request code used.
 */
package pelbevel.mu.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

public class RequiredPermissionsUtils {
    /**
     * Request code used by the one-argument overload.
     */
    public static int REQ_CODE = 102;
    private Context mContext;

    public RequiredPermissionsUtils(Context context) {
        mContext = context;
    }

    public void requiredPermission(String permission) {
        if (ContextCompat.checkSelfPermission(mContext, permission)
                != PackageManager.PERMISSION_GRANTED) {
            // If the user has already declined once, a short toast is shown before asking again;
            // both branches request with REQ_CODE.
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext,
                    permission)) {
                Toast.makeText(mContext, "please give me the permission", Toast.LENGTH_SHORT).show();
                ActivityCompat.requestPermissions((Activity) mContext, new String[]{permission}, REQ_CODE);
            } else {
                ActivityCompat.requestPermissions((Activity) mContext, new String[]{permission}, REQ_CODE);
            }
        }
    }

    /**
     * Same check without the toast, using the caller's code; PhotoUtils passes 100 for the camera.
     * The context must be an Activity, or the cast fails.
     */
    public void requiredPermission(String permission, int req_code) {
        if (ContextCompat.checkSelfPermission(mContext, permission)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) mContext, new String[]{permission}, req_code);
        }
    }

}
