/*
 * Registers an account by phone number through RegisterByPhoneRequest. Callers set each form field
 * with setKeyAndValue, register a listener, and then call send. The model is the request's
 * callback and passes a successful reply to the listener as the raw JSON string, leaving parsing
 * and result checks to the listener.
 */
package pelbevel.mu.netmodel;

import android.content.Context;

import pelbevel.mu.NetRequest.RegisterByPhoneRequest;
import pelbevel.mu.listener.OnSuceessListener;
import pelbevel.mu.model.BaseModel;

/**
 * 使用手机号码进行注册的实体对象
 */

public class RegisterByPhoneMode extends BaseModel {
    Context mContext;
    OnSuceessListener onSuceessListener;

    public void setOnSuceessListener(OnSuceessListener onSuceessListener) {
        this.onSuceessListener = onSuceessListener;
    }

    RegisterByPhoneRequest registerByPhoneRequest;

    public RegisterByPhoneMode(Context context) {
        super(context);
        this.mContext = context;
        registerByPhoneRequest = new RegisterByPhoneRequest(context);
    }

    public void setKeyAndValue(String key, String value) {
        registerByPhoneRequest.setKeyandValue(key, value);
    }

    public void send() {
        registerByPhoneRequest.send(this);
    }

    @Override
    protected void processJson(String json) {
        if (onSuceessListener != null) { //有接口的话才调用
            onSuceessListener.onSuccess(json);
        }
    }

    @Override
    protected void processErrorJson(String json) {
    }
}
