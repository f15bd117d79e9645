/*
 * Shows a dialog that edits one profile field (nickname, phone, email or gender), chosen by the
 * hint passed to setHint. onCreateDialog inflates the layout and turns each child of the gender
 * layout into an option whose index becomes gender. setHint then sets the hint and, in gender
 * mode, swaps the text field for those options. On Done, onClick validates the input for the mode,
 * writes it to the shared PersonalInfoModel and sends it with UpdateUserInfoModel under that
 * field's key, then dismisses.
 */
package pelbevel.mu.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pelbevel.mu.R;
import pelbevel.mu.listener.OnDialogDissMissListener;
import pelbevel.mu.model.PersonalInfoModel;
import pelbevel.mu.netmodel.UpdateUserInfoModel;
import pelbevel.mu.utils.LogUtils;
import pelbevel.mu.utils.SoundPoolUtils;
import pelbevel.mu.utils.StringUtils;
import pelbevel.mu.utils.ToastUtil;

public class EditFragment extends DialogFragment implements View.OnClickListener {

    private AlertDialog mAlertDialog;
    private EditText mEtName;
    OnDialogDissMissListener onDialogDissMissListener;
    /**
     * The mode is picked by comparing this against localized prompt strings. setHint must set it
     * before Done is tapped, because onClick calls equals on it.
     */
    String mEditHint;
    Context mContext;
    /**
     * Gender options in layout order; an option's index is the value stored in gender.
     */
    List<TextView> mTvList = new ArrayList();
    LinearLayout mLayoutGender;

    /**
     * -1 means no gender chosen; onStart resets it.
     */
    int gender = -1;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        mContext = getActivity();
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_name, null, false);
        TextView mIvClose = (TextView) view.findViewById(R.id.dialog_name_tv_recordok);
        TextView mTvCancel = (TextView) view.findViewById(R.id.dialog_name_tv_cancel);
        TextView mDone = (TextView) view.findViewById(R.id.dialog_name_tv_done);
        mLayoutGender = (LinearLayout) view.findViewById(R.id.layout_gender);

        // Cleared first so that creating the dialog again for the same fragment does not append a
        // second copy of the options.
        mTvList.clear();
        // Every child of the gender layout is cast to TextView, so a child of any other type would
        // fail here.
        for (int i = 0; i < mLayoutGender.getChildCount(); i++) {
            mTvList.add((TextView) mLayoutGender.getChildAt(i));
        }
        for (int i = 0; i < mTvList.size(); i++) {
            TextView mTv = mTvList.get(i);
            final int finalI = i;
            // Tapping an option turns all options white, colors the tapped one with the primary
            // color and stores its index; for example the second option sets gender to 1.
            mTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (TextView textView : mTvList) {
                        textView.setTextColor(mContext.getResources().getColor(R.color.white_bg));
                    }
                    mTv.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                    gender = finalI;
                    LogUtils.d("gender" + gender);
                }
            });
        }

        mTvCancel.setOnClickListener(this);
        mDone.setOnClickListener(this);
        mEtName = (EditText) view.findViewById(R.id.dialog_name_et_input);
        mIvClose.setText(R.string.edit);
        mTvCancel.setOnClickListener(this);
        mDone.setOnClickListener(this);
        builder.setView(view);
        mAlertDialog = builder.show();
        // ColorDrawable(0) gives the dialog window a transparent background.
        mAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        return mAlertDialog;
    }

    public void setOnDialogDissMissListener(OnDialogDissMissListener onDialogDissMissListener) {
        this.onDialogDissMissListener = onDialogDissMissListener;
    }

    @Override
    public void onStart() {
        super.onStart();
        gender = -1;

    }

    @Override
    public void onClick(View view) {
        SoundPoolUtils.getInstance(getContext()).play();
        switch (view.getId()) {
            case R.id.dialog_name_tv_cancel:
                dismiss();
                break;
            case R.id.dialog_name_tv_done:
                // With empty input only gender mode goes on: other modes toast and return with the
                // dialog still open. Gender mode also needs a chosen option before it stores the
                // value and sends it under "sex".
                if (TextUtils.isEmpty(mEtName.getText().toString().trim())) {
                    if (!mEditHint.equals(getString(R.string.pleasechosengender))) {
                        ToastUtil.showShort(getActivity(), R.string.emptyalert);
                        return;
                    }
                    if (gender == -1) {
                        ToastUtil.showShort(getActivity(), R.string.youhavenotselectgender);
                        return;
                    }
                    PersonalInfoModel.getInstance().gender = gender;

                    UpdateUserInfoModel updateUserInfoModel = new UpdateUserInfoModel(getActivity());
                    updateUserInfoModel.setKeyAndValue("sex", gender + "");
                    updateUserInfoModel.send();
                }
                // Matches the hint against each prompt in turn; for example the nickname prompt
                // stores the trimmed text and sends it under the key "nikeName".
                if (mEditHint.equals(getString(R.string.enteryouruesername))) {
                    PersonalInfoModel.getInstance().username = mEtName.getText().toString().trim();
                    UpdateUserInfoModel updateUserInfoModel = new UpdateUserInfoModel(getActivity());
                    updateUserInfoModel.setKeyAndValue("nikeName", mEtName.getText().toString());
                    updateUserInfoModel.send();

                } else {
                    if (mEditHint.equals(getString(R.string.pleaseenteryournumber))) {
                        String inputMobileNumber = mEtName.getText().toString().trim();
                        // A number that StringUtils.isMobileNumber rejects gives a toast and a
                        // return, so nothing is stored and the dialog stays open.
                        if (!StringUtils.isMobileNumber(getActivity(), inputMobileNumber)) {
                            ToastUtil.showShort(getActivity(), R.string.illegalphone);
                            return;
                        }
                        PersonalInfoModel.getInstance().mobile = mEtName.getText().toString().trim();
                        UpdateUserInfoModel updateUserInfoModel = new UpdateUserInfoModel(getActivity());
                        updateUserInfoModel.setKeyAndValue("phone", mEtName.getText().toString());
                        updateUserInfoModel.send();

                    } else {
                        if (mEditHint.equals(getString(R.string.pleaseenteryouremail))) {
                            // An address that StringUtils.isEmail rejects is handled the same way:
                            // toast, return, dialog kept open.
                            if (!StringUtils.isEmail(mEtName.getText().toString().trim())) {
                                ToastUtil.showShort(getActivity(), R.string.illegalEmail);
                                return;
                            }
                            PersonalInfoModel.getInstance().email = mEtName.getText().toString().trim();
                            UpdateUserInfoModel updateUserInfoModel = new UpdateUserInfoModel(getActivity());
                            updateUserInfoModel.setKeyAndValue("email", mEtName.getText().toString());
                            updateUserInfoModel.send();

                        } else {
                            if (mEditHint.equals(getString(R.string.pleasechosengender))) {
                                PersonalInfoModel.getInstance().gender = gender;

                                UpdateUserInfoModel updateUserInfoModel = new UpdateUserInfoModel(getActivity());
                                updateUserInfoModel.setKeyAndValue("sex", gender + "");
                                updateUserInfoModel.send();
                            }
                        }
                    }
                }
                // Reached only when no validation returned early.
                dismiss();
                break;
        }
    }

    /**
     * Must be called after onCreateDialog, because it dereferences mEtName and mLayoutGender,
     * which are assigned there. Only the gender prompt changes visibility; other hints leave the
     * text field shown.
     */
    public void setHint(String hint) {
        mEditHint = hint;
        mEtName.setHint(mEditHint);
        if (this.mEditHint.equals(getString(R.string.pleasechosengender))) {
            mLayoutGender.setVisibility(View.VISIBLE);
            mEtName.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener is notified after the base class has handled the dismiss.
        super.onDismiss(dialog);
        if (onDialogDissMissListener != null) {
            onDialogDissMissListener.dialogDissmiss();
        }
    }
}
