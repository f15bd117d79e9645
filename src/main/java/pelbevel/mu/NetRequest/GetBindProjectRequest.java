/*
 * BaseRequest aimed at ConstantUrl's GETBINDPROJECT url, set in the constructor before any send;
 * its static REQUESTCODE is 29.
 */
package pelbevel.mu.NetRequest;

import android.content.Context;

import pelbevel.mu.utils.ConstantUrl;

public class GetBindProjectRequest extends BaseRequest {
    public static int REQUESTCODE = 29;

    public GetBindProjectRequest(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        this.url = ConstantUrl.getInstance().GETBINDPROJECT;
    }
}
