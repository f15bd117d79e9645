/*
 * Wraps a TaskCancelPraiseCommentRequest: callers add parameters with setKeyAndValue, then call
 * send, which hands this model to the request as the receiver of the reply. Both reply handlers
 * are empty, so neither success nor failure reaches the caller.
 */
package pelbevel.mu.netmodel;

import android.content.Context;

import pelbevel.mu.NetRequest.TaskCancelPraiseCommentRequest;
import pelbevel.mu.model.BaseModel;

public class CancelTaskPraiseCommentMode extends BaseModel {
    TaskCancelPraiseCommentRequest praiseCommentRequest;
    Context mContext;
    public CancelTaskPraiseCommentMode(Context context) {
        super(context);
        this.mContext =context;
        praiseCommentRequest = new TaskCancelPraiseCommentRequest(context);

    }


    public void setKeyAndValue(String key,String value){
        praiseCommentRequest.setKeyandValue(key, value);
    }
    public void send() {
        praiseCommentRequest.send(this);
    }



    @Override
    protected void processJson(String json) {

    }

    @Override
    protected void processErrorJson(String json) {

    }
}
