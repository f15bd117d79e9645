/*
 * BaseRequest aimed at ConstantUrl's CREATESOUND url, set in the constructor before any send; its
 * static REQUESTCODE is 18.
 */
package pelbevel.mu.NetRequest;

import android.content.Context;

import pelbevel.mu.utils.ConstantUrl;

public class CreateSoundRequest extends BaseRequest {
    public static int REQUESTCODE = 18;

    public CreateSoundRequest(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        this.url = ConstantUrl.getInstance().CREATESOUND;
    }
}
