/*
 * Exit confirmation dialog that shows the areyousureexit string over the dialog_chosen layout. A
 * done click closes the host activity, while cancel only closes the dialog. Each click first plays
 * the shared click sound.
 */
package pelbevel.mu.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import pelbevel.mu.R;
import pelbevel.mu.listener.OnSuceessListener;
import pelbevel.mu.utils.SoundPoolUtils;

public class GernalDialogExitFragment extends DialogFragment implements View.OnClickListener {
    private AlertDialog mAlertDialog;
    Context mContext;
    public TextView mTvCancel ;
    public TextView mTvDone;
    private int commentId;
    private boolean isTask;

    OnSuceessListener onSuceessListener;

    public void setOnSuceessListener(OnSuceessListener onSuceessListener) {
        this.onSuceessListener = onSuceessListener;
    }
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        // The host activity is kept because onClick later casts it to AppCompatActivity to finish
        // it; any other host type makes that cast throw ClassCastException.
        mContext = getActivity();
        View mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_chosen, null, false);
        TextView mTvTitle = ((TextView) mView.findViewById(R.id.dialog_name_tv_recordok));
        mTvCancel = ((TextView) mView.findViewById(R.id.dialog_name_tv_cancel));
        mTvDone = ((TextView) mView.findViewById(R.id.dialog_name_tv_done));
        mTvTitle.setText(R.string.areyousureexit);
        mTvCancel.setOnClickListener(this);
        mTvDone.setOnClickListener(this);
        mBuilder.setView(mView);
        mAlertDialog = mBuilder.show();


        // The transparent background leaves only the layout's own drawing visible around the
        // content.
        mAlertDialog.getWindow().setBackgroundDrawable( new ColorDrawable(0));
        return mAlertDialog;


    }

    @Override
    public void onClick(View v) {
        // The sound plays for every click, including ids outside the two handled cases.
        SoundPoolUtils.getInstance(getContext()).play();
        switch (v.getId()) {
            case R.id.dialog_name_tv_cancel:
                dismiss();
                break;
            case R.id.dialog_name_tv_done:
                // Dismissing first and then finishing closes the dialog before the activity that
                // hosts it goes away.
                dismiss();
                ((AppCompatActivity )mContext).finish();
                break ;
            default :break ;
        }
    }
}
