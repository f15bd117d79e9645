/*
 * Sends the same GetUnReadMessageRequest type that GetUnReadMessageCountMode uses. Parameters are
 * added with setKeyAndValue and must be in place before send, which passes this model to the
 * request as its callback.
 */
package pelbevel.mu.netmodel;

import android.content.Context;

import pelbevel.mu.NetRequest.GetUnReadMessageRequest;
import pelbevel.mu.model.BaseModel;

/**
 * 获取用户未读消息的数量的数据模型
 */

public class GetUserUnReadMessageMode extends BaseModel {
    GetUnReadMessageRequest getUnReadMessageRequest;
    Context mContext;

    public GetUserUnReadMessageMode(Context context) {
        super(context);
        this.mContext = context;
        getUnReadMessageRequest = new GetUnReadMessageRequest(mContext);
    }

    public void setKeyAndValue(String key, String value) {
        getUnReadMessageRequest.setKeyandValue(key, value);
    }

    public void send() {
        getUnReadMessageRequest.send(this);
    }

    @Override
    protected void processJson(String json) {

    }

    @Override
    protected void processErrorJson(String json) {

    }
}
