/*
 * Uploads a new head portrait through ChangeHeadPortraitRequest and shows the returned image in an
 * ImageView. Callers set text or File parameters, register the target view with setmIvHead, then
 * call send. processJson parses the reply as HeadPortaitLinkBean and loads its link with Picasso
 * into that view. Any exception while parsing or loading, and any error reply, shows the same
 * edit-failed toast.
 */
package pelbevel.mu.netmodel;

import android.content.Context;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.io.File;

import pelbevel.mu.NetRequest.ChangeHeadPortraitRequest;
import pelbevel.mu.R;
import pelbevel.mu.bean.HeadPortaitLinkBean;
import pelbevel.mu.utils.LogUtils;
import pelbevel.mu.utils.ToastUtil;

public class ChangeHeadPortraitModel extends ParamaterBaseModel{
    ChangeHeadPortraitRequest mRequest;
    Context mContext;
    ImageView mIvHead;
    public ChangeHeadPortraitModel(Context context) {
        super(context);
        this.mContext = context;
        mRequest = new ChangeHeadPortraitRequest(mContext);
    }

    @Override
    public void setKeyAndValue (String key,String value){
        mRequest.setKeyandValue(key, value);
    }

    /**
     * The File overload lets the picture itself be attached to the request next to the string
     * parameters.
     */
    public void setKeyAndValue (String key,File value){
        mRequest.setKeyandValue(key, value);
    }

    /**
     * Must be set before the reply arrives, since processJson loads the new picture into this
     * view.
     */
    public void setmIvHead(ImageView ivHead) {
        mIvHead = ivHead;
    }
    @Override
    public void send (){
        mRequest.send(this);
    }

    @Override
    protected void processJson(String json) {
        LogUtils.d("获得服务器中返回的数据"+json);
        try {

            HeadPortaitLinkBean bean =new Gson().fromJson(json,HeadPortaitLinkBean.class);
            // In Picasso, centerCrop only works together with resize, so the picture is scaled to
            // fill a 300 by 300 pixel box and trimmed to it.
            Picasso.with(mContext).load(bean.getData().getHeadPortraitLink()).centerCrop().resize(300, 300).into(mIvHead);

        }catch(Exception e){
            ToastUtil.showShort(mContext, R.string.faileedtoedit);
        }

    }

    @Override
    protected void processErrorJson(String json) {
        ToastUtil.showShort(mContext,R.string.faileedtoedit);
    }
}
