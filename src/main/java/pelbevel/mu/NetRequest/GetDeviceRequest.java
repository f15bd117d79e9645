/*
 * BaseRequest aimed at ConstantUrl's GETDEVICE url, set in the constructor before any send; its
 * static REQUESTCODE is 10.
 */
package pelbevel.mu.NetRequest;

import android.content.Context;

import pelbevel.mu.utils.ConstantUrl;

public class GetDeviceRequest extends BaseRequest {
    public static int REQUESTCODE = 10;

    public GetDeviceRequest(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        this.url = ConstantUrl.getInstance().GETDEVICE;
    }
}
