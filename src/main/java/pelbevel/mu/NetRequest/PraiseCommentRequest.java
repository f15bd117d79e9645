/*
 * Binds a BaseRequest to ConstantUrl's PRAISECOMMENT address, which praises a comment, and tags
 * the class with request code 42.
 */
package pelbevel.mu.NetRequest;

import android.content.Context;

import pelbevel.mu.utils.ConstantUrl;

/**
 * 赞评论
 */
public class PraiseCommentRequest extends BaseRequest {

    public static int REQUESTCODE = 42;

    public PraiseCommentRequest(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        this.url = ConstantUrl.getInstance().PRAISECOMMENT;
    }
}
