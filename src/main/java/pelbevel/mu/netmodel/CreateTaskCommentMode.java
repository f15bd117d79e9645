/*
 * Parameters go through setKeyAndValue into a CreateTaskCommentRequest, and send or resend hands
 * this model to the request as the reply receiver. processJson reads the reply as GeneralMode.
 * Code 0 triggers the list refresh 100 ms later. Code 501 shows the invalid-token toast and starts
 * LoginActivity. Other codes give the user no feedback, and error replies are ignored.
 */
package pelbevel.mu.netmodel;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.google.gson.Gson;

import pelbevel.mu.NetRequest.CreateTaskCommentRequest;
import pelbevel.mu.R;
import pelbevel.mu.bean.GeneralMode;
import pelbevel.mu.model.BaseModel;
import pelbevel.mu.ui.activity.LoginActivity;
import pelbevel.mu.utils.ToastUtil;

/**
 * Posts a comment on a task. On success it refreshes the GetTaskCommentListMode registered with
 * setGetTaskCommentListMode.
 */
public class CreateTaskCommentMode extends BaseModel {
    CreateTaskCommentRequest mRequest;
    Context mContext;
    private GetTaskCommentListMode getTaskCommentListMode;
    GetContentCommentListMode getContentCommentListMode;
    private int contentId;

    public CreateTaskCommentMode(Context context) {
        super(context);
        this.mContext = context;
        mRequest = new CreateTaskCommentRequest(mContext);
    }

    public void setKeyAndValue (String key,String value){
        mRequest.setKeyandValue(key, value);
    }

    public void send (){
        mRequest.send(this);
    }

    public void resend(){
        mRequest.reSend(this);
    }



    @Override
    protected void processJson(String json) {
        final GeneralMode mode = new Gson().fromJson(json,GeneralMode.class);
        // Each branch parses the string code again, so the code must be a numeric string.
        if(Integer.parseInt(mode.getCode())==0){
            // The refresh is posted to the current thread's Looper after 100 ms and does nothing
            // while no list model is registered.
            new Handler().postDelayed(new Runnable(){
                @Override
                public void run() {
                    if(getTaskCommentListMode!=null)
                        getTaskCommentListMode.resend();

                }
            },100);

        }else  if(Integer.parseInt(mode.getCode())==501){
            ToastUtil.showShort(mContext, R.string.tokeninvalidte);
            Intent intent =new Intent();
            intent.setClass(mContext, LoginActivity.class);
            mContext.startActivity(intent);
        }


    }

    @Override
    protected void processErrorJson(String json) {

    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    /**
     * Registers the list that is refreshed on success. While it is null, a successful post
     * refreshes nothing.
     */
    public void setGetTaskCommentListMode(GetTaskCommentListMode getTaskCommentListMode) {
        this.getTaskCommentListMode = getTaskCommentListMode;
    }
}
