/*
 * Binds a BaseRequest to ConstantUrl's GETUSERPROJECT address and tags the class with request code
 * 20.
 */
package pelbevel.mu.NetRequest;

import android.content.Context;

import pelbevel.mu.utils.ConstantUrl;

public class GetUserProjectRequest extends BaseRequest {
    public static int REQUESTCODE = 20;

    public GetUserProjectRequest(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        this.url = ConstantUrl.getInstance().GETUSERPROJECT;
    }
}
