/*
 * BaseRequest aimed at ConstantUrl's CREATEPROJECT url, set in the constructor before any send;
 * its static REQUESTCODE is 22.
 */
package pelbevel.mu.NetRequest;

import android.content.Context;

import pelbevel.mu.utils.ConstantUrl;

public class CreateProjectRequest extends BaseRequest {
    public static int REQUESTCODE = 22;

    public CreateProjectRequest(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        this.url = ConstantUrl.getInstance().CREATEPROJECT;
    }
}
