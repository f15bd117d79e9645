/*
 * Wraps one GetShareMessageByUniqueKeyRequest. Callers add parameters with setKeyAndValue and then
 * call send, which passes this model to the request as its callback so the reply reaches
 * processJson. A successful reply is handed on unparsed, as the raw JSON string, to the listener
 * registered with setOnSuceessListener.
 */
package pelbevel.mu.netmodel;

import android.content.Context;

import pelbevel.mu.NetRequest.GetShareMessageByUniqueKeyRequest;
import pelbevel.mu.listener.OnSuceessListener;
import pelbevel.mu.model.BaseModel;

/**
 * 根据uniqueKey获取分享信息的接口
 */

public class GetShareMessageByUniqueKeyMode extends BaseModel {
    GetShareMessageByUniqueKeyRequest getShareMessageByUniqueKeyRequest;
    /**
     * Optional; while it is null, a successful reply is dropped.
     */
    OnSuceessListener onSuceessListener;

    public void setOnSuceessListener(OnSuceessListener onSuceessListener) {
        this.onSuceessListener = onSuceessListener;
    }

    Context mContext;

    public GetShareMessageByUniqueKeyMode(Context context) {
        super(context);
        this.mContext = context;
        getShareMessageByUniqueKeyRequest = new GetShareMessageByUniqueKeyRequest(context);
    }

    public void setKeyAndValue(String key, String value) {
        getShareMessageByUniqueKeyRequest.setKeyandValue(key, value);
    }

    public void send() {
        getShareMessageByUniqueKeyRequest.send(this);
    }

    @Override
    protected void processJson(String json) {
        if (onSuceessListener != null) {
            onSuceessListener.onSuccess(json);
        }
    }

    @Override
    protected void processErrorJson(String json) {

    }
}
