/*
 * Loads the comment list for an activity and pushes it into an EventCommentAdapter. Parameters go
 * into the request through setKeyAndValue, and send issues it with this model as the callback.
 * processJson parses the reply with Gson and replaces the adapter's list. clean swaps in a new
 * request, discarding every parameter set so far, and empties the adapter's current list.
 */
package pelbevel.mu.netmodel;

import android.content.Context;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import pelbevel.mu.NetRequest.GetTaskCommentListRequest;
import pelbevel.mu.adapter.EventCommentAdapter;
import pelbevel.mu.bean.EventCommentBean;
import pelbevel.mu.model.BaseModel;
import pelbevel.mu.utils.LogUtils;

/**
 * 获取活动评论列表的模型
 */

public class GetTaskCommentListMode extends BaseModel {
    GetTaskCommentListRequest mRequest;
    Context mContext;

    public GetTaskCommentListMode(Context context) {
        super(context);
        this.mContext = context;
        mRequest = new GetTaskCommentListRequest(mContext);
    }

    public void setKeyAndValue(String key, String value) {
        mRequest.setKeyandValue(key, value);
    }

    public void send() {
        mRequest.setmPost(false);
        mRequest.send(this);
    }

    public void resend() {
        mRequest.reSend(this);
    }

    EventCommentBean eventCommentBean;

    @Override
    protected void processJson(String json) {
        LogUtils.d("獲得成功的評論的數據" + json);
        eventCommentBean = new Gson().fromJson(json, EventCommentBean.class);
        // A fresh list is built on every reply, so a resend replaces the shown comments rather
        // than appending to them; the top-five praised comments come first, then the ordinary
        // ones.
        mCommetList = new ArrayList<>();
        //top5评论
        mCommetList.addAll(eventCommentBean.getData().getResult().getTop5PraiseComment());
        //普通评论
        mCommetList.addAll(eventCommentBean.getData().getResult().getCommentList());
        // setAdapter must have been called before any reply arrives, because mAdapter is used here
        // without a check.
        mAdapter.setmList(mCommetList);

    }

    EventCommentAdapter mAdapter;
    List<EventCommentBean.DataBean.ResultBean.CommentBean> mCommetList;

    public void setAdapter(EventCommentAdapter adapter) {
        this.mAdapter = adapter;
    }

    public void clean() {
        mRequest = new GetTaskCommentListRequest(mContext);
        if (mAdapter.getmList() != null) {
            mAdapter.getmList().clear();
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void processErrorJson(String json) {

    }
}
