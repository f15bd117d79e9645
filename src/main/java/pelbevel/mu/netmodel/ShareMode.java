/*
 * Wraps ShareRequest for sending a share with both text pairs and files. A caller chains the
 * setters and then calls send(). The reply comes back through processJson to the optional
 * listener, and error replies are ignored.
 */
package pelbevel.mu.netmodel;

import android.content.Context;

import java.io.File;

import pelbevel.mu.NetRequest.ShareRequest;
import pelbevel.mu.listener.OnSuceessListener;
import pelbevel.mu.model.BaseModel;

/**
 * 分享编程项目. The raw reply goes to the listener; errors are dropped.
 */
public class ShareMode extends BaseModel {
    ShareRequest shareRequest;
    Context mContext;
    OnSuceessListener onSuceessListener;

    public ShareMode(Context context) {
        super(context);
        this.mContext = context;
        shareRequest = new ShareRequest(context);
    }

    public void setOnSuceessListener(OnSuceessListener onSuceessListener) {
        this.onSuceessListener = onSuceessListener;
    }

    /**
     * Returns this so calls can chain, e.g. mode.setKeyAndValue(k, v).setKeyandValue(k2,
     * file).send(); note that the two setter names differ in case.
     */
    public ShareMode setKeyAndValue(String key, String value) {
        shareRequest.setKeyandValue(key, value);
        return this;
    }

    /**
     * Adds a file part to the same request that holds the text pairs.
     */
    public ShareMode setKeyandValue(String key, File file) {
        shareRequest.setKeyandValue(key, file);
        return this;
    }

    /**
     * Call this after all pairs and files are set, since it hands the request off with this model
     * as the receiver of the reply.
     */
    public void send() {
        shareRequest.send(this);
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
