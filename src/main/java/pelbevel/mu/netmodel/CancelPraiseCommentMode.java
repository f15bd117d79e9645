/*
 * Wraps a CancelPraiseCommentRequest: callers add parameters with setKeyAndValue, then call send,
 * which hands this model to the request as the receiver of the reply. Both processJson and
 * processErrorJson are empty, so success and failure are both dropped without feedback.
 */
package pelbevel.mu.netmodel;

import android.content.Context;

import pelbevel.mu.NetRequest.CancelPraiseCommentRequest;
import pelbevel.mu.model.BaseModel;

public class CancelPraiseCommentMode extends BaseModel {
    CancelPraiseCommentRequest cancelPraiseCommentRequest;
    Context mContext;
    public CancelPraiseCommentMode(Context context) {
        super(context);
        this.mContext =context;
        cancelPraiseCommentRequest = new CancelPraiseCommentRequest(context);

    }


    public void setKeyAndValue(String key,String value){
        cancelPraiseCommentRequest.setKeyandValue(key, value);
    }
    public void send() {
        cancelPraiseCommentRequest.send(this);
    }



    @Override
    protected void processJson(String json) {

    }

    @Override
    protected void processErrorJson(String json) {

    }
}
