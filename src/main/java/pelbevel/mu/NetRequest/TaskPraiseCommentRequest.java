/*
 * Binds a BaseRequest to ConstantUrl's TASKPRAISECOMMENT address under request code 42, the same
 * value PraiseCommentRequest declares.
 */
package pelbevel.mu.NetRequest;

import android.content.Context;

import pelbevel.mu.utils.ConstantUrl;

public class TaskPraiseCommentRequest extends BaseRequest {

	public static int REQUESTCODE = 42;

	public TaskPraiseCommentRequest(Context mContext) {
		super(mContext);
		this.mContext = mContext;
		this.url = ConstantUrl.getInstance().TASKPRAISECOMMENT;
	}
}
