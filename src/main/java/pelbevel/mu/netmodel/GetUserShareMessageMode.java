/*
 * Requests a user's share information through GetUserShareMessageRequest and forwards a successful
 * reply, unparsed, to an optional listener. The mPost flag is cleared once in the constructor, so
 * every send from one instance goes out with that same setting.
 */
package pelbevel.mu.netmodel;

import android.content.Context;

import pelbevel.mu.NetRequest.GetUserShareMessageRequest;
import pelbevel.mu.listener.OnSuceessListener;
import pelbevel.mu.model.BaseModel;

/**
 * 获取用户的分享信息
 */

public class GetUserShareMessageMode extends BaseModel {
    GetUserShareMessageRequest getUserShareMessageRequest;
    Context mContext;
    /**
     * While null, successful replies are discarded.
     */
    OnSuceessListener onSuceessListener;

    public GetUserShareMessageMode(Context context) {
        super(context);
        this.mContext = context;
        getUserShareMessageRequest = new GetUserShareMessageRequest(context);
        getUserShareMessageRequest.setmPost(false);
    }

    public void setOnSuceessListener(OnSuceessListener onSuceessListener) {
        this.onSuceessListener = onSuceessListener;
    }

    public void setKeyAndValue(String key, String value) {
        getUserShareMessageRequest.setKeyandValue(key, value);
    }

    public void send() {
        // The model itself is the callback, so the reply arrives in processJson.
        getUserShareMessageRequest.send(this);
    }

    @Override
    protected void processJson(String json) {
        if (onSuceessListener != null) //有接口的话才调用
        onSuceessListener.onSuccess(json);
    }

    @Override
    protected void processErrorJson(String json) {

    }
}
