/*
 * BaseRequest aimed at ConstantUrl's CHECKEMAIL url, set in the constructor before any send; its
 * static REQUESTCODE is 4.
 */
package pelbevel.mu.NetRequest;

import android.content.Context;

import pelbevel.mu.utils.ConstantUrl;

public class CheckEmailRequest extends BaseRequest {
    public static int REQUESTCODE = 4;

    public CheckEmailRequest(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        this.url = ConstantUrl.getInstance().CHECKEMAIL;
    }
}
