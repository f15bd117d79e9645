/*
 * BaseRequest aimed at ConstantUrl's CHANGEDEVICENAME url, set in the constructor before any send;
 * its static REQUESTCODE is 9.
 */
package pelbevel.mu.NetRequest;

import android.content.Context;

import pelbevel.mu.utils.ConstantUrl;

public class ChangeDeviceNameRequest extends BaseRequest {
    public static int REQUESTCODE = 9;

    public ChangeDeviceNameRequest(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        this.url = ConstantUrl.getInstance().CHANGEDEVICENAME;
    }
}
