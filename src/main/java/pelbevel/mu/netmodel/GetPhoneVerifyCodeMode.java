/*
 * Sends a GetPhoneVerifyCodeRequest built from key/value parameters and forwards the raw JSON
 * reply to an optional OnSuceessListener without parsing it. The listener and parameters must be
 * set before send. With no listener the reply is discarded, and the empty error handler means
 * failures give no feedback.
 */
package pelbevel.mu.netmodel;

import android.content.Context;

import pelbevel.mu.NetRequest.GetPhoneVerifyCodeRequest;
import pelbevel.mu.listener.OnSuceessListener;
import pelbevel.mu.model.BaseModel;

public class GetPhoneVerifyCodeMode extends BaseModel {
    GetPhoneVerifyCodeRequest getPhoneVerifyCodeRequest;
    Context mContext;

    public void setOnSuceessListener(OnSuceessListener onSuceessListener) {
        this.onSuceessListener = onSuceessListener;
    }

    OnSuceessListener onSuceessListener;
    public GetPhoneVerifyCodeMode(Context context) {
        super(context);
        this.mContext =context;
        getPhoneVerifyCodeRequest = new GetPhoneVerifyCodeRequest(context);

    }



    public void setKeyAndValue(String key,String value){
        getPhoneVerifyCodeRequest.setKeyandValue(key, value);
    }
    public void send() {
        getPhoneVerifyCodeRequest.send(this);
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
