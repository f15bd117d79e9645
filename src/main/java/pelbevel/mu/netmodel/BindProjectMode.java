/*
 * Collects key/value parameters into a BindProjectRequest and sends it, with this model as the
 * receiver of the reply. Both reply handlers are empty, so the caller gets no result or error back
 * from the bind.
 */
package pelbevel.mu.netmodel;

import android.content.Context;

import pelbevel.mu.NetRequest.BindProjectRequest;
import pelbevel.mu.model.BaseModel;

public class BindProjectMode extends BaseModel {
    BindProjectRequest bindProjectRequest;
    Context mContext;
    public BindProjectMode(Context context) {
        super(context);
        this.mContext =context;
        bindProjectRequest = new BindProjectRequest(context);

    }


    public void setKeyAndValue(String key,String value){
        bindProjectRequest.setKeyandValue(key, value);
    }
    public void send() {
        bindProjectRequest.send(this);
    }



    @Override
    protected void processJson(String json) {
        
    }

    @Override
    protected void processErrorJson(String json) {

    }
}
