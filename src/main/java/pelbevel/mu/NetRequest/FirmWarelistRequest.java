/*
 * BaseRequest aimed at ConstantUrl's FIRMWARELIST url, set in the constructor before any send; its
 * static REQUESTCODE is 56.
 */
package pelbevel.mu.NetRequest;

import android.content.Context;

import pelbevel.mu.utils.ConstantUrl;

public class FirmWarelistRequest extends BaseRequest {
    public static int REQUESTCODE = 56;

    public FirmWarelistRequest(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        this.url = ConstantUrl.getInstance().FIRMWARELIST;
    }
}
