/*
 * Shows a terms dialog with links to the terms and privacy pages, an accept button and a quit
 * button. The accept button only closes the dialog; the quit button kills the app process. The
 * views are looked up by hand in onCreateDialog, and all four share one onClick that plays a sound
 * and then switches on the clicked id. Each link opens a Chinese or English page depending on the
 * locale's language.
 */
package pelbevel.mu.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import pelbevel.mu.R;
import pelbevel.mu.ui.activity.WebViewActivity;
import pelbevel.mu.utils.SoundPoolUtils;

import static android.os.Process.killProcess;
import static android.os.Process.myPid;

public class TermsAndConditionsDialog extends DialogFragment implements View.OnClickListener {

    private AlertDialog mAlertDialog;
    Context mContext;
    public TextView mTvTerms, mTvPolicies, mTvQuit,mTvAccept;
    private int commentId;
    private boolean isTask;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        mContext = getActivity();
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_terms, null, false);
        mTvTerms = (TextView) view.findViewById(R.id.dialog_name_tv_terms);
        mTvPolicies = (TextView) view.findViewById(R.id.dialog_name_tv_policies);
        mTvQuit = (TextView) view.findViewById(R.id.dialog_term_tv_quit);
        mTvAccept = (TextView)view.findViewById(R.id.dialog_term_tv_accept);
        mTvTerms.setOnClickListener(this);
        mTvPolicies.setOnClickListener(this);
        // setFlags replaces all paint flags with underline alone, which is why anti-aliasing is
        // turned back on right after.
        mTvPolicies.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTvPolicies.getPaint().setAntiAlias(true);
        mTvTerms.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mTvTerms.getPaint().setAntiAlias(true);
        mTvQuit.setOnClickListener(this);
        mTvAccept.setOnClickListener(this);
        builder.setView(view);
        // show() both creates and displays the dialog.
        mAlertDialog = builder.show();
        // A transparent window background lets only the inflated layout's own background show.
        mAlertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        return mAlertDialog;
    }


    @Override
    public void onClick(View v) {
        // The sound plays for every click, including quit, before the action runs.
        SoundPoolUtils.getInstance(getContext()).play();
        switch (v.getId()) {
            case R.id.dialog_name_tv_terms:
                // Only the language code "zh" selects the Chinese page; any other, such as "en" or
                // "fr", gets the English one.
                if (getResources().getConfiguration().locale.getLanguage().equals("zh")) {
                    WebViewActivity.startActivity(mContext, "http://www.vendor.example/res/doc/app2.1/service/cn.html");
                } else {
                    WebViewActivity.startActivity(mContext, "http://www.vendor.example/res/doc/app2.1/service/en.html");
                }
                break;
            case R.id.dialog_name_tv_policies:
                if (getResources().getConfiguration().locale.getLanguage().equals("zh")) {
                    WebViewActivity.startActivity(mContext, "http://www.vendor.example/res/doc/app2.1/privacy/cn.html");
                } else {
                    WebViewActivity.startActivity(mContext, "http://www.vendor.example/res/doc/app2.1/privacy/en.html");
                }
                break;
            case R.id.dialog_term_tv_quit:
                // Declining the terms closes the app
                killProcess(myPid());
                break;
            case R.id.dialog_term_tv_accept:
                // Accepting only closes the dialog; nothing about the choice is stored here.
                dismiss();
                break;
            default:
                break;
        }
    }
}
