/*
 * Binds a BaseRequest to ConstantUrl's SHAREBYRESOURCEID address, which shares by resource id,
 * under request code 53.
 */
package pelbevel.mu.NetRequest;

import android.content.Context;

import pelbevel.mu.utils.ConstantUrl;

/**
 * Describe: 分享的时候根据资源Id
 */
public class ShareByResourceIdRequest extends BaseRequest {

	public static int REQUESTCODE = 53;

	public ShareByResourceIdRequest(Context mContext) {
		super(mContext);
		this.mContext = mContext;
		this.url = ConstantUrl.getInstance().SHAREBYRESOURCEID;
	}
}
