/*
 * Binds a BaseRequest to ConstantUrl's REMOVETASKCOMMENT address without declaring a REQUESTCODE
 * field.
 */
package pelbevel.mu.NetRequest;

import android.content.Context;

import pelbevel.mu.utils.ConstantUrl;

public class RemoveTaskComment extends BaseRequest {
	public RemoveTaskComment(Context mContext) {
		super(mContext);
		this.mContext = mContext;
		this.url = ConstantUrl.getInstance().REMOVETASKCOMMENT;
	}
}
