/*
 * Sends a GetFollowUserRequest built from key/value parameters and passes the raw JSON reply to an
 * optional OnSuceessListener without parsing it. Register the listener and set parameters before
 * calling send. With no listener the reply is dropped, and error replies are ignored in every
 * case.
 */
package pelbevel.mu.netmodel;

import android.content.Context;

import pelbevel.mu.NetRequest.GetFollowUserRequest;
import pelbevel.mu.listener.OnSuceessListener;
import pelbevel.mu.model.BaseModel;

public class GetFollowerUserMode extends BaseModel {
    GetFollowUserRequest getFollowUserRequest;
    Context mContext;

    public void setOnSuceessListener(OnSuceessListener onSuceessListener) {
        this.onSuceessListener = onSuceessListener;
    }

    OnSuceessListener onSuceessListener;
    public GetFollowerUserMode(Context context) {
        super(context);
        this.mContext =context;
        getFollowUserRequest = new GetFollowUserRequest(context);

    }


    public void setKeyAndValue(String key,String value){
        getFollowUserRequest.setKeyandValue(key, value);
    }
    public void send() {
        getFollowUserRequest.send(this);
    }



    @Override
    protected void processJson(String json) {
        if(onSuceessListener!=null){
            onSuceessListener.onSuccess(json);
        }



    }

    @Override
    protected void processErrorJson(String json) {

    }
}
