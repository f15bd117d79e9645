/*
 * Binds a BaseRequest to ConstantUrl's GETTASKCOMMENTLIST address and tags the class with request
 * code 55.
 */
package pelbevel.mu.NetRequest;

import android.content.Context;

import pelbevel.mu.utils.ConstantUrl;

public class GetTaskCommentListRequest extends BaseRequest {

	public static int REQUESTCODE = 55;

	public GetTaskCommentListRequest(Context mContext) {
		super(mContext);
		this.mContext = mContext;
		this.url = ConstantUrl.getInstance().GETTASKCOMMENTLIST;
	}
}
