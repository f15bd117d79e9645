/*
 * BaseRequest aimed at ConstantUrl's DELETESOUND url, set in the constructor before any send; its
 * static REQUESTCODE is 19.
 */
package pelbevel.mu.NetRequest;

import android.content.Context;

import pelbevel.mu.utils.ConstantUrl;

public class DeleteSoundRequest extends BaseRequest {
    public static int REQUESTCODE = 19;

    public DeleteSoundRequest(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        this.url = ConstantUrl.getInstance().DELETESOUND;
    }
}
