/*
 * Shows a bottom dialog that composes a shareable image from a bitmap handed in through setBitmap
 * and offers share targets for it. onCreateDialog draws the bitmap over a background stretched to
 * the bitmap's height; for a Chinese locale it also adds a banner, an icon and a caption, and
 * wires three platform entries to Umeng ShareAction. Other locales get one Facebook entry that
 * uses the host activity's share dialog. setBitmap must run before the dialog is shown, and
 * onStart resizes the window once its layout has been measured.
 */
package pelbevel.mu.ui.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;

import java.util.ArrayList;

import pelbevel.mu.R;
import pelbevel.mu.listener.SocialShareListener;
import pelbevel.mu.ui.activity.AllRobotActivity;
import pelbevel.mu.utils.GetLanguageUtils;

public class ShareImageCreationFragment extends DialogFragment {
    private View view;
    @Bind(R.id.dialog_share_iv_close)
    ImageView mIvClose;
    @Bind(R.id.dialog_share_layout_content)
    LinearLayout mContentLayout;
    @Bind(R.id.layout_main)
    RelativeLayout mainLayout;

    @Bind(R.id.dialog_share_iv1)
    ImageView mIv1;
    @Bind(R.id.dialog_share_iv2)
    ImageView mIv2;
    @Bind(R.id.dialog_share_iv3)
    ImageView mIv3;
    @Bind(R.id.dialog_share_tv1)
    TextView mTv1;
    @Bind(R.id.dialog_share_tv2)
    TextView mTv2;
    @Bind(R.id.dialog_share_tv3)
    TextView mTv3;

    /**
     * Built in onCreateDialog; the close icon and every share entry dismiss through it.
     */
    private AlertDialog mAlertDialog;
    private Context mContext;
    private UMImage imagelocal;
    /**
     * Filled only in the Chinese branch, in the order QQ, WEIXIN, WEIXIN_CIRCLE, which the click
     * handler's event names assume.
     */
    public ArrayList<SnsPlatform> platforms=new ArrayList<>();
    SocialShareListener socialShareListener;
    /**
     * Source image from setBitmap; newBitmap is the composed result that is shared.
     */
    Bitmap bitmap;
    Bitmap newBitmap;
    /**
     * Cached as floats so the scale factors and centring offsets below use float division.
     */
    float imageWidth;
    float imageHeight;

    @OnClick(R.id.dialog_share_iv_close)
    void ondissmiss() {
        mAlertDialog.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated after a rotation or a process restore, the dialog has no image to compose
        // (setBitmap is not called again), so it closes instead of being built.
        if (bitmap == null) {
            // With showsDialog off, onCreateDialog is not reached, since it dereferences bitmap at
            // once.
            setShowsDialog(false);
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        mContext = getContext();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated without a parent because the AlertDialog becomes its container through setView.
        view = inflater.inflate(R.layout.dialog_share, null, false);
        ButterKnife.bind(this, view);
        builder.setView(view);
        mAlertDialog = builder.create();
        mAlertDialog.getWindow().setWindowAnimations(R.style.AnimBottom);
        // The first entry is never offered; share entries are addressed from child 1 onward.
        mContentLayout.getChildAt(0).setVisibility(View.GONE);
        socialShareListener=new SocialShareListener(mContext);
        imageWidth=bitmap.getWidth();
        imageHeight=bitmap.getHeight();
        Bitmap bg_origin=BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.de_bg);
        // Output is as wide as the background resource and as tall as the source image; e.g. a
        // 720-wide background and a 600x900 image give a 720x900 canvas.
        newBitmap = Bitmap.createBitmap(bg_origin.getWidth(),(int)imageHeight, Bitmap.Config.ARGB_8888);
        if (GetLanguageUtils.isZh(mContext)){
            createBitmap(bg_origin,newBitmap);
        }else {
            createBitmapInUs(bg_origin,newBitmap);
        }

        if (GetLanguageUtils.isZh(mContext)) {
            imagelocal=new UMImage(mContext,newBitmap);
            platforms.add(SHARE_MEDIA.QQ.toSnsPlatform());
            platforms.add(SHARE_MEDIA.WEIXIN.toSnsPlatform());
            platforms.add(SHARE_MEDIA.WEIXIN_CIRCLE.toSnsPlatform());

            // child 0 is hidden, so platform i sits at child i + 1
            for (int i = 0; i <platforms.size(); i++) {
                // Copied into a final local so the anonymous listener can read the loop index.
                final int finalI = i;
                mContentLayout.getChildAt(i + 1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Analytics event chosen by index: 0 is QQ, 1 is WEIXIN, anything else is
                        // the third platform.
                        if (finalI == 0) {
                            MobclickAgent.onEvent(mContext, "Click_Event_ImageCreation_Show_QQ");
                        } else if (finalI == 1) {
                            MobclickAgent.onEvent(mContext, "Click_Event_ImageCreation_Show_WEIXIN");
                        } else {
                            MobclickAgent.onEvent(mContext, "Click_Event_ImageCreation_Show_WEIXIN_PENGYOUQUAN");
                        }
                        // The dialog is dismissed right after the share is started; the outcome
                        // arrives at socialShareListener.
                        new ShareAction(getActivity()).withMedia(imagelocal)
                                .withText("我创造了一个好玩的机器人，一起来玩吧！").setPlatform(platforms.get(finalI).mPlatform).setCallback(socialShareListener).share();
                        mAlertDialog.dismiss();
                    }
                });
            }
        } else {
            mIv1.setImageResource(R.mipmap.facebook);
            mTv1.setText(R.string.facebook);
            // Only child 1 stays visible, now showing the Facebook icon and label.
            mContentLayout.getChildAt(2).setVisibility(View.GONE);
            mContentLayout.getChildAt(3).setVisibility(View.GONE);
            mContentLayout.getChildAt(1).setOnClickListener(view -> showFaceBook());
        }
        return mAlertDialog;
    }

    /**
     * Works only inside AllRobotActivity, because the host activity is cast to it to reach its
     * share dialog.
     */
    private void showFaceBook() {
        SharePhoto photo = new SharePhoto.Builder().setBitmap(newBitmap).build();
        SharePhotoContent content = new SharePhotoContent.Builder()
                .addPhoto(photo)
                .build();
        ((AllRobotActivity) getActivity()).getShareDialog().show(content);
        ShareImageCreationFragment.this.dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog is null when onCreate turned dialog mode off, so the window setup is skipped.
        if (dialog != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }


        // The 50 ms delay lets mainLayout be measured before its size is read.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int width = mainLayout.getMeasuredWidth();
                        int height = mainLayout.getMeasuredHeight();
                        // Width is capped at 2.5 times the height; e.g. 1080x400 becomes 1000x400,
                        // while 800x400 is kept.
                        width = width > height * 2.5 ? (int) (height * 2.5) : width;
                        getDialog().getWindow().setLayout(width, height);
                    }
                });
            }
        }, 50);

    }

    /**
     * Must be called before the dialog is shown, or onCreate closes it.
     */
    public void setBitmap(Bitmap bitmap){
        this.bitmap=bitmap;
    }

    private void createBitmapInUs(Bitmap bg_origin,Bitmap newBitmap){
        Matrix matrixbg=new Matrix();
        // Only the vertical axis is scaled, so the background keeps its width and matches the
        // image height; e.g. 1280 tall to 900 gives 0.703.
        matrixbg.postScale(1,imageHeight/bg_origin.getHeight());
        Bitmap bg=Bitmap.createBitmap(bg_origin,0,0,bg_origin.getWidth(),bg_origin.getHeight(),matrixbg,true);

        Paint paint=new Paint();
        paint.setAntiAlias(true);
        paint.setColor(mContext.getResources().getColor(R.color.white_bg));

        Canvas canvas=new Canvas(newBitmap);
        canvas.drawBitmap(bg, 0, 0, null);
        // The image is centred horizontally at the top; a 600-wide image on a 720-wide background
        // starts at x = 60.
        canvas.drawBitmap(bitmap, (bg_origin.getWidth()-imageWidth)/2, 0, null);
        canvas.save();
        canvas.restore();
    }

    private void createBitmap(Bitmap bg_origin,Bitmap newBitmap){
        Matrix matrixbg=new Matrix();
        matrixbg.postScale(1,imageHeight/bg_origin.getHeight());
        Bitmap bg=Bitmap.createBitmap(bg_origin,0,0,bg_origin.getWidth(),bg_origin.getHeight(),matrixbg,true);

        Bitmap word_origin=BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.mask_pic);
        Matrix matrixword=new Matrix();
        // The banner is stretched to the background width and made 1.5 times taller; e.g. 720 /
        // 600 gives an x scale of 1.2.
        matrixword.postScale(bg_origin.getWidth()*1.0f/word_origin.getWidth(),1.5f);
        Bitmap word=Bitmap.createBitmap(word_origin,0,0,word_origin.getWidth(),word_origin.getHeight(),matrixword,true);

        Paint paint=new Paint();
        paint.setAntiAlias(true);
        paint.setColor(mContext.getResources().getColor(R.color.white_bg));
        // Text size follows the banner's unscaled width with integer division; e.g. (600 - 200) /
        // 10 = 40 px.
        paint.setTextSize((word_origin.getWidth()-200)/10);
        float strWidth=paint.measureText("更多机器人趣味玩法关注MU4Toys");

        Matrix matrixwx=new Matrix();
        Bitmap wx_origin=BitmapFactory.decodeResource(mContext.getResources(),R.mipmap.weixingzh);
        // The icon is forced to 200x200 px whatever its source size.
        matrixwx.postScale(200f/wx_origin.getWidth(),200f/wx_origin.getHeight());
        Bitmap wx=Bitmap.createBitmap(wx_origin,0,0,wx_origin.getWidth(),wx_origin.getHeight(),matrixwx,true);


        Canvas canvas=new Canvas(newBitmap);
        canvas.drawBitmap(bg, 0, 0, null);
        canvas.drawBitmap(bitmap, (bg_origin.getWidth()-imageWidth)/2, 0, null);
        // The banner sits flush with the bottom edge of the canvas.
        canvas.drawBitmap(word, 0, bg.getHeight()-word.getHeight(), null);
        // A 50 px right margin, with the 200 px icon centred vertically on the banner's midline
        // (top at midline minus 100).
        canvas.drawBitmap(wx,bg_origin.getWidth()-250,(float)(bg.getHeight()-0.5*word.getHeight()-100),null);
        // The caption is centred, then moved 100 px left toward the icon's side, with its baseline
        // 35 px below the banner's midline.
        canvas.drawText("更多机器人趣味玩法关注MU4Toys",(bg_origin.getWidth()-strWidth)/2-100,(float)(bg.getHeight()-0.5*word.getHeight()+35),paint);

        canvas.save();
        canvas.restore();
    }
}
