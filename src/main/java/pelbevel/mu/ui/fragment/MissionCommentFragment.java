/*
 * Shows a dialog that lists the comments on one task and lets the user post a new comment or reply
 * to an existing one. onCreateDialog inflates and binds the views, gives the list adapter to a
 * list-loading model and installs the click handlers. setTaskId then stores the task id and sends
 * the list request. Tapping a comment switches the input into reply mode by remembering that
 * comment's id, and the send icon posts either a top-level comment or a reply, handing the list
 * model to the create request. onStart sizes the dialog window.
 */
package pelbevel.mu.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import pelbevel.mu.R;
import pelbevel.mu.adapter.EventCommentAdapter;
import pelbevel.mu.bean.EventCommentBean;
import pelbevel.mu.listener.OnItemClickListener;
import pelbevel.mu.netmodel.CreateTaskCommentMode;
import pelbevel.mu.netmodel.GetTaskCommentListMode;
import pelbevel.mu.utils.LogUtils;
import pelbevel.mu.utils.ScreenUtils;
import pelbevel.mu.utils.SoundPoolUtils;
import pelbevel.mu.utils.ToastUtil;

public class MissionCommentFragment extends DialogFragment {


    @Bind(R.id.dialog_mission_comment_et_input)
    EditText mEtInput;

    @Bind(R.id.dialog_mission_comment_recyclerview)
    RecyclerView mRecyclerView;

    @Bind(R.id.dialog_mission_complete_tv_num)
    TextView mTvNum;

    @Bind(R.id.dialog_mission_comment_iv_comment)
    ImageView mIvComment;

    @Bind(R.id.dialog_mission_comment_iv_close)
    ImageView mIvClose;
    private View view;
    private Context mContext;
    private EventCommentAdapter mAdapter;
    /**
     * Page number and page size sent with the list request. mNowPage is never changed from 1, so
     * page 1 with up to 3000 comments is the only page requested.
     */
    private int mNowPage = 1;
    private int mPageCount = 3000;
    private AlertDialog mAlertDialog;
    private int taskId;

    GetTaskCommentListMode model;
    /**
     * Id, as a string, of the comment being replied to. Null or empty means the next send posts a
     * top-level comment.
     */
    private String mCommentId;


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        mContext = getContext();
        view = LayoutInflater.from(mContext).inflate(R.layout.dialog_mission_comment, null, false);
        ButterKnife.bind(this, view);
        builder.setView(view);
        mAlertDialog = builder.create();
        mAlertDialog.getWindow().setWindowAnimations(R.style.AnimBottom);
        initListenner();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new EventCommentAdapter(mContext);
        mAdapter.setTask(true);
        mAdapter.setEditText(mEtInput);
        mRecyclerView.setAdapter(mAdapter);
        model = new GetTaskCommentListMode(mContext);
        // The list model is given the same adapter instance that the RecyclerView displays.
        model.setAdapter(mAdapter);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                String userName = mAdapter.getmList().get(position).getUserName();
                // Selecting a comment enters reply mode: its id is kept for the parentCommentId
                // parameter, and the hint becomes the reply prefix followed by the author's name.
                mCommentId = mAdapter.getmList().get(position).getId() + "";
                mEtInput.setHint(mContext.getString(R.string.reply) + userName + ":");
                mEtInput.setHintTextColor(mContext.getResources().getColor(R.color.color_gray));
                // Simulate a tap on the input field so it gains focus and shows the keyboard
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The runnable fires 500 ms later, when the dialog may already be gone; if
                        // there is no activity it does nothing.
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mEtInput.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, mEtInput.getLeft() + 5, mEtInput.getTop() + 5, 0));
                                mEtInput.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, mEtInput.getLeft() + 5, mEtInput.getTop() + 5, 0));

                            }
                        });
                    }
                }, 500);

            }
        });


        return mAlertDialog;
    }

    /**
     * Clears any earlier parameters before setting page, page size and task id, so each call sends
     * one consistent request.
     */
    private void initData() {
        model.clean();
        model.setKeyAndValue("currentPage", mNowPage + "");
        model.setKeyAndValue("pageSize", mPageCount + "");
        model.setKeyAndValue("taskId", taskId + "");
        model.send();
    }

    private void initListenner() {
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPoolUtils.getInstance(getContext()).play();
                dismiss();
            }
        });
        mIvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundPoolUtils.getInstance(getContext()).play();
                String input = mEtInput.getText().toString().trim();
                LogUtils.d("mCommentId" + mCommentId);
                // An empty mCommentId posts a top-level comment with record and taskId. Otherwise
                // the same request also carries parentCommentId, which makes it a reply.
                if (TextUtils.isEmpty(mCommentId)) {
                    if (!TextUtils.isEmpty(input)) {
                        CreateTaskCommentMode model = new CreateTaskCommentMode(mContext);
                        model.setKeyAndValue("record", input);
                        model.setKeyAndValue("taskId", taskId + "");
                        model.send();
                        // The task id and this fragment's list model are attached to the create
                        // request after send() is called.
                        model.setContentId(taskId);
                        model.setGetTaskCommentListMode(MissionCommentFragment.this.model);
                        // After a post, the input and hint are cleared. A blank input instead
                        // shows a toast and leaves the input and reply mode unchanged.
                        mEtInput.setText("");
                        mEtInput.setHint("");
                    } else {
                        ToastUtil.showShort(mContext, R.string.emptyalert);
                    }

                } else {
                    if (!TextUtils.isEmpty(input)) {
                        CreateTaskCommentMode model = new CreateTaskCommentMode(mContext);
                        model.setKeyAndValue("parentCommentId", mCommentId);
                        model.setKeyAndValue("record", input);
                        model.setKeyAndValue("taskId", taskId + "");
                        model.send();
                        model.setContentId(taskId);
                        model.setGetTaskCommentListMode(MissionCommentFragment.this.model);
                        mEtInput.setText("");
                        mEtInput.setHint("");
                        // Leaves reply mode, so the next post is top-level unless another comment
                        // is tapped.
                        mCommentId = null;
                    } else {
                        ToastUtil.showShort(mContext, R.string.emptyalert);
                    }
                }
            }
        });
    }

    /**
     * Depends on model, which is created in onCreateDialog, so this must be called after the
     * dialog has been created. Each call sends a new list request.
     */
    public void setTaskId(int id) {
        taskId = id;
        initData();
    }


    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();

        if (dialog != null) {
            // Width is 720 dp, capped at 90% of the screen width, and height is 4/7 of the width.
            // For example, density 2 on a 1920 px wide screen gives min(1440, 1728) = 1440 px wide
            // and 822 px high.
            int dialogWidth = (int) (720 * ScreenUtils.getScreenDensity(mContext));
            dialogWidth = (int) Math.min(dialogWidth, ScreenUtils.getScreenWidth(mContext) * 0.9);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(dialogWidth, (int) (dialogWidth / 7. * 4));
        }
    }
}
