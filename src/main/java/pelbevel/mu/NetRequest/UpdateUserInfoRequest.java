/*
 * Binds a BaseRequest to ConstantUrl's UPDATEUSERINFO address, which updates the user's
 * information, and tags the class with request code 7.
 */
package pelbevel.mu.NetRequest;

import android.content.Context;

import pelbevel.mu.utils.ConstantUrl;

/**
 * Describe: 更新用户信息
 */
public class UpdateUserInfoRequest extends BaseRequest {
    public static int REQUESTCODE = 7;

    public UpdateUserInfoRequest(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        this.url = ConstantUrl.getInstance().UPDATEUSERINFO;
    }
}
