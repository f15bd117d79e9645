/*
 * BaseRequest aimed at ConstantUrl's CANCELPRAISECOMMENT url, set in the constructor before any
 * send; its static REQUESTCODE is 47.
 */
package pelbevel.mu.NetRequest;

import android.content.Context;

import pelbevel.mu.utils.ConstantUrl;

public class CancelPraiseCommentRequest extends BaseRequest {
    public static int REQUESTCODE = 47;

    public CancelPraiseCommentRequest(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        this.url = ConstantUrl.getInstance().CANCELPRAISECOMMENT;
    }
}
