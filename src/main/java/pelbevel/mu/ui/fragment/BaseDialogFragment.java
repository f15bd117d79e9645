/*
 * A dialog-fragment base that wraps a subclass layout in an AlertDialog, binds it with ButterKnife
 * and gives the window a bottom animation style. onCreateDialog runs before onCreateView, so the
 * initLogic, initDate and initView hooks can use bound views and mContext. In onStart the window
 * is given a transparent background and a capped width, and then initWidget hooks up the close
 * icon and the title font. dismiss plays a click sound before closing.
 */
package pelbevel.mu.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import pelbevel.mu.R;
import pelbevel.mu.utils.ScreenUtils;
import pelbevel.mu.utils.SoundPoolUtils;

public abstract class BaseDialogFragment extends DialogFragment {

    AlertDialog mAlertDialog;
    Context mContext;
    Typeface typeface;

    @LayoutRes
    protected abstract int getContentId();

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        mContext = getActivity();
        View view = LayoutInflater.from(mContext).inflate(getContentId(), null, false);
        builder.setView(view);
        ButterKnife.bind(this, view);
        mAlertDialog = builder.create();
        // Stored in a field so that initWidget can apply it to the title later, during onStart.
        typeface = Typeface.createFromAsset(mContext.getAssets(), "3.ttf");
        mAlertDialog.getWindow().setWindowAnimations(R.style.AnimBottom);
        return mAlertDialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        initLogic();
        initDate();
        initView();
        // The hooks run for their side effects only; the dialog content comes from the AlertDialog
        // built earlier.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    void initLogic() {
    }

    void initDate() {
    }

    void initView() {
    }

    void initWidget(){
        ImageView mIvClose = ButterKnife.findById(getDialog(), R.id.dialog_fragment_iv_close);
        if (mIvClose != null){
            // The close icon goes through the overridden dismiss, so it plays the click sound.
            mIvClose.setOnClickListener(v -> dismiss());
        }

        TextView mTvTitle = ButterKnife.findById(getDialog(), R.id.dialog_fragment_tv_title);
        if(mTvTitle != null){
            mTvTitle.setTypeface(typeface);

        }
    }


    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();                   //获取对话框
        if (dialog != null){
            // Width is the smaller of 720 dp and 90% of the screen, e.g. density 2 on a 1080 px
            // screen gives min(1440, 972) = 972 px.
            int width = (int) (720 * ScreenUtils.getScreenDensity(mContext));       //定义宽度
            int height = WindowManager.LayoutParams.WRAP_CONTENT;                   //定义高度
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));         //透明Dialog背景
            dialog.getWindow().setLayout(Math.min(width,(int)(ScreenUtils.getScreenWidth(mContext) * 0.9)), height);   //设置 Dialog 大小
        }
        // Runs on every onStart, after the dialog content exists, so findById can find the close
        // icon and title.
        initWidget();
    }

    @Override
    public void dismiss() {
        // Every dismiss through this method plays the sound, including the close icon.
        soundPlay();
        super.dismiss();
    }

    void soundPlay(){
        SoundPoolUtils.getInstance(mContext).play();//为对话框扇空间添加点击声音
    }

}
