/*
 * BaseRequest aimed at ConstantUrl's GETCOLLECTPROJECT url, set in the constructor before any
 * send; its static REQUESTCODE is 26.
 */
package pelbevel.mu.NetRequest;

import android.content.Context;

import pelbevel.mu.utils.ConstantUrl;

public class GetCollectProjectRequest extends BaseRequest {
    public static int REQUESTCODE = 26;

    public GetCollectProjectRequest(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        this.url = ConstantUrl.getInstance().GETCOLLECTPROJECT;
    }
}
