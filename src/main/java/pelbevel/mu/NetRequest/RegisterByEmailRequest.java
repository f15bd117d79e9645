/*
 * Binds a BaseRequest to ConstantUrl's REGISETRBYEMAIL address, spelled as it stands, for email
 * registration under request code 31.
 */
package pelbevel.mu.NetRequest;

import android.content.Context;

import pelbevel.mu.utils.ConstantUrl;

/**
 * Describe: 邮箱注册
 */
public class RegisterByEmailRequest extends BaseRequest {
    public static int REQUESTCODE = 31;

    public RegisterByEmailRequest(Context mContext) {
        super(mContext);
        this.url = ConstantUrl.getInstance().REGISETRBYEMAIL;
        this.mContext = mContext;
    }
}
