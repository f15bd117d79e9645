/*
 * Binds a BaseRequest to ConstantUrl's GETALLROBOTANDREPORTDEVICE address under request code 33,
 * and passes "2" to setmAppVersion right after the super constructor returns.
 */
package pelbevel.mu.NetRequest;

import android.content.Context;

import pelbevel.mu.utils.ConstantUrl;

/**
 * Describe: 获取所有的机器人，并且上报设备
 */
public class getAllRobotAndReportDeviceRequest extends BaseRequest {

    public static int REQUESTCODE = 33;

    public getAllRobotAndReportDeviceRequest(Context mContext) {
        super(mContext);
        setmAppVersion("2");
        this.mContext = mContext;
        this.url = ConstantUrl.getInstance().GETALLROBOTANDREPORTDEVICE;
    }
}
