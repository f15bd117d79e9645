/*
 * Shows a bottom-animated help dialog whose back button slides in from the left and, when tapped,
 * slides back out before the dialog closes. onCreateDialog inflates the layout, binds mLayoutBack
 * and builds the slide animator. onStart styles the window, attaches the click listener and starts
 * the slide 200 ms later through the shared Handler. onClick reverses that same animator and
 * dismisses the dialog 400 ms later. The animator and the Handler are created only in
 * onCreateDialog, so onStart and onClick depend on it having run first.
 */
package pelbevel.mu.ui.fragment;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import pelbevel.mu.R;
import pelbevel.mu.utils.ScreenUtils;

public class HelpFragment extends DialogFragment implements View.OnClickListener {
    private View view;

    private AlertDialog mAlertDialog;

    @Bind(R.id.dialog_help_layout_back)
    RelativeLayout mLayoutBack;
    private Context mContext;
    private Handler mHandler;
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        mContext = getContext();
        view = LayoutInflater.from(mContext).inflate(R.layout.dialog_help,null,false);

        ButterKnife.bind(this,view);
        builder.setView(view);
        mAlertDialog = builder.create();
        mAlertDialog.getWindow().setWindowAnimations(R.style.AnimBottom);
        mHandler = new Handler();
        float screenDensity = ScreenUtils.getScreenDensity(mContext);
        // slides the back button in from 150dp off the left edge
        float v = -150*screenDensity;
        // With a screen density of 2.0, v is -300 px, so the view starts 300 px left of its
        // laid-out position and reaches translationX 0 after 500 ms.
        objectAnimator = ObjectAnimator.ofFloat(mLayoutBack, "translationX", v,0).setDuration(500);



        return mAlertDialog;
    }

    private void initListenner() {
        mLayoutBack.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            // A transparent window background lets the layout's own shape show instead of the
            // dialog frame, and MATCH_PARENT width stretches the dialog across the screen.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        initListenner();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mLayoutBack.setVisibility(View.VISIBLE);
                objectAnimator.start();
            }
        }, 200);
    }
    ObjectAnimator objectAnimator;

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.dialog_help_layout_back:
                objectAnimator.reverse();
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissAllowingStateLoss();
                    }
                }, 400);
                break;
            default:
                break;
        }
    }
}
