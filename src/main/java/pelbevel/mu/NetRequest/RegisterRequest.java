/*
 * Binds a BaseRequest to ConstantUrl's REGISTER address and tags the class with request code 5,
 * setting url before mContext.
 */
package pelbevel.mu.NetRequest;

import android.content.Context;

import pelbevel.mu.utils.ConstantUrl;

/**
 * 注册请求
 */
public class RegisterRequest extends BaseRequest {
    public static int REQUESTCODE = 5;

    public RegisterRequest(Context mContext) {
        super(mContext);
        this.url = ConstantUrl.getInstance().REGISTER;
        this.mContext = mContext;
    }
}
