/*
 * BaseRequest aimed at ConstantUrl's BINDDEVICE url, set in the constructor before any send; its
 * static REQUESTCODE is 8.
 */
package pelbevel.mu.NetRequest;

import android.content.Context;

import pelbevel.mu.utils.ConstantUrl;

public class BindDeviceRequest extends BaseRequest {
    public static int REQUESTCODE = 8;

    public BindDeviceRequest(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        this.url = ConstantUrl.getInstance().BINDDEVICE;
    }
}
