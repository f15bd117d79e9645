/*
 * Delete confirmation for a comment. On done, it sends a removal request carrying commentId
 * through one of two request models, chosen by isTask, and reports the outcome with a toast.
 * setCommentId and setIsTask must be called before the user confirms. Otherwise commentId stays 0
 * and isTask stays false, so the content removal request is sent with commentId "0". A reply with
 * code "0" also notifies the optional OnSuceessListener.
 */
package pelbevel.mu.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import pelbevel.mu.R;
import pelbevel.mu.bean.GeneralMode;
import pelbevel.mu.listener.OnSuceessListener;
import pelbevel.mu.netmodel.RemoveTaskCommentMode;
import pelbevel.mu.netmodel.RemoveTaskContentMode;
import pelbevel.mu.utils.LogUtils;
import pelbevel.mu.utils.SoundPoolUtils;
import pelbevel.mu.utils.ToastUtil;

public class GernalDialogFragment extends DialogFragment implements View.OnClickListener {
    private AlertDialog mAlertDialog;
    Context mContext;
    /**
     * Sent as the string value of the commentId key; for example, 42 becomes "42".
     */
    private int commentId;
    /**
     * Selects RemoveTaskCommentMode when true and RemoveTaskContentMode when false; both send the
     * same commentId key.
     */
    private boolean isTask;

    /**
     * Called only when the reply code is "0", and it receives an empty string rather than the
     * reply body.
     */
    OnSuceessListener onSuceessListener;

    public void setOnSuceessListener(OnSuceessListener onSuceessListener) {
        this.onSuceessListener = onSuceessListener;
    }
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        mContext = getActivity();
        View mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_chosen, null, false);
        TextView mTvTitle = ((TextView) mView.findViewById(R.id.dialog_name_tv_recordok));
        TextView mTvCancel = ((TextView) mView.findViewById(R.id.dialog_name_tv_cancel));
        TextView mTvDone = ((TextView) mView.findViewById(R.id.dialog_name_tv_done));
        mTvTitle.setText(R.string.areyousurewanttodeletethecomment);
        mTvCancel.setOnClickListener(this);
        mTvDone.setOnClickListener(this);
        mBuilder.setView(mView);
        mAlertDialog = mBuilder.show();


        mAlertDialog.getWindow().setBackgroundDrawable( new ColorDrawable(0));
        return mAlertDialog;


    }

    @Override
    public void onClick(View v) {
        // The click sound plays before either branch, cancel included.
        SoundPoolUtils.getInstance(getContext()).play();
        switch (v.getId()) {
            case R.id.dialog_name_tv_cancel:
                dismiss();
                break;
            case R.id.dialog_name_tv_done:
                if (isTask) {
                    RemoveTaskCommentMode mRemoveTaskCommentMode =new RemoveTaskCommentMode(mContext);
                    mRemoveTaskCommentMode.setKeyAndValue("commentId",commentId+"");
                    mRemoveTaskCommentMode.send();
                    mRemoveTaskCommentMode.setOnSuceessListener(new OnSuceessListener() {
                        @Override
                        public void onSuccess(String str) {
                            LogUtils.d("@@@@@@@@@@@@"+str);
                            // The reply is parsed as JSON into GeneralMode. Any code other than
                            // "0" shows the server's message, while "0" shows the localized
                            // success text and notifies the listener.
                            GeneralMode mGeneralMode = new Gson().fromJson(str,GeneralMode.class);
                            if (!mGeneralMode.getCode().equals("0")){
                                ToastUtil.showShort(mContext,mGeneralMode.getMessage());

                            }else{
                                ToastUtil.showShort(mContext,R.string.deletedsuccessfully );

                                if (onSuceessListener!=null)
                                    onSuceessListener.onSuccess("");
                            }
                        }
                    });

                }else{
                    RemoveTaskContentMode mRemoveTaskContentMode =new RemoveTaskContentMode(mContext);
                    mRemoveTaskContentMode.setKeyAndValue("commentId",commentId+"");
                    mRemoveTaskContentMode.send();

                    mRemoveTaskContentMode.setOnSuceessListener(new OnSuceessListener() {
                        @Override
                        public void onSuccess(String str) {

                            // Same reply handling as the task branch, but without logging the raw
                            // reply.
                            GeneralMode mGeneralMode = new Gson().fromJson(str,GeneralMode.class);
                            if (!mGeneralMode.getCode().equals("0")){
                                ToastUtil.showShort(mContext,mGeneralMode.getMessage());

                            }else{
                                ToastUtil.showShort(mContext,R.string.deletedsuccessfully );

                                if (onSuceessListener!=null)
                                    onSuceessListener.onSuccess("");
                            }
                        }
                    });

                }
                // This runs right after the request is handed off, without waiting for the reply.
                // The reply callbacks therefore fire after the dialog is gone, and they use the
                // activity kept in mContext for their toasts.
                dismiss();
                break ;
            default :break ;
        }
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public void setIsTask(boolean isTask) {
        this.isTask = isTask;
    }
}
