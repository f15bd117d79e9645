/*
 * Shows a dialog that previews an image from a file path and lets the user share it through Umeng
 * to SHARE_MEDIA.QQ, WEIXIN or WEIXIN_CIRCLE, or see where it is stored. setImagPatn must be
 * called before the dialog is created, because onCreateDialog loads the preview from imagPath and
 * the share handlers decode that same file. Each share handler builds the watermarked bitmap
 * through createShowBitmap if none is cached yet. It then wraps the bitmap in a UMImage, picks a
 * target from platforms by index and closes the dialog. Every button also logs an event to Umeng
 * analytics.
 */
package pelbevel.mu.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;

import java.util.ArrayList;

import pelbevel.mu.R;
import pelbevel.mu.listener.SocialShareListener;
import pelbevel.mu.utils.LogUtils;
import pelbevel.mu.utils.PhotoUtils;
import pelbevel.mu.utils.ToastUtil;
import pelbevel.mu.utils.WaterMaskUtils;

public class SharePicFragment extends DialogFragment {

    private AlertDialog mAlertDialog;
    private Context mContext;

    @Bind(R.id.dialog_sharepic_layout_pengyouquan)
    RelativeLayout mLayoutPYQ;
    @Bind(R.id.dialog_sharpic_iv_spacebot)
    ImageView mIvSpaceBot;
    @Bind(R.id.dialog_sharepic_layout_weixin)
    RelativeLayout mLayoutWx;
    @Bind(R.id.dialog_sharepic_layout_save)
    RelativeLayout mLayoutSave;
    @Bind(R.id.dialog_sharepic_layout_qq)
    RelativeLayout mLayoutQQ;
    @Bind(R.id.dialog_sharepic_iv_close)
    ImageView mIvClose;
    @Bind(R.id.dialog_sharpic_tv)
    TextView mTvTitle;

    String imagPath;
    Bitmap bitmap1;
    PhotoUtils photoUtils;
    SocialShareListener socialShareListener;
    WaterMaskUtils waterMaskUtils;

    /**
     * onCreateDialog fills this list in the fixed order QQ, WEIXIN, WEIXIN_CIRCLE, so the
     * handlers' indices 0, 1 and 2 map to those targets.
     */
    public  ArrayList<SnsPlatform> platforms = new ArrayList<>();
    private Typeface typeface1;
    private UMImage imagelocal;

    @OnClick(R.id.dialog_sharepic_layout_pengyouquan)
    void showpyq() {
        MobclickAgent.onEvent(mContext, "Click_Event_SpaceBotGuide_Show_WEIXINPYQ");
        // The first share builds bitmap1; later taps reuse the cached bitmap and only wrap it in a
        // new UMImage.
        if (bitmap1 == null) {
            createShowBitmap();
            imagelocal = new UMImage(mContext, bitmap1);
        } else {
            imagelocal = new UMImage(mContext, bitmap1);
        }
        // Index 2 is WEIXIN_CIRCLE, the third entry added in onCreateDialog.
        new ShareAction(getActivity()).withMedia(imagelocal).setPlatform(platforms.get(2).mPlatform)
                .setCallback(socialShareListener).share();
        // The dialog closes as soon as the share has started; the outcome is reported to
        // socialShareListener.
        dissmiss();
    }

    @OnClick(R.id.dialog_sharepic_layout_weixin)
    void showWx() {
        MobclickAgent.onEvent(mContext, "Click_Event_SpaceBotGuide_Show_WEIXIN");
        if (bitmap1 == null) {
            createShowBitmap();
            imagelocal = new UMImage(mContext, bitmap1);
        } else {
            imagelocal = new UMImage(mContext, bitmap1);
        }
        // Index 1 is WEIXIN.
        new ShareAction(getActivity()).withMedia(imagelocal).setPlatform(platforms.get(1).mPlatform)
                .setCallback(socialShareListener).share();
        dissmiss();
    }

    @OnClick(R.id.dialog_sharepic_layout_save)
    void onSave() {
        MobclickAgent.onEvent(mContext, "Click_Event_SpaceBotGuide_Show_SAVE");
        // The message names imagPath as the stored location; this method writes no file itself.
        ToastUtil.showShort(mContext, "已经存至" + imagPath);
        dissmiss();
    }

    @OnClick(R.id.dialog_sharepic_layout_qq)
    void onshowQQ() {
        MobclickAgent.onEvent(mContext, "Click_Event_SpaceBotGuide_Show_QQ");
        if (bitmap1 == null) {
            createShowBitmap();
            imagelocal = new UMImage(mContext, bitmap1);
        } else {
            imagelocal = new UMImage(mContext, bitmap1);
        }
        // Index 0 is QQ.
        new ShareAction(getActivity()).withMedia(imagelocal).setPlatform(platforms.get(0).mPlatform)
                .setCallback(socialShareListener).share();
        dissmiss();
    }

    /**
     * Decodes the source file and two bundled images and passes them with a caption to
     * WaterMaskUtils. decodeFile returns null when imagPath is null or cannot be decoded, and that
     * null is passed on as it is.
     */
    private void createShowBitmap() {
        Bitmap bitmap = BitmapFactory.decodeFile(imagPath);
        Bitmap weixingzh = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.weixingzh);
        Bitmap mask_pic = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.mask_pic);
        bitmap1 = waterMaskUtils.createWaterMaskImage(bitmap, weixingzh,mask_pic, "更多机器人趣味玩法关注MU4Toys");
    }

    @OnClick(R.id.dialog_sharepic_iv_close)
    void dissmiss() {
        // mAlertDialog is assigned in onCreateDialog, so this must not run before the dialog
        // exists.
        mAlertDialog.dismiss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        mContext = getActivity();
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_sharepic, null, false);
        builder.setView(view);
        // Binding must come before mTvTitle and mIvSpaceBot are used below; otherwise those fields
        // are still null.
        ButterKnife.bind(this, view);
        mAlertDialog = builder.create();
        typeface1 = Typeface.createFromAsset(mContext.getAssets(), "3.ttf");
        mAlertDialog.getWindow().setWindowAnimations(R.style.AnimBottom);
        mTvTitle.setTypeface(typeface1);
        Glide.with(mContext).load(imagPath).into(mIvSpaceBot);
        // The order of these adds fixes the indices that showpyq, showWx and onshowQQ rely on.
        platforms.add(SHARE_MEDIA.QQ.toSnsPlatform());
        platforms.add(SHARE_MEDIA.WEIXIN.toSnsPlatform());
        platforms.add(SHARE_MEDIA.WEIXIN_CIRCLE.toSnsPlatform());
        LogUtils.d("imagPath" + imagPath);
        // The listener and the watermark helper are created only here, so the share handlers work
        // only after onCreateDialog has run.
        socialShareListener = new SocialShareListener(mContext);
        waterMaskUtils = new WaterMaskUtils(mContext);
        return mAlertDialog;
    }

    @Override
    public void onStart() {
        // DialogFragment shows its dialog in super.onStart, so window settings applied after that
        // call replace the defaults.
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // ColorDrawable(0) is fully transparent, so only the layout's own background shows;
            // MATCH_PARENT width with WRAP_CONTENT height stretches the dialog across the screen.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    /**
     * The path is read by onCreateDialog and createShowBitmap, so it has to be set before the
     * dialog is shown.
     */
    public void setImagPatn(String imagPath) {
        this.imagPath = imagPath;
    }
}
