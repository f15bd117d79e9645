/*
 * BaseRequest aimed at ConstantUrl's GETSOUND url, set in the constructor before any send; its
 * static REQUESTCODE is 17.
 */
package pelbevel.mu.NetRequest;

import android.content.Context;

import pelbevel.mu.utils.ConstantUrl;

public class GetSoundRequest extends BaseRequest {
    public static int REQUESTCODE = 17;

    public GetSoundRequest(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        this.url = ConstantUrl.getInstance().GETSOUND;
    }
}
