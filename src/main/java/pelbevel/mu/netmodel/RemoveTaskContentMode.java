/*
 * Removes a comment on task content through RemoveContentCommentRequest. Parameters are added with
 * setKeyAndValue before send, which hands this model to the request as the callback. A successful
 * reply is passed unparsed to the optional listener; if none is registered, the reply is ignored.
 */
package pelbevel.mu.netmodel;

import android.content.Context;

import pelbevel.mu.NetRequest.RemoveContentCommentRequest;
import pelbevel.mu.listener.OnSuceessListener;
import pelbevel.mu.model.BaseModel;

/**
 * 移除任务内容评论的接口
 */

public class RemoveTaskContentMode extends BaseModel{
    RemoveContentCommentRequest mRemoveContentCommentRequest;
    Context mContext;
    OnSuceessListener onSuceessListener;

    public void setOnSuceessListener(OnSuceessListener onSuceessListener) {
        this.onSuceessListener = onSuceessListener;
    }
    public RemoveTaskContentMode(Context context) {
        super(context);
        this.mContext = context;
        mRemoveContentCommentRequest = new RemoveContentCommentRequest(context);
    }

    public void setKeyAndValue(String key, String value) {
        mRemoveContentCommentRequest.setKeyandValue(key, value);
    }
    public void send() {
        mRemoveContentCommentRequest.send(this);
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
