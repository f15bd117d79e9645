/*
 * Binds a BaseRequest to ConstantUrl's SHARE address and tags the class with request code 54.
 */
package pelbevel.mu.NetRequest;

import android.content.Context;

import pelbevel.mu.utils.ConstantUrl;

public class ShareRequest extends BaseRequest {
	public static int REQUESTCODE = 54;

	public ShareRequest(Context mContext) {
		super(mContext);
		this.mContext = mContext;
		this.url = ConstantUrl.getInstance().SHARE;
	}
}
