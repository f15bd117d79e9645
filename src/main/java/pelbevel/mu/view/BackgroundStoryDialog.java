/*
 * Shows a story popup with a background image, story text, a close icon and a next button, built
 * as an AlertDialog in onCreateDialog and sized in onStart. Callers set the text, image URL,
 * position and robot values through the setters once the views are bound. A click on the next
 * button dismisses the dialog and, only when isShowInMission is false, opens BlockCodingActivity
 * with the stored position and robot values.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import pelbevel.mu.R;
import pelbevel.mu.ui.activity.BlockCodingActivity;
import pelbevel.mu.utils.LogUtils;
import pelbevel.mu.utils.ScreenUtils;
import pelbevel.mu.utils.SoundPoolUtils;

public class BackgroundStoryDialog extends DialogFragment implements View.OnClickListener {
    @Bind(R.id.dialog_backgroundstory_iv)
    ImageView mIvBg;
    @Bind(R.id.dialog_block_iv_close)
    ImageView mIvClose;
    @Bind(R.id.diaolog_backgroundstory_tv)
    TextView mTvStory;
    @Bind(R.id.dialog_backgroundstory_tv_next)
    TextView mTvNext;
    @Bind(R.id.dialog_backgroundstory_layoutmain)
    LinearLayout mLayoutMain;
    private AlertDialog mAlertDialog;
    Context mContext;
    ImageView mIv;
    View mViewMask;
    WindowManager windowManager;
    private View view;
    private Bitmap bitmap;
    private int position;
    private String mRobotIdentfier;
    private int mRobotId;

    /**
     * Defaults to true, so the next button only closes the dialog until setShowInMission(false) is
     * called.
     */
    boolean isShowInMission = true;
    public void setShowInMission(boolean showInMission) {
        isShowInMission = showInMission;
        // Relabels the next button whatever the flag value. mTvNext is set by ButterKnife.bind in
        // onCreateDialog, so call this only after the dialog has been created.
        mTvNext.setText(R.string.ok);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        mContext = getContext();
        view = LayoutInflater.from(mContext).inflate(R.layout.dialog_backgroundstory, null, false);
        ButterKnife.bind(this, view);
        builder.setView(view);
        mAlertDialog = builder.create();
        Window window = mAlertDialog.getWindow();
        window.setWindowAnimations(R.style.AnimBottom);
        return mAlertDialog;
    }
    @Override
    public void onStart() {
        super.onStart();
        // safety check
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Width is the smaller of 720 density-independent pixels and 90% of the screen width,
            // and height keeps a 7:4 ratio. At density 2 on a 1080-pixel screen, min(1440, 972)
            // gives 972, and 972 / 7 * 4 gives 555.
            int width = (int) Math.min(720 * ScreenUtils.getScreenDensity(mContext), ScreenUtils.getScreenWidth(mContext) * 0.9);
            int height = (int) ((double) width / 7 * 4);
            // A transparent window background, so only the layout's own drawing shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.getWindow().setLayout(width, height);
        }

        mIvClose.setOnClickListener(this);
        mTvNext.setOnClickListener(this);
    }

    @Override
    public void dismiss(){
        // Any exception from removing the mask view is caught and ignored, so super.dismiss still
        // runs.
        try {
            windowManager.removeView(mViewMask);
        }catch (Exception e){

        }
        super.dismiss();
    }
    @Override
    public void onClick(View view) {
        SoundPoolUtils.getInstance(getContext()).play();
        int viewId = view.getId();
        switch (viewId) {
            case R.id.dialog_block_iv_close:///////////////////////////////////////////点击关闭的按钮
                dismiss();
                break;
            case R.id.dialog_backgroundstory_tv_next:///////点击下一步的时候再打开
                buttonnextclick();
                break;
            default:
                break;
        }
    }

    private void buttonnextclick() {

        // Dismisses before checking the flag, so the dialog closes whether or not the activity is
        // launched.
        dismiss();
        LogUtils.d("被点击了");
        if(!isShowInMission){
            BlockCodingActivity.startActivity(mContext, position, mRobotIdentfier, mRobotId);
        }
    }

    //////////////////////////////////////////控制文字的显示内容
    public void setTvBg(String s){
        mTvStory.setText(s);
    }

    //////////////////////////////////////////设置背景图片的接口
    public void setmIvBg(String url){
        LogUtils.d("kankan"+url);
        // Uses mContext, which is assigned in onCreateDialog, so this must be called after the
        // dialog is created.
        Glide.with(mContext).load(url).into(mIvBg);
    }


    public void setPosition(int position) {
        this.position = position;
    }


    public void setRobotIdAndRobotIdentfier(int mRobotId, String mRobotIdentfier) {
        this.mRobotId = mRobotId;
        this.mRobotIdentfier = mRobotIdentfier;
    }
    public void setBitmap(Bitmap bitmap){
        this.bitmap = bitmap;
    }
}
