/*
 * Binds a BaseRequest to ConstantUrl's UPDATETASKSTATUS address, which changes the status of a
 * single task, under request code 36.
 */
package pelbevel.mu.NetRequest;

import android.content.Context;

import pelbevel.mu.utils.ConstantUrl;

/**
 * Describe: 修改某一个任务的状态
 */
public class UpdateTaskStatusRequest extends BaseRequest {

    public static int REQUESTCODE = 36;

    public UpdateTaskStatusRequest(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        this.url = ConstantUrl.getInstance().UPDATETASKSTATUS;
    }
}
