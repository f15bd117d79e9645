/*
 * BaseRequest aimed at ConstantUrl's GETCONTENTCOMMENTLIST url, set in the constructor before any
 * send; its static REQUESTCODE is 43.
 */
package pelbevel.mu.NetRequest;

import android.content.Context;

import pelbevel.mu.utils.ConstantUrl;

public class GetContentCommentListRequest extends BaseRequest {
    public static int REQUESTCODE = 43;

    public GetContentCommentListRequest(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        this.url = ConstantUrl.getInstance().GETCONTENTCOMMENTLIST;
    }
}
