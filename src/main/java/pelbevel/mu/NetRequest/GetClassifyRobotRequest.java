/*
 * BaseRequest aimed at ConstantUrl's GETCLASSIFYROBOT url, set in the constructor before any send;
 * its static REQUESTCODE is 34.
 */
package pelbevel.mu.NetRequest;

import android.content.Context;

import pelbevel.mu.utils.ConstantUrl;

public class GetClassifyRobotRequest extends BaseRequest {
    public static int REQUESTCODE = 34;

    public GetClassifyRobotRequest(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        this.url = ConstantUrl.getInstance().GETCLASSIFYROBOT;
    }
}
