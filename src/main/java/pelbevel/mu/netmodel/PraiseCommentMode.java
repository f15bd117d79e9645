/*
 * Sends a praise request for a comment through PraiseCommentRequest. setKeyAndValue puts each
 * parameter on the request, and send dispatches it with this model as the callback, so parameters
 * must be set first. Replies reach processJson and are not exposed to callers.
 */
package pelbevel.mu.netmodel;

import android.content.Context;

import pelbevel.mu.NetRequest.PraiseCommentRequest;
import pelbevel.mu.model.BaseModel;

/**
 * 点赞评论的模型
 */

public class PraiseCommentMode extends BaseModel {
    PraiseCommentRequest praiseCommentRequest;
    Context mContext;
    public PraiseCommentMode(Context context) {
        super(context);
        this.mContext=context;
        praiseCommentRequest = new PraiseCommentRequest(context);
    }

    public void setKeyAndValue(String key, String value){
        praiseCommentRequest.setKeyandValue(key,value);
    }
    public void send(){
        praiseCommentRequest.send(this);
    }

    @Override
    protected void processJson(String json) {

    }

    @Override
    protected void processErrorJson(String json) {

    }
}
