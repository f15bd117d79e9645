/*
 * Binds a BaseRequest to ConstantUrl's SEARCHUSER address, which looks up users, and tags the
 * class with request code 49.
 */
package pelbevel.mu.NetRequest;

import android.content.Context;

import pelbevel.mu.utils.ConstantUrl;

/**
 * Describe: 查找用户
 */
public class SearchUserRequest extends BaseRequest {

    public static int REQUESTCODE = 49;

    public SearchUserRequest(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        this.url = ConstantUrl.getInstance().SEARCHUSER;

    }
}
