/*
 * Binds a BaseRequest to ConstantUrl's PRAISEPROJECT address under request code 23, setting url
 * before mContext.
 */
package pelbevel.mu.NetRequest;

import android.content.Context;

import pelbevel.mu.utils.ConstantUrl;

/**
 * 赞项目请求
 */
public class ZanProjectRequest extends BaseRequest {
    public static int REQUESTCODE = 23;

    public ZanProjectRequest(Context mContext) {
        super(mContext);
        this.url = ConstantUrl.getInstance().PRAISEPROJECT;
        this.mContext = mContext;
    }
}
