/*
 * BaseRequest aimed at ConstantUrl's GETOFFICALPROJECT url, set in the constructor before any
 * send; its static REQUESTCODE is 27.
 */
package pelbevel.mu.NetRequest;

import android.content.Context;

import pelbevel.mu.utils.ConstantUrl;

public class GetOfficalProjectRequest extends BaseRequest {
    public static int REQUESTCODE = 27;

    public GetOfficalProjectRequest(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        this.url = ConstantUrl.getInstance().GETOFFICALPROJECT;
    }
}
