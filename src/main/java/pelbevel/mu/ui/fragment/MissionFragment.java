/*
 * Shows a non-cancelable dialog describing one task with its title, text and image. onCreateDialog
 * inflates and binds the views. The dialog closes only through the next label or a tap in a fixed
 * region at the top right of the main layout. The setters write straight into the bound views, so
 * they must be called after onCreateDialog has run.
 */
package pelbevel.mu.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import pelbevel.mu.R;
import pelbevel.mu.utils.LogUtils;
import pelbevel.mu.utils.ScreenUtils;

public class MissionFragment extends DialogFragment {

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
    AlertDialog alertDialog;

    Context mContext;


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        mContext = getActivity();
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_mission, null, false);
        builder.setView(view);
        ButterKnife.bind(this, view);
        alertDialog = builder.create();
        // A ColorDrawable created with no arguments has color 0, which is fully transparent.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        // Back presses and taps outside the dialog do not dismiss it.
        setCancelable(false);
        mLayoutMain.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    float upx, upy;
                    upx = event.getX();
                    upy = event.getY();
                    LogUtils.d("被单击的位置 X" + event.getX());
                    LogUtils.d("被单击的位置 Y" + event.getY());
                    float x = upx;
                    float y = upy;

                    LogUtils.d("ScreenUtils.getScreenDensity(mContext)" + ScreenUtils.getScreenDensity(mContext));
                    LogUtils.d("ScreenUtils.getScreenWidth(mContext)" + ScreenUtils.getScreenWidth(mContext));

                    // Close when the tap lands in the top-right close area of the layout
                    float mNum = (float) ((ScreenUtils.getScreenWidth(mContext) * 0.88) / 1000);
                    // The close region is scaled from a 1000-unit grid that spans 88% of the
                    // screen width. On a 1000 px wide screen mNum is 0.88, so x must lie between
                    // 756.8 and 862.4; at density 2, y must be at most 160 px.
                    if (y <= ScreenUtils.getScreenDensity(mContext) * 80 && 860 * mNum < x && x < 980 * mNum) {

                        dismiss();
                    }
                }
                // Returning false does not consume the touch, so the layout's own touch handling
                // still runs.
                return false;
            }
        });
        mTvStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return alertDialog;
    }

    /**
     * 标题
     *
     * @param title
     */
    public void setTititle(String title) {
        mTvTitle.setText(title);

    }

    /**
     * 内容
     *
     * @param s
     */
    public void setDescription(String s) {
        mTvMission.setText(s);
        LogUtils.d("11111111111" + s);
    }

    /**
     * 完成进度
     *
     * @param complete
     */
    public void setComplete(String complete) {
        // Setting progress text always hides the completion label.
        mTvComplete.setVisibility(View.GONE);
        mTvComplete.setText(complete);
    }

    /**
     * 任务图片
     *
     * @param taskImage
     */
    public void setImage(String taskImage) {
        // Loads the given image address through Glide into the task image, using the context saved
        // in onCreateDialog.
        Glide.with(mContext).load(taskImage).into(mIvMission);
        LogUtils.d("taskImage" + taskImage);
    }


}
