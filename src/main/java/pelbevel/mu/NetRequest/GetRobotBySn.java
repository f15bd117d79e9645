/*
 * BaseRequest aimed at ConstantUrl's GETROBOTBYSN url, set in the constructor before any send; its
 * static REQUESTCODE is 37.
 */
package pelbevel.mu.NetRequest;

import android.content.Context;

import pelbevel.mu.utils.ConstantUrl;

public class GetRobotBySn extends BaseRequest {
    public static int REQUESTCODE = 37;

    public GetRobotBySn(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        this.url = ConstantUrl.getInstance().GETROBOTBYSN;
    }
}
