/*
 * Builds a dialog from the dialog_chosen layout and exposes its title, cancel and done text views
 * through public fields, so a caller can set their text and listeners. No listeners are attached
 * here. The fields are filled only once onCreateDialog has run.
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

public class GernalDialogChosenFragment extends DialogFragment {
    private AlertDialog mAlertDialog;
    Context mContext;
    public TextView mTvCancel ;
    public TextView mTvDone;
    public TextView mTvTitle;
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        mContext = getActivity();
        View mView = LayoutInflater.from(mContext).inflate(R.layout.dialog_chosen, null, false);
        mTvTitle = ((TextView) mView.findViewById(R.id.dialog_name_tv_recordok));
        mTvCancel = ((TextView) mView.findViewById(R.id.dialog_name_tv_cancel));
        mTvDone = ((TextView) mView.findViewById(R.id.dialog_name_tv_done));
        mBuilder.setView(mView);
        mAlertDialog = mBuilder.show();
        // A color value of 0 is fully transparent, so only the inflated layout's own background
        // shows instead of the default dialog frame.
        mAlertDialog.getWindow().setBackgroundDrawable( new ColorDrawable(0));
        return mAlertDialog;


    }

}
