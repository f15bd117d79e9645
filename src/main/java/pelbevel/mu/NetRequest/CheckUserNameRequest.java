/*
 * BaseRequest aimed at ConstantUrl's CHECKUSERNAME url, set in the constructor before any send;
 * its static REQUESTCODE is 3.
 */
package pelbevel.mu.NetRequest;

import android.content.Context;

import pelbevel.mu.utils.ConstantUrl;

public class CheckUserNameRequest extends BaseRequest {
    public static int REQUESTCODE = 3;

    public CheckUserNameRequest(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        this.url = ConstantUrl.getInstance().CHECKUSERNAME;
    }
}
