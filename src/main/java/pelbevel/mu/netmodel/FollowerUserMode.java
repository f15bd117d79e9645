/*
 * Sends a FollowUserRequest built from key/value parameters and hands the raw, unparsed JSON reply
 * to an optional OnSuceessListener. Callers register the listener and set parameters before
 * calling send. Without a listener the reply is dropped, and error replies are ignored in every
 * case.
 */
package pelbevel.mu.netmodel;

import android.content.Context;

import pelbevel.mu.NetRequest.FollowUserRequest;
import pelbevel.mu.listener.OnSuceessListener;
import pelbevel.mu.model.BaseModel;

public class FollowerUserMode extends BaseModel {
    FollowUserRequest followUserRequest;
    Context mContext;

    public void setOnSuceessListener(OnSuceessListener onSuceessListener) {
        this.onSuceessListener = onSuceessListener;
    }

    OnSuceessListener onSuceessListener;
    public FollowerUserMode(Context context) {
        super(context);
        this.mContext =context;
        followUserRequest = new FollowUserRequest(context);

    }


    public void setKeyAndValue(String key,String value){
        followUserRequest.setKeyandValue(key, value);
    }
    public void send() {
        followUserRequest.send(this);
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
