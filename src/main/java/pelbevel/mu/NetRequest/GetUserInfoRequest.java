/*
 * Binds a BaseRequest to ConstantUrl's GETUSERINFO address under request code 6, assigning url
 * only after the super constructor has returned.
 */
package pelbevel.mu.NetRequest;

import android.content.Context;

import pelbevel.mu.utils.ConstantUrl;

/**
 * 获取用户信息
 */
public class GetUserInfoRequest extends BaseRequest {

    public static int REQUESTCODE = 6;

    public GetUserInfoRequest(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        url = ConstantUrl.getInstance().GETUSERINFO;
    }
}
