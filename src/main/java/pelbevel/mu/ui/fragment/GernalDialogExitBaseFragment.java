/*
 * Abstract yes/no dialog over the dialog_chosen layout: a subclass supplies the title and the
 * reaction to each button, and this class wires the buttons and dispatches the clicks.
 * onCreateDialog takes the title from getStringID(), or from getString() when that returns 0.
 * onClick plays the shared click sound and dismisses. It then calls cancelClick(), or the optional
 * OnDoneClickListenner followed by doneclick().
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

import pelbevel.mu.R;
import pelbevel.mu.listener.OnDoneClickListenner;
import pelbevel.mu.utils.SoundPoolUtils;

public abstract class GernalDialogExitBaseFragment extends DialogFragment implements View.OnClickListener {
    private AlertDialog mAlertDialog;
    Context mContext;
    public TextView mTvCancel ;
    public TextView mTvDone;
    public TextView mTvTitle;
    private int commentId;
    private boolean isTask;
    public abstract  void cancelClick();
    public abstract  void doneclick();
    public abstract int getStringID();
    OnDoneClickListenner onDoneClickListenner;

    /**
     * Optional; when it is left null, a done click still dismisses the dialog and calls
     * doneclick().
     */
    public void setOnDoneClickListenner(OnDoneClickListenner onDoneClickListenner) {
        this.onDoneClickListenner = onDoneClickListenner;
    }

    /**
     * Fallback title, used only when getStringID() returns 0; unless a subclass overrides it, the
     * title is empty.
     */
    public String getString() {
        return "";
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        mContext = getActivity();
        View mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_chosen, null, false);
         mTvTitle = ((TextView) mView.findViewById(R.id.dialog_name_tv_recordok));

        mTvCancel = ((TextView) mView.findViewById(R.id.dialog_name_tv_cancel));
        mTvDone = ((TextView) mView.findViewById(R.id.dialog_name_tv_done));
        // A resource id of 0 never names a resource, so it is the signal to use the plain string
        // instead.
        if (getStringID()!=0)
        mTvTitle.setText(getStringID());
        else
            mTvTitle.setText(getString());
        mTvCancel.setOnClickListener(this);
        mTvDone.setOnClickListener(this);
        mBuilder.setView(mView);
        mAlertDialog = mBuilder.show();


        mAlertDialog.getWindow().setBackgroundDrawable( new ColorDrawable(0));
        return mAlertDialog;


    }

    @Override
    public void onClick(View v) {
        SoundPoolUtils.getInstance(getContext()).play();
        switch (v.getId()) {
            case R.id.dialog_name_tv_cancel:
               dismiss();
               cancelClick();
                break;
            case R.id.dialog_name_tv_done:
                // The dialog is dismissed before the callbacks run, so both callbacks act while
                // the dialog is already closing.
                dismiss();
                if (onDoneClickListenner!=null)
                    onDoneClickListenner.click();
                doneclick();
                break ;
            default :break ;
        }
    }
}
