/*
 * Binds a BaseRequest to ConstantUrl's REMOVECONTENTCOMMENT address to delete a content comment,
 * and this class declares no REQUESTCODE field.
 */
package pelbevel.mu.NetRequest;

import android.content.Context;

import pelbevel.mu.utils.ConstantUrl;

/**
 * Describe: 删除内容评论
 */
public class RemoveContentCommentRequest extends BaseRequest {

    public RemoveContentCommentRequest(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        this.url = ConstantUrl.getInstance().REMOVECONTENTCOMMENT;
    }
}
