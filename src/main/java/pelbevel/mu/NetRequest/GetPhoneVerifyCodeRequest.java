/*
 * BaseRequest aimed at ConstantUrl's GETPHONEVERIFYCODE url, set in the constructor before any
 * send; its static REQUESTCODE is 13.
 */
package pelbevel.mu.NetRequest;

import android.content.Context;

import pelbevel.mu.utils.ConstantUrl;

public class GetPhoneVerifyCodeRequest extends BaseRequest {
    public static int REQUESTCODE = 13;

    public GetPhoneVerifyCodeRequest(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        this.url = ConstantUrl.getInstance().GETPHONEVERIFYCODE;
    }
}
