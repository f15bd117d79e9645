/*
 * Shows a panel listing the user's shared messages. The view is inflated and bound when it is
 * created, and each start fetches the first page of up to 100 messages, fills the adapter and
 * shows or hides an empty label. The back bar slides in from the left 200 ms after start; tapping
 * it slides the bar back out and then pops the fragment from the back stack. Tapping a message
 * either replaces this panel with a suggestion fragment or opens the block coding screen with that
 * message's program. The handler and animator are created in onCreateView and shared by onStart
 * and onClick.
 */
package pelbevel.mu.ui.fragment;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import pelbevel.mu.R;
import pelbevel.mu.adapter.MessageAdapter;
import pelbevel.mu.bean.MessageBean;
import pelbevel.mu.listener.OnItemClickListener;
import pelbevel.mu.listener.OnSuceessListener;
import pelbevel.mu.netmodel.GetUserShareMessageMode;
import pelbevel.mu.ui.activity.AllRobotActivity;
import pelbevel.mu.ui.activity.BlockCodingActivity;
import pelbevel.mu.utils.LogUtils;
import pelbevel.mu.utils.ScreenUtils;
import pelbevel.mu.utils.SoundPoolUtils;
import pelbevel.mu.view.Divider;

public class MessageFragment extends Fragment implements View.OnClickListener {

    @Bind(R.id.dialog_msg_layout_back)
    RelativeLayout mLayoutBack;

    @Bind(R.id.dialog_message_recyclerview)
    RecyclerView recyclerView;
    @Bind(R.id.dialog_message_tv_empty)
    TextView mTvEmpty;
    private Context mContext;
    private MessageAdapter messageAdapter;
    private View view;

    /**
     * Created in onCreateView and used for the delayed slide-in and the delayed pop, so onStart
     * and onClick depend on onCreateView having run first.
     */
    private Handler mHandler;

    /**
     * Moves mLayoutBack along X from minus 150 dp to its resting place; it is started when the
     * panel is shown and reversed when it is closed.
     */
    ObjectAnimator objectAnimator;
    private GetUserShareMessageMode getUserShareMessageMode;

    @Nullable
    @NonNull
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getContext();
        view = LayoutInflater.from(mContext).inflate(R.layout.dialog_message, null, false);
        ButterKnife.bind(this, view);
        messageAdapter = new MessageAdapter(mContext);
        messageAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                final MessageBean.DataBean.MessageListBean databean = messageAdapter.getMessageListBean().get(position);
                LogUtils.d("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~``");
                Intent i = new Intent();
                // A message with no robot is treated as a content suggestion: this panel is popped
                // and a SuggestFragment is shown through the host, which must be an
                // AllRobotActivity or the cast fails.
                if (databean.getRobot() == null) {
                    getActivity().getSupportFragmentManager().popBackStack();
                    final SuggestFragment sugguestFragment = new SuggestFragment();

                    ((AllRobotActivity) getActivity()).showFragment(sugguestFragment, "suggestFragment");
                    // The message's resource id is handed to the suggestion fragment 100 ms after
                    // showFragment is called, on a handler for the current thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sugguestFragment.setContentId(databean.getResourceId());
                        }
                    },100);

                } else {
                    // Otherwise the block coding screen is opened with the message's xml,
                    // attachment, robot id and robot identifier, with POSITION passed as -1.
                    i.setClass(mContext, BlockCodingActivity.class);
                    String xml = databean.getXml();
                    String attachment = databean.getAttachment();
                    i.putExtra("xml", xml);
                    i.putExtra("attachment", attachment);
                    i.putExtra("id", databean.getRobotId());
                    i.putExtra("POSITION", -1);
                    i.putExtra("identfier", databean.getRobot().getIdentifier());
                    mContext.startActivity(i);

                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(messageAdapter);
        recyclerView.addItemDecoration(new Divider(mContext, R.drawable.drawbigline3));
        mHandler = new Handler();
        // Converts 150 dp to pixels and negates it, so the bar starts fully left of its resting
        // place. For example, density 2 gives -300 px, and the bar moves from there to 0 over 500
        // ms.
        float mWidth = -ScreenUtils.getScreenDensity(mContext) * 150f;
        objectAnimator = ObjectAnimator.ofFloat(mLayoutBack, "translationX", mWidth, 0f).setDuration(500);
        return view;
    }


    private void initListenner() {
        mLayoutBack.setOnClickListener(MessageFragment.this);
    }


    @Override
    public void onStart() {
        super.onStart();
        initListenner();
        // A new request model is built on every start, so returning to the fragment fetches page 1
        // again with a page size of 100.
        getUserShareMessageMode = new GetUserShareMessageMode(mContext);
        getUserShareMessageMode.setKeyAndValue("currentPage", "1");
        getUserShareMessageMode.setKeyAndValue("pageSize", "100");
        getUserShareMessageMode.send();
        getUserShareMessageMode.setOnSuceessListener(new OnSuceessListener() {
            @Override
            public void onSuccess(String string) {
                // The response body is parsed as JSON into a MessageBean, and its message list
                // replaces the adapter's data.
                MessageBean messageBean = new Gson().fromJson(string, MessageBean.class);
                messageAdapter.setMessageListBeen(messageBean.getData().getMessageList());
                // The empty label is shown only while the fetched list is empty.
                if (messageBean.getData().getMessageList().size() == 0) {
                    mTvEmpty.setVisibility(View.VISIBLE);
                } else {
                    mTvEmpty.setVisibility(View.GONE);
                }
            }
        });
        // The back bar is made visible and slid in 200 ms after start.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mLayoutBack.setVisibility(View.VISIBLE);
                objectAnimator.start();

            }
        }, 200);
    }


    @Override
    public void onClick(View v) {
        SoundPoolUtils.getInstance(getContext()).play();
        if (v.getId() == R.id.dialog_msg_layout_back) {
            // Reversing plays the 500 ms slide-out, but the pop is scheduled at 400 ms, so the
            // fragment leaves shortly before the animation ends.
            objectAnimator.reverse();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            }, 400);
        }

    }


    @Override
    public void onPause() {
        LogUtils.d("onPause()");
        // Page start and page end are reported under the same page name so the analytics library
        // can pair them. The start is sent in onResume and the end in onPause, each before the
        // call to super.
        MobclickAgent.onPageEnd("Message Fragment");
        super.onPause();
    }

    @Override
    public void onResume() {
        MobclickAgent.onPageStart("Message Fragment");
        super.onResume();
    }
}
