/*
 * BaseRequest aimed at ConstantUrl's GETROBOT url, set in the constructor before any send; its
 * static REQUESTCODE is 16.
 */
package pelbevel.mu.NetRequest;

import android.content.Context;

import pelbevel.mu.utils.ConstantUrl;

public class GetRobotRequest extends BaseRequest {
    public static int REQUESTCODE = 16;

    public GetRobotRequest(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        this.url = ConstantUrl.getInstance().GETROBOT;
    }
}
