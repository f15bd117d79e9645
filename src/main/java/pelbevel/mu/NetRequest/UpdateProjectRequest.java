/*
 * Binds a BaseRequest to ConstantUrl's UPDATEPROJECT address, which edits a project, and tags the
 * class with request code 21.
 */
package pelbevel.mu.NetRequest;

import android.content.Context;

import pelbevel.mu.utils.ConstantUrl;

/**
 * 修改项目请求
 */
public class UpdateProjectRequest extends BaseRequest {
    public static int REQUESTCODE = 21;

    public UpdateProjectRequest(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        this.url = ConstantUrl.getInstance().UPDATEPROJECT;
    }
}
