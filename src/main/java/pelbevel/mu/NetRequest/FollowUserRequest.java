/*
 * BaseRequest aimed at ConstantUrl's FOLLOWUSER url, set in the constructor before any send; its
 * static REQUESTCODE is 51.
 */
package pelbevel.mu.NetRequest;

import android.content.Context;

import pelbevel.mu.utils.ConstantUrl;

public class FollowUserRequest extends BaseRequest {
    public static int REQUESTCODE = 51;

    public FollowUserRequest(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        this.url = ConstantUrl.getInstance().FOLLOWUSER;
    }
}
