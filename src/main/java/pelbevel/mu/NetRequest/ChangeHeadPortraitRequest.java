/*
 * BaseRequest aimed at ConstantUrl's CHANGEHEADPORTRAIT url, set in the constructor before any
 * send; its static REQUESTCODE is 14.
 */
package pelbevel.mu.NetRequest;

import android.content.Context;

import pelbevel.mu.utils.ConstantUrl;

public class ChangeHeadPortraitRequest extends BaseRequest {
    public static int REQUESTCODE = 14;

    public ChangeHeadPortraitRequest(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        this.url = ConstantUrl.getInstance().CHANGEHEADPORTRAIT;
    }
}
