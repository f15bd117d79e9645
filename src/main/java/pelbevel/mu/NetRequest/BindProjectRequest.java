/*
 * BaseRequest aimed at ConstantUrl's BINDPROJECT url, set in the constructor before any send; its
 * static REQUESTCODE is 28.
 */
package pelbevel.mu.NetRequest;

import android.content.Context;

import pelbevel.mu.utils.ConstantUrl;

public class BindProjectRequest extends BaseRequest {
    public static int REQUESTCODE = 28;

    public BindProjectRequest(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        this.url = ConstantUrl.getInstance().BINDPROJECT;
    }
}
