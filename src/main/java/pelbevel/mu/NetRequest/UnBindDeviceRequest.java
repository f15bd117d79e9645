/*
 * Binds a BaseRequest to ConstantUrl's UNBINDDEVICE address, which removes the binding between a
 * user and a device, under request code 11.
 */
package pelbevel.mu.NetRequest;

import android.content.Context;

import pelbevel.mu.utils.ConstantUrl;

/**
 * Describe: 解绑用户和设备的绑定关系
 */
public class UnBindDeviceRequest extends BaseRequest {
    public static int REQUESTCODE = 11;

    public UnBindDeviceRequest(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        this.url = ConstantUrl.getInstance().UNBINDDEVICE;
    }
}
