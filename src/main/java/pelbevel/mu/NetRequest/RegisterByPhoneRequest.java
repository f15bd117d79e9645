/*
 * Binds a BaseRequest to ConstantUrl's REGISTERBYPHONE address, and this class declares no
 * REQUESTCODE field of its own.
 */
package pelbevel.mu.NetRequest;

import android.content.Context;

import pelbevel.mu.utils.ConstantUrl;

public class RegisterByPhoneRequest extends BaseRequest {


    public RegisterByPhoneRequest(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        this.url = ConstantUrl.getInstance().REGISTERBYPHONE;
    }
}
