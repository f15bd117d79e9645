/*
 * Share dialog for a maker-test result image, built on BaseDialogShareFragment. setBitmap stores
 * the image after a 100 ms delay. For a Chinese locale it watermarks the image and wraps it in a
 * UMImage, which showInCN shares through Umeng. For other locales it keeps the raw bitmap, which
 * showInUs offers through a Facebook-only layout.
 */
package pelbevel.mu.ui.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;

import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMImage;

import pelbevel.mu.R;
import pelbevel.mu.ui.activity.AllRobotActivity;
import pelbevel.mu.utils.GetLanguageUtils;
import pelbevel.mu.utils.WaterMaskUtils;

public class ShowMakerTestResultDialogFragment extends BaseDialogShareFragment {

    private UMImage imagelocal;
    Bitmap bitmap;

    /**
     * position indexes the inherited platforms list. imagelocal is set only in the Chinese-locale
     * branch of initImageLocal, and the share carries a caption.
     */
    @Override
    protected void showInCN(int position) {
        new ShareAction(getActivity()).withMedia(imagelocal).withText("来MU Bot测测你的创客性格吧~")
                .setPlatform(platforms.get(position).mPlatform)
                .setCallback(socialShareListener).share();
    }

    /**
     * Relabels the views through mIv1 and mTv1 as Facebook, keeps only child 1 of mContentLayout
     * and routes its click to showFaceBook, and hides every other child.
     */
    @Override
    protected void showInUs() {
        mIv1.setImageResource(R.mipmap.facebook);
        mTv1.setText(R.string.facebook);
        for (int i = 0; i < mContentLayout.getChildCount(); i++) {
            if (i != 1) {
                mContentLayout.getChildAt(i).setVisibility(View.GONE);
            } else {
                mContentLayout.getChildAt(i).setOnClickListener(v -> showFaceBook());
            }
        }
    }

    private void showFaceBook() {
        MobclickAgent.onEvent(mContext, "Click_Event_MakerTest_ShowFB");
        // Reads this.bitmap, which stays null until the delayed initImageLocal has run.
        SharePhoto photo = new SharePhoto.Builder().setBitmap(bitmap).build();
        SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo).build();
        ((AllRobotActivity) getActivity()).getShareDialog().show(content);
        dismiss();
    }

    public void setBitmap(Bitmap bitmap) {
        // The work runs 100 ms later on the Looper of the calling thread; until then bitmap and
        // imagelocal keep their previous values.
        new Handler().postDelayed(() -> initImageLocal(bitmap), 100);

    }

    private void initImageLocal(Bitmap bitmap) {
        if (GetLanguageUtils.isZh(mContext)) {
            Bitmap appdownload = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.appdownload);
            Bitmap mask_pic = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.mask_pic);
            this.bitmap = new WaterMaskUtils(mContext).createWaterMaskImage(bitmap, appdownload, mask_pic, "来MU Bot测测你的创客性格吧~", 0);
            imagelocal = new UMImage(mContext, this.bitmap);
        } else {
            this.bitmap = bitmap;
        }
    }
}
