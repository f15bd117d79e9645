/*
 * Binds a BaseRequest to ConstantUrl's REPORTDEVICE address, which reports the device, and tags
 * the class with request code 38.
 */
package pelbevel.mu.NetRequest;

import android.content.Context;

import pelbevel.mu.utils.ConstantUrl;

/**
 * 设备上报请求
 */
public class ReportDeviceRequest extends BaseRequest {
    public static int REQUESTCODE = 38;


    public ReportDeviceRequest(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        this.url = ConstantUrl.getInstance().REPORTDEVICE;
    }

}
