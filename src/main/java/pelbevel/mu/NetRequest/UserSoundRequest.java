/*
 * Binds a BaseRequest to ConstantUrl's USERSOUNDS address and tags the class with request code 30.
 */
package pelbevel.mu.NetRequest;

import android.content.Context;

import pelbevel.mu.utils.ConstantUrl;

public class UserSoundRequest extends BaseRequest {

    public static int REQUESTCODE = 30;

    public UserSoundRequest(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        this.url = ConstantUrl.getInstance().USERSOUNDS;
    }
}
