/*
 * Binds a BaseRequest to ConstantUrl's REMOVEROJECT address, spelled as it stands, to delete a
 * project under request code 32.
 */
package pelbevel.mu.NetRequest;

import android.content.Context;

import pelbevel.mu.utils.ConstantUrl;

/**
 * Describe: 删除项目请求
 */
public class RemoveProjectRequest extends BaseRequest {

    public static int REQUESTCODE = 32;

    public RemoveProjectRequest(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        this.url = ConstantUrl.getInstance().REMOVEROJECT;
    }
}
