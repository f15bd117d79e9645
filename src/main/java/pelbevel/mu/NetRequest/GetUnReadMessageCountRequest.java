/*
 * Binds a BaseRequest to ConstantUrl's GETUNREADMESSAGECOUNT address under request code 12, and
 * turns the post flag off through setmPost(false).
 */
package pelbevel.mu.NetRequest;

import android.content.Context;

import pelbevel.mu.utils.ConstantUrl;

public class GetUnReadMessageCountRequest extends BaseRequest {
    public static int REQUESTCODE = 12;

    public GetUnReadMessageCountRequest(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        this.url = ConstantUrl.getInstance().GETUNREADMESSAGECOUNT;
        setmPost(false);
    }
}
