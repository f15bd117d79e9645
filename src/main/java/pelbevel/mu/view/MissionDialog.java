/*
 * Shows a mission's title, description and image in a dialog that onStart sizes to a 7:4 box.
 * onCreateDialog inflates and binds the layout, and onStart sets the window size and the click
 * listeners. The setters write straight into the bound views, so onCreateDialog must have run
 * before they are called. Both the close icon and the start button play a sound and then dismiss
 * the dialog.
 */
package pelbevel.mu.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import pelbevel.mu.R;
import pelbevel.mu.utils.LogUtils;
import pelbevel.mu.utils.ScreenUtils;
import pelbevel.mu.utils.SoundPoolUtils;

public class MissionDialog extends DialogFragment implements View.OnClickListener{

    @Bind(R.id.dialog_mission_iv)
    ImageView mIvMission;
    @Bind(R.id.dialog_mission_tv_complete)
    TextView mTvComplete;
    @Bind(R.id.dialog_mission_tv_next)
    TextView mTvStart;
    @Bind(R.id.dialog_mission_tv)
    TextView mTvMission;
    @Bind(R.id.dialog_mission_tv_title)
    TextView mTvTitle;
    @Bind(R.id.dialog_mission_layoutmain)
    LinearLayout mLayoutMain;
    @Bind(R.id.dialog_mission_iv_close)
    ImageView mIvClose;
    View mViewMask;
    WindowManager windowManager;
    Context mContext;
    private View view;
    private AlertDialog mAlertDialog;
    Bitmap bitmap;

    public void setBitmap(Bitmap bmp) {
        bitmap = bmp;
    }
    public Bitmap getBitmap() {
        return bitmap;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        mContext = getContext();
        view = LayoutInflater.from(mContext).inflate(R.layout.dialog_mission, null, false);
        ButterKnife.bind(this, view);
        builder.setView(view);
        mAlertDialog = builder.create();
        mAlertDialog.getWindow().setWindowAnimations(R.style.AnimBottom);
        return mAlertDialog;
    }

    @Override
    public void onClick(View view) {
        // The sound plays on every click, before the id is checked.
        SoundPoolUtils.getInstance(getContext()).play();
        switch (view.getId()) {
            case R.id.dialog_mission_iv_close:
                dismiss();
                break;
            case R.id.dialog_mission_tv_next:
                dismiss();
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // at most 720dp or 90% of the screen width, with a 7:4 aspect ratio
            double maxWidth = (int) (ScreenUtils.getScreenDensity(mContext) * 720);
            int width = (int) (Math.min(maxWidth, ScreenUtils.getScreenWidth(mContext) * 0.9d));
            int height = (int) (width / 7d * 4);
            // Makes the window background transparent; unlike MissionCompletedDialog, the gravity
            // is left at its default.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.getWindow().setLayout(width, height);
        }
        mTvStart.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
    }

    /**
     * mTvTitle is null until onCreateDialog binds it, so calling this earlier throws.
     */
    public void setTititle(String title) {
        mTvTitle.setText(title);

    }

    public void setDescription(String description) {
        mTvMission.setText(description);
    }

    public void setComplete(String comp) {
        mTvComplete.setText("");
    }

    /**
     * Glide loads the image named by the string into the mission image view, using the context
     * saved in onCreateDialog.
     */
    public void setImage(String image) {
        Glide.with(mContext).load(image).into(mIvMission);
        LogUtils.d("taskImage"+image);
    }
}
