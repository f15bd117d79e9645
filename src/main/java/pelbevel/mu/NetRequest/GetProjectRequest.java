/*
 * BaseRequest aimed at ConstantUrl's GETPROJECT url, set in the constructor before any send; its
 * static REQUESTCODE is 25.
 */
package pelbevel.mu.NetRequest;

import android.content.Context;

import pelbevel.mu.utils.ConstantUrl;

public class GetProjectRequest extends BaseRequest {
    public static int REQUESTCODE = 25;

    public GetProjectRequest(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        this.url = ConstantUrl.getInstance().GETPROJECT;
    }
}
