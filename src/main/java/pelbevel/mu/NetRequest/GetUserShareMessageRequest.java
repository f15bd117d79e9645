/*
 * Binds a BaseRequest to ConstantUrl's GETUSERSHAREMESSAGE address, which carries shared and
 * notice messages, under request code 45.
 */
package pelbevel.mu.NetRequest;

import android.content.Context;

import pelbevel.mu.utils.ConstantUrl;

/**
 * Describe: 获取分享的消息，通知消息
 */
public class GetUserShareMessageRequest extends BaseRequest {

    public static int REQUESTCODE = 45;

    public GetUserShareMessageRequest(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        url = ConstantUrl.getInstance().GETUSERSHAREMESSAGE;
    }

}
