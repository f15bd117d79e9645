/*
 * Fetches a content item's comments and feeds them to an EventCommentAdapter. send switches the
 * request away from POST before sending. processJson parses the reply into EventCommentBean,
 * builds a fresh list with the top-five praised comments first and the regular comments after
 * them, and passes it to the adapter set through setAdapter. CreateContentCommentMode calls resend
 * on this model to refresh the list after a new comment.
 */
package pelbevel.mu.netmodel;

import android.content.Context;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import pelbevel.mu.NetRequest.GetContentCommentListRequest;
import pelbevel.mu.adapter.EventCommentAdapter;
import pelbevel.mu.bean.EventCommentBean;
import pelbevel.mu.model.BaseModel;

public class GetContentCommentListMode extends BaseModel {
    GetContentCommentListRequest mRequest;
    Context mContext;
    EventCommentAdapter mAdapter;
    EventCommentBean eventCommentBean;

    public GetContentCommentListMode(Context context) {
        super(context);
        this.mContext = context;
        mRequest = new GetContentCommentListRequest(mContext);
    }

    public void setKeyAndValue (String key,String value){
        mRequest.setKeyandValue(key, value);
    }

    public void send (){
        // Only send sets this flag; resend does not, so it reuses whatever mode the request
        // already has.
        mRequest.setmPost(false);
        mRequest.send(this);
    }

    public void resend(){
        mRequest.reSend(this);
    }

    List<EventCommentBean.DataBean.ResultBean.CommentBean> mCommetList;


    @Override
    protected void processJson(String json) {
        eventCommentBean= new Gson().fromJson(json,EventCommentBean.class);
        // A new list is built on every reply instead of adding to the old one, so a refresh
        // replaces the comments shown.
        mCommetList  =new ArrayList<>();
        mCommetList.addAll(eventCommentBean.getData().getResult().getTop5PraiseComment());
        mCommetList.addAll(eventCommentBean.getData().getResult().getCommentList());
        mAdapter.setmList(mCommetList);

    }

    @Override
    protected void processErrorJson(String json) {

    }

    /**
     * Must be set before any reply arrives, because processJson passes the list to this adapter
     * without a null check.
     */
    public void setAdapter(EventCommentAdapter adapter) {
        mAdapter = adapter;
    }
}
