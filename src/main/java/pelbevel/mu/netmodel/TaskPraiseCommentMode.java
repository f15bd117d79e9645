/*
 * Sends a praise for a task comment and ignores the outcome: both reply callbacks are empty and
 * there is no listener, so a caller gets no sign of success or failure.
 */
package pelbevel.mu.netmodel;

import android.content.Context;

import pelbevel.mu.NetRequest.TaskPraiseCommentRequest;
import pelbevel.mu.model.BaseModel;

/**
 * 点赞任务评论的模型
 */
public class TaskPraiseCommentMode extends BaseModel {
    TaskPraiseCommentRequest taskPraiseCommentRequest;
    Context mContext;

    public TaskPraiseCommentMode(Context context) {
        super(context);
        this.mContext = context;
        taskPraiseCommentRequest = new TaskPraiseCommentRequest(context);
    }

    /**
     * Each call adds one form pair to the request made in the constructor; set them all before
     * send().
     */
    public void setKeyAndValue(String key, String value) {
        taskPraiseCommentRequest.setKeyandValue(key, value);
    }

    public void send() {
        taskPraiseCommentRequest.send(this);
    }

    @Override
    protected void processJson(String json) {

    }

    @Override
    protected void processErrorJson(String json) {

    }
}
