/*
 * BaseRequest aimed at ConstantUrl's CREATETASKCOMMENT url, set in the constructor before any
 * send; its static REQUESTCODE is 39.
 */
package pelbevel.mu.NetRequest;

import android.content.Context;

import pelbevel.mu.utils.ConstantUrl;

public class CreateTaskCommentRequest extends BaseRequest {
    public static int REQUESTCODE = 39;

    public CreateTaskCommentRequest(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        this.url = ConstantUrl.getInstance().CREATETASKCOMMENT;
    }
}
