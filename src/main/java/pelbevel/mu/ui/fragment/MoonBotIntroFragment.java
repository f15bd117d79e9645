/*
 * Shows an introduction popup for MoonBot, holding an image that Glide loads from a raw resource
 * and a close icon. onCreateDialog inflates and binds the layout, sets a bottom animation style
 * and starts the image load. onStart, which runs once the dialog exists, sizes the window and the
 * image. Tapping the close icon plays a sound and dismisses.
 */
package pelbevel.mu.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import pelbevel.mu.R;
import pelbevel.mu.utils.ScreenUtils;
import pelbevel.mu.utils.SoundPoolUtils;

/**
 * Explanation: MoonBot介绍的弹窗
 */

public class MoonBotIntroFragment extends DialogFragment {
    @Bind(R.id.dialog_moonbotintro_iv_close)
    ImageView mIVClose;
    @Bind(R.id.dialog_moonbotintro_iv)
    ImageView mIv;
    private Context mContext;
    AlertDialog mAlertDialog;
    private View view;


    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        mContext=getContext();
        view = LayoutInflater.from(mContext).inflate(R.layout.dialog_moonbotintro, null, false);
        // Binding must precede the Glide call below, which loads into the bound mIv.
        ButterKnife.bind(this, view);
        builder.setView(view);
        mAlertDialog= builder.create();
        mAlertDialog.getWindow().setWindowAnimations(R.style.AnimBottom);
        Glide.with(mContext).load(R.raw.moonbot).into(mIv);
        return mAlertDialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Explanation: 设置Dialog大小
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Width is 720 scaled by screen density, capped at 90% of the screen width, with
            // height width*4/7. For example, density 2 on a 1080-wide screen gives min(1440, 972)
            // = 972 wide and 555 high.
            int width =(int)( ScreenUtils.getScreenDensity(mContext) *720);
            int screenWidth = ScreenUtils.getScreenWidth(mContext);
            width=(int)Math.min(width,screenWidth*0.9);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(width, (int) (width / 7.0 * 4));
        }
        ViewGroup.LayoutParams layoutParams = mIv.getLayoutParams();
        // Height is derived from the width stored in the layout params, not the measured width; a
        // width of 300 gives 400.
        layoutParams.height=(int)(layoutParams.width*4.0/3.0);//高按3:4进行设置
        mIv.setLayoutParams(layoutParams);//改变内部控件大小
    }

    @OnClick(R.id.dialog_moonbotintro_iv_close)
    void dissmiss(){
        // Plays the shared click sound before closing.
        SoundPoolUtils.getInstance(mContext).play();
        dismiss();
    }

}
