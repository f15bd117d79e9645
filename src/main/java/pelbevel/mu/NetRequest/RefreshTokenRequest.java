/*
 * Binds a BaseRequest to ConstantUrl's REFRESHTOKEN address under request code 2, setting url
 * before mContext.
 */
package pelbevel.mu.NetRequest;

import android.content.Context;

import pelbevel.mu.utils.ConstantUrl;

/**
 * Describe:刷新token
 */
public class RefreshTokenRequest extends BaseRequest {
    public static int REQUESTCODE = 2;

    public RefreshTokenRequest(Context mContext){
        super(mContext);
        this.url = ConstantUrl.getInstance().REFRESHTOKEN;
        this.mContext = mContext;
    }
}
