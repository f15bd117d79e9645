/*
 * BaseRequest aimed at ConstantUrl's GETCONTENTLIST url, set in the constructor before any send;
 * its static REQUESTCODE is 40.
 */
package pelbevel.mu.NetRequest;

import android.content.Context;

import pelbevel.mu.utils.ConstantUrl;

public class GetContentListRequest extends BaseRequest {
    public static int REQUESTCODE = 40;

    public GetContentListRequest(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        this.url = ConstantUrl.getInstance().GETCONTENTLIST;
    }
}
