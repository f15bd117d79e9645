/*
 * BaseRequest aimed at ConstantUrl's COLLECTPROJECT url, set in the constructor before any send;
 * its static REQUESTCODE is 24.
 */
package pelbevel.mu.NetRequest;

import android.content.Context;

import pelbevel.mu.utils.ConstantUrl;

public class CollectProjectRequest extends BaseRequest {
    public static int REQUESTCODE = 24;

    public CollectProjectRequest(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        this.url = ConstantUrl.getInstance().COLLECTPROJECT;
    }
}
