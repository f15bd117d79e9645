/*
 * BaseRequest aimed at ConstantUrl's GETSHAREMESSAGEBYUNIQUEKEY url, set in the constructor before
 * any send; its static REQUESTCODE is 48.
 */
package pelbevel.mu.NetRequest;

import android.content.Context;

import pelbevel.mu.utils.ConstantUrl;

public class GetShareMessageByUniqueKeyRequest extends BaseRequest {
    public static int REQUESTCODE = 48;

    public GetShareMessageByUniqueKeyRequest(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        this.url = ConstantUrl.getInstance().GETSHAREMESSAGEBYUNIQUEKEY;
    }
}
