/*
 * Sends changed profile fields as form pairs and ignores the reply. With both callbacks empty, a
 * failed update is not reported, so a caller's local copy can differ from the server's.
 */
package pelbevel.mu.netmodel;

import android.content.Context;

import pelbevel.mu.NetRequest.UpdateUserInfoRequest;
import pelbevel.mu.model.BaseModel;

/**
 * 修改用户信息的模型. Callers update their local copy themselves, so the reply is not read.
 */
public class UpdateUserInfoModel extends BaseModel {
    UpdateUserInfoRequest updateUserInfoRequest;
    Context mContext;

    public UpdateUserInfoModel(Context context) {
        super(context);
        this.mContext = context;
        updateUserInfoRequest = new UpdateUserInfoRequest(context);
    }

    /**
     * Call this once for each changed field, all before send().
     */
    public void setKeyAndValue(String key, String value) {
        updateUserInfoRequest.setKeyandValue(key, value);
    }

    public void send() {
        updateUserInfoRequest.send(this);
    }

    @Override
    protected void processJson(String json) {

    }

    @Override
    protected void processErrorJson(String json) {

    }
}
