/*
 * BaseRequest aimed at ConstantUrl's FEEDBACK url, set in the constructor before any send; its
 * static REQUESTCODE is 15.
 */
package pelbevel.mu.NetRequest;

import android.content.Context;

import pelbevel.mu.utils.ConstantUrl;

public class FeedBackRequest extends BaseRequest {
    public static int REQUESTCODE = 15;

    public FeedBackRequest(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        this.url = ConstantUrl.getInstance().FEEDBACK;
    }
}
