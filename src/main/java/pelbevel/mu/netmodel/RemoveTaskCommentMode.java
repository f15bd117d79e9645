/*
 * Deletes a comment on an activity board by sending RemoveTaskComment with the parameters given
 * through setKeyAndValue. send passes this model as the callback, and a successful reply is
 * forwarded as raw JSON to the listener if one was set. Without a listener the reply is dropped.
 */
package pelbevel.mu.netmodel;

import android.content.Context;

import pelbevel.mu.NetRequest.RemoveTaskComment;
import pelbevel.mu.listener.OnSuceessListener;
import pelbevel.mu.model.BaseModel;

/**
 * 移除活动板评论的实体对象
 */

public class RemoveTaskCommentMode extends BaseModel {
    RemoveTaskComment removeTaskComment;
    Context mContext;
    OnSuceessListener onSuceessListener;

    public void setOnSuceessListener(OnSuceessListener onSuceessListener) {
        this.onSuceessListener = onSuceessListener;
    }

    public RemoveTaskCommentMode(Context context) {
        super(context);
        this.mContext = context;
        removeTaskComment = new RemoveTaskComment(context);
    }

    public void setKeyAndValue(String key, String value) {
        removeTaskComment.setKeyandValue(key, value);
    }

    public void send() {
        removeTaskComment.send(this);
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
