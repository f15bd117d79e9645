/*
 * Base request listener that sends a response body to the subclass's processJson and an error body
 * to processErrorJson. If either handler throws, the user sees a network-error toast, except for a
 * success body whose parsed code is "501", which is dropped silently.
 */
package pelbevel.mu.model;

import android.content.Context;

import com.google.gson.Gson;
import com.jude.http.RequestListener;

import pelbevel.mu.R;
import pelbevel.mu.bean.GeneralMode;
import pelbevel.mu.utils.LogUtils;
import pelbevel.mu.utils.ToastUtil;

public abstract class  BaseModel implements RequestListener {
    Context mContext;
    public BaseModel(Context context){
        mContext=context;
    }
    @Override
    public void onSuccess(String result) {
        try {
            LogUtils.d("獲得的數據"+result);
            processJson(result);
        }catch (Exception e){
             // Any failure here, such as a body that is not JSON or has no code, falls through to
             // the toast.
             try{
                 Gson gson = new Gson();
                 GeneralMode  generalMode= gson.fromJson(result,GeneralMode.class);
                 if (generalMode.getCode().equals("501")){
                     return;
                 }
            }catch (Exception exception){

            }
             ToastUtil.showShort(mContext,R.string.interneterror);
        }
    }

    protected abstract void processErrorJson(String result);

    protected abstract void processJson( String result);

    @Override
    public void onRequest() {

    }

    @Override
    public void onError(String result) {
       try {
           processErrorJson(result);
       }catch (Exception e){
           ToastUtil.showShort(mContext,R.string.interneterror);
       }
    }
}
