/*
 * Searches for users through SearchUserRequest and passes a successful reply, as raw JSON, to the
 * listener set with setOnSuceessListener. Search parameters are added with setKeyAndValue before
 * send dispatches the request with this model as the callback.
 */
package pelbevel.mu.netmodel;

import android.content.Context;

import pelbevel.mu.NetRequest.SearchUserRequest;
import pelbevel.mu.listener.OnSuceessListener;
import pelbevel.mu.model.BaseModel;

/**
 * 查找用户的实体对象
 */

public class SearchUserMode extends BaseModel {
    Context mContext;
    OnSuceessListener onSuceessListener;

    public void setOnSuceessListener(OnSuceessListener onSuceessListener) {
        this.onSuceessListener = onSuceessListener;
    }
    SearchUserRequest searchUserRequest;
    public SearchUserMode(Context context) {
        super(context);
        this.mContext=context;
        searchUserRequest=new SearchUserRequest(context);
    }

    public void setKeyAndValue(String key, String value) {
        searchUserRequest.setKeyandValue(key, value);
    }

    public void send() {
        // This is set on every send rather than once in the constructor, so the flag is false at
        // dispatch whatever was done to the request earlier.
        searchUserRequest.setmPost(false);
        searchUserRequest.send(this);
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
