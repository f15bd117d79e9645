/*
 * Wraps ShareByResourceIdRequest. A caller sets the request's form pairs with setKeyAndValue, sets
 * a listener if it wants the reply, and then calls send(). send passes this model to the request,
 * so the reply comes back through the processJson and processErrorJson overrides.
 */
package pelbevel.mu.netmodel;

import android.content.Context;

import pelbevel.mu.NetRequest.ShareByResourceIdRequest;
import pelbevel.mu.listener.OnSuceessListener;
import pelbevel.mu.model.BaseModel;

/**
 * 按资源 id 分享. The raw reply goes to the listener; errors are dropped.
 */
public class ShareByResourceIdMode extends BaseModel {
    ShareByResourceIdRequest shareByResourceIdRequest;
    Context mContext;
    OnSuceessListener onSuceessListener;

    public ShareByResourceIdMode(Context context) {
        super(context);
        this.mContext = context;
        shareByResourceIdRequest = new ShareByResourceIdRequest(context);
    }

    /**
     * Set this before send(); a reply that arrives while the listener is null is dropped.
     */
    public void setOnSuceessListener(OnSuceessListener onSuceessListener) {
        this.onSuceessListener = onSuceessListener;
    }

    public void setKeyAndValue(String key, String value) {
        shareByResourceIdRequest.setKeyandValue(key, value);
    }

    /**
     * The request was made once in the constructor, so every pair set on this instance goes into
     * it.
     */
    public void send() {
        shareByResourceIdRequest.send(this);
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
