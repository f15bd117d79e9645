/*
 * Binds a BaseRequest to ConstantUrl's UNFOLLOWUSER address, which stops following a friend, under
 * request code 52.
 */
package pelbevel.mu.NetRequest;

import android.content.Context;

import pelbevel.mu.utils.ConstantUrl;

/**
 * Describe: 取消关注好友
 */
public class UnFollowUserRequest extends BaseRequest {

	public static int REQUESTCODE = 52;

	public UnFollowUserRequest(Context mContext) {
		super(mContext);
		this.mContext = mContext;
		this.url = ConstantUrl.getInstance().UNFOLLOWUSER;
	}
}
