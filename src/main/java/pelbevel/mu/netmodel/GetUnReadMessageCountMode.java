/*
 * Requests the unread message count through GetUnReadMessageRequest and hands a successful reply,
 * as raw JSON, to an optional listener. Parameters must be set with setKeyAndValue before send,
 * because send passes this model to the request as the callback that receives the reply.
 */
package pelbevel.mu.netmodel;

import android.content.Context;

import pelbevel.mu.NetRequest.GetUnReadMessageRequest;
import pelbevel.mu.listener.OnSuceessListener;
import pelbevel.mu.model.BaseModel;

/**
 * 获取未读消息数量的实体对象
 */
public class GetUnReadMessageCountMode extends BaseModel {
    GetUnReadMessageRequest getUnReadMessageRequest;
    /**
     * May stay null; successful replies are then ignored.
     */
    OnSuceessListener onSuceessListener;

    public void setOnSuceessListener(OnSuceessListener onSuceessListener) {
        this.onSuceessListener = onSuceessListener;
    }

    Context mContext;

    public GetUnReadMessageCountMode(Context context) {
        super(context);
        this.mContext = context;
        getUnReadMessageRequest = new GetUnReadMessageRequest(context);
    }

    public void setKeyAndValue(String key, String value) {
        getUnReadMessageRequest.setKeyandValue(key, value);
    }

    public void send() {
        getUnReadMessageRequest.send(this);
    }

    @Override
    protected void processJson(String json) {
        if (onSuceessListener != null){
            onSuceessListener.onSuccess(json);
        }
    }

    @Override
    protected void processErrorJson(String json) {

    }
}
