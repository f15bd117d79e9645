/*
 * BaseRequest aimed at ConstantUrl's GETFOLLOWUSER url, set in the constructor before any send;
 * its static REQUESTCODE is 50.
 */
package pelbevel.mu.NetRequest;

import android.content.Context;

import pelbevel.mu.utils.ConstantUrl;

public class GetFollowUserRequest extends BaseRequest {
    public static int REQUESTCODE = 50;

    public GetFollowUserRequest(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        this.url = ConstantUrl.getInstance().GETFOLLOWUSER;
    }
}
