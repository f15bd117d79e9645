/*
 * Binds a BaseRequest to the same GETUNREADMESSAGECOUNT address that the count request uses, under
 * its own request code 46, with the post flag turned off.
 */
package pelbevel.mu.NetRequest;

import android.content.Context;

import pelbevel.mu.utils.ConstantUrl;

/**
 * Describe: 获取未读消息
 */
public class GetUnReadMessageRequest extends BaseRequest {

    public static int REQUESTCODE = 46;

    public GetUnReadMessageRequest(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        this.url = ConstantUrl.getInstance().GETUNREADMESSAGECOUNT;
        setmPost(false);
    }
}
