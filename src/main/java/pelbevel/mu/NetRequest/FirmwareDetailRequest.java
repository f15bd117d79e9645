/*
 * BaseRequest aimed at ConstantUrl's FIRMWAREDETAIL url, set in the constructor before any send;
 * its static REQUESTCODE is 58.
 */
package pelbevel.mu.NetRequest;

import android.content.Context;

import pelbevel.mu.utils.ConstantUrl;

public class FirmwareDetailRequest extends BaseRequest {
    public static int REQUESTCODE = 58;

    public FirmwareDetailRequest(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        this.url = ConstantUrl.getInstance().FIRMWAREDETAIL;
    }
}
