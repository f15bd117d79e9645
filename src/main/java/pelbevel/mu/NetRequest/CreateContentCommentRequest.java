/*
 * BaseRequest aimed at ConstantUrl's CREATECONTENTCOMMENT url, set in the constructor before any
 * send; its static REQUESTCODE is 44.
 */
package pelbevel.mu.NetRequest;

import android.content.Context;

import pelbevel.mu.utils.ConstantUrl;

public class CreateContentCommentRequest extends BaseRequest {
    public static int REQUESTCODE = 44;

    public CreateContentCommentRequest(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        this.url = ConstantUrl.getInstance().CREATECONTENTCOMMENT;
    }
}
