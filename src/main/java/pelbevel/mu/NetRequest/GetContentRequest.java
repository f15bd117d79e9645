/*
 * BaseRequest aimed at ConstantUrl's GETCONTENT url, set in the constructor before any send; its
 * static REQUESTCODE is 41.
 */
package pelbevel.mu.NetRequest;

import android.content.Context;

import pelbevel.mu.utils.ConstantUrl;

public class GetContentRequest extends BaseRequest {
    public static int REQUESTCODE = 41;

    public GetContentRequest(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        this.url = ConstantUrl.getInstance().GETCONTENT;
    }
}
