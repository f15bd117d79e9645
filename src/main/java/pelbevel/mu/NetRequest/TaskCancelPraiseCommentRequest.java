/*
 * Binds a BaseRequest to ConstantUrl's TASKCANCELPRAISECOMMENT address and tags the class with
 * request code 57.
 */
package pelbevel.mu.NetRequest;

import android.content.Context;

import pelbevel.mu.utils.ConstantUrl;

public class TaskCancelPraiseCommentRequest extends BaseRequest {

	public static int REQUESTCODE = 57;

	public TaskCancelPraiseCommentRequest(Context mContext) {
		super(mContext);
		this.mContext = mContext;
		this.url = ConstantUrl.getInstance().TASKCANCELPRAISECOMMENT;
	}
}
