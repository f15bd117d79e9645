/*
 * Posts a comment on a content item and, on success, refreshes the comment list model registered
 * through setGetContentCommentListModel. processJson parses the reply as GeneralMode and branches
 * on its numeric code. Code 0 schedules the list model's resend after 100 ms. Code 501 shows the
 * invalid-token toast and opens LoginActivity. Any other code is shown as a toast.
 */
package pelbevel.mu.netmodel;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.google.gson.Gson;

import pelbevel.mu.NetRequest.CreateContentCommentRequest;
import pelbevel.mu.R;
import pelbevel.mu.bean.GeneralMode;
import pelbevel.mu.model.BaseModel;
import pelbevel.mu.ui.activity.LoginActivity;
import pelbevel.mu.utils.ToastUtil;

public class CreateContentCommentMode extends BaseModel {
    CreateContentCommentRequest mRequest;
    Context mContext;
    private GetContentCommentListMode getContentCommentListModel;
    GetContentCommentListMode getContentCommentListMode;
    private int contentId;

    public CreateContentCommentMode(Context context) {
        super(context);
        this.mContext = context;
        mRequest = new CreateContentCommentRequest(mContext);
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
        // The code arrives as a string and is parsed to int separately for each comparison, so it
        // must be numeric.
        if(Integer.parseInt(mode.getCode())==0){
            // The refresh is posted 100 ms later to the Looper of the thread that creates this
            // Handler. It is skipped when no list model was registered.
            new Handler().postDelayed(new Runnable(){
                @Override
                public void run() {
                    if(getContentCommentListModel!=null)
                        getContentCommentListModel.resend();

                }
            },100);

        }else  if(Integer.parseInt(mode.getCode())==501){
            ToastUtil.showShort(mContext, R.string.tokeninvalidte);
            Intent intent =new Intent();
            intent.setClass(mContext, LoginActivity.class);
            mContext.startActivity(intent);
        }else{
            // For codes other than 0 and 501, the raw code string itself is the toast text.
            ToastUtil.showShort(mContext, mode.getCode());
        }


    }

    @Override
    protected void processErrorJson(String json) {

    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    /**
     * The model set here is the one refreshed after a successful post. Until it is set, a
     * successful comment leaves the list unchanged.
     */
    public void setGetContentCommentListModel(GetContentCommentListMode getContentCommentListModel) {
        this.getContentCommentListModel = getContentCommentListModel;
    }
}
