/*
 * Shows the user's shared messages in a list and opens the chosen message. onCreate requests one
 * page of up to 100 messages, and the success listener fills the adapter and shows the empty text
 * when the list is empty. A tap opens EventActivity for a message without a robot, or
 * BlockCodingActivity with the message's xml, attachment and robot details, then finishes this
 * screen.
 */
package pelbevel.mu.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;

import pelbevel.mu.R;
import pelbevel.mu.adapter.MessageAdapter;
import pelbevel.mu.bean.ContentBeanSimple;
import pelbevel.mu.bean.MessageBean;
import pelbevel.mu.listener.OnItemClickListener;
import pelbevel.mu.listener.OnSuceessListener;
import pelbevel.mu.netmodel.GetUserShareMessageMode;
import pelbevel.mu.utils.LogUtils;
import pelbevel.mu.view.Divider;

public class MessageActivity extends AppCompatActivity {

    GetUserShareMessageMode getUserShareMessageMode;
    MessageAdapter messageAdapter;

    @Bind(R.id.activity_message_iv_back)
    ImageView mIvBack;

    @Bind(R.id.activity_message_recyclerview)
    RecyclerView recyclerView;

    @Bind(R.id.activity_message_tv_empty)
    TextView mTvEmpty;  //没消息

    Context mContext;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen flags are set before setContentView inflates the layout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_message);
        ButterKnife.bind(this);

        mContext = this;
        getUserShareMessageMode = new GetUserShareMessageMode(this);

        // A single request for page 1 of up to 100 messages; no further pages are requested.
        getUserShareMessageMode.setKeyAndValue("currentPage", "" + 1);
        getUserShareMessageMode.setKeyAndValue("pageSize", "" + 100);
        getUserShareMessageMode.send();
        getUserShareMessageMode.setOnSuceessListener(new OnSuceessListener() {
            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                MessageBean messageBean = gson.fromJson(result, MessageBean.class);
                messageAdapter.setMessageListBeen(messageBean.getData().getMessageList());
                // The empty text is only ever made visible here; nothing in this file hides it
                // again.
                if (messageBean.getData().getMessageList().size()==0)
                {
                    mTvEmpty.setVisibility(View.VISIBLE);
                }

            }
        });


        messageAdapter = new MessageAdapter(this);

        messageAdapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(int position) {
                // position indexes the adapter's own list, which the success listener filled.
                MessageBean.DataBean.MessageListBean messageListBean = messageAdapter.getMessageListBean().get(position);

                LogUtils.d("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~``");
                Intent intent = new Intent();
                // No robot means plain content, passed to EventActivity as a serializable
                // ContentBeanSimple under "Content bean".
                if (messageListBean.getRobot() == null) {     // 不是积木类型
                    ContentBeanSimple contentBeanSimple = new ContentBeanSimple();
                    contentBeanSimple.setId(messageListBean.getResourceId());
                    contentBeanSimple.setContentImage(messageListBean.getImageLink());
                    contentBeanSimple.setName(messageListBean.getName());
                    contentBeanSimple.setNote(messageListBean.getContent());
                    intent.setClass(mContext, EventActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("Content bean", contentBeanSimple);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                } else {             //积木类型
                    // Block-coding messages pass the xml, attachment, robot id and the robot's
                    // identifier as separate extras.
                    intent.setClass(mContext, BlockCodingActivity.class);
                    String xml = messageListBean.getXml();
                    String attachment = messageListBean.getAttachment();
                    intent.putExtra("xml", xml);
                    intent.putExtra("attachment", attachment);
                    intent.putExtra("id", messageListBean.getRobotId());
                    intent.putExtra("POSITION", -1);
                    intent.putExtra("identfier", messageListBean.getRobot().getIdentifier());
                    mContext.startActivity(intent);

                }
                // Finishing after either launch means Back from the opened screen skips this list.
                finish();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(messageAdapter);
        recyclerView.addItemDecoration(new Divider(this, R.drawable.drawbigline3));
        initListenner();
    }

    /**
     * Only the back icon needs a handler here; the list clicks go through the adapter listener set
     * in onCreate.
     */
    private void initListenner() {

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

}
