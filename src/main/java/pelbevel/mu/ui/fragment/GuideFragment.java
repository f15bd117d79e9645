/*
 * Step-through guide screen. RawGifId lists the images and animations in order, and index points
 * at the one shown. The next and previous buttons move index, reload mIvGif with Glide, update the
 * "n/total" counter and show or hide a hint through processIndextoshowNotice. On open, the toolbar
 * slides in and the back button appears after a delay; back slides the toolbar out and pops this
 * fragment off the back stack. The last entry, the finish image and the camera shortcut are
 * available only when the device language is Chinese. Camera and crop results come back through
 * onActivityResult.
 */
package pelbevel.mu.ui.fragment;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.umeng.analytics.MobclickAgent;

import pelbevel.mu.R;
import pelbevel.mu.listener.OnDialogDissMissListener;
import pelbevel.mu.utils.GetLanguageUtils;
import pelbevel.mu.utils.LogUtils;
import pelbevel.mu.utils.PhotoUtils;
import pelbevel.mu.utils.ScreenUtils;

public class GuideFragment extends Fragment {
    // Request codes of the camera and crop results handled in onActivityResult
    private static final int CAMERA_REQUEST_CODE = 17;
    private static final int SHARE_REQUEST_CODE = 51;

    private Context mContext;
    @Bind(R.id.dialog_buildguide_layout_back)
    RelativeLayout mLayoutBack;
    @Bind(R.id.dialog_buildguide_layout_camera)
    RelativeLayout mLayoutCamera;

    @Bind(R.id.dialog_buildguide_layout_toolbar)
    LinearLayout mLayoutToolBar;

    @Bind(R.id.dialog_buildguide_iv_gif)
    ImageView mIvGif;
    @Bind(R.id.dialog_buildguide_layout_next)
    RelativeLayout mLayoutNext;
    @Bind(R.id.dialog_buildguide_layout_pre)
    RelativeLayout mLayoutPre;
    @Bind(R.id.dialog_buildeguide_tv_index)
    TextView mTVindex;

    @Bind(R.id.dialog_buildguide_layoutmain)
    RelativeLayout mLayoutMain;

    @Bind(R.id.dialog_buildeguide_tv_notice)
    TextView mTvNotice;
    /**
     * Set from the device language in onCreateView.
     */
    boolean isZhCN;

    OnDialogDissMissListener onDialogDissMissListener;

    ObjectAnimator objectAnimator;
    /**
     * Slides the toolbar 200 px in from the right to its resting position; dissmiss() reverses it
     * so the toolbar slides back out.
     */
    ObjectAnimator objectAnimator1;
    Handler mHandler;

    /**
     * Holds 48 entries. The counter shows index + 1 over this length, so the first entry reads
     * "1/48".
     */
    int[] RawGifId = new int[]{ R.mipmap.guide1,R.raw.guide1,R.mipmap.guide2,R.raw.guide2 ,R.mipmap.guide3,R.raw.guide3,R.mipmap.guide4,R.raw.guide4
            ,R.mipmap.guide5,R.raw.guide5,R.mipmap.guide6,R.raw.guide6,R.raw.guide7,R.mipmap.guide8,R.raw.guide8,R.mipmap.guide9,R.raw.guide9,
            R.mipmap.guide10,R.raw.guide10,R.mipmap.guide11,R.raw.guide11,R.mipmap.guide12,R.raw.guide12,R.mipmap.guide13,R.raw.guide13,
            R.raw.guide14,R.mipmap.guide15,R.raw.guide15,R.mipmap.guide16,R.raw.guide16,R.raw.guide17,R.raw.guide18,R.mipmap.guide19,R.raw.guide19,
            R.mipmap.guide20,R.raw.guide20,R.mipmap.guide21,R.raw.guide21,R.mipmap.guide22,R.raw.guide22,R.raw.guide23
            ,R.raw.guide24,R.mipmap.guide25,R.raw.guide25,R.raw.guide26,R.mipmap.guide27,R.raw.guide27,R.mipmap.guidecopyright};
     /**
      * Hint texts picked by processIndextoshowNotice: hint 0 for indexes 9 to 12, hint 1 for 19
      * and 20, hint 2 for 32, 33, 36 and 37, and hint 3 for 42 to 44.
      */
     int[] StringID = new int[]{R.string.noticestickers,R.string.noticenut,R.string.pressittught,R.string.buidecation};
    /**
     * Position in RawGifId; for Chinese it reaches RawGifId.length (48) once the finish image is
     * shown past the last entry.
     */
    int index = 0;

    @OnClick(R.id.dialog_buildguide_layout_back)
    void dissmiss() {
        objectAnimator1.reverse();
        mLayoutBack.setVisibility(View.GONE);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The fragment may be detached during the 200 ms delay, and then there is no
                // activity to pop from.
                if (getActivity() != null)
                    getActivity().getSupportFragmentManager().popBackStack();
            }
        }, 200);


    }
    PhotoUtils photoUtils;

    @OnClick(R.id.dialog_buildguide_layout_camera)
    void takephoto() {
        MobclickAgent.onEvent(mContext, "Click_Event_SpaceBotGuide_Show");
        // For other languages the click only records the analytics event; the toolbar holding this
        // button is also hidden in that case.
        if (isZhCN)
            photoUtils.openCamer();

    }

    @OnClick(R.id.dialog_buildguide_layout_next)
    void donext() {
        // Worked case for 48 entries: at index 46 a non-Chinese user stops, so the counter tops
        // out at "47/48". A Chinese user advances to 47, and the next click goes to the else
        // branch.
        if (index < RawGifId.length - 1) {
            if (index==RawGifId.length - 2 &&!isZhCN)
                return;

            index++;
            Glide.with(this).load(RawGifId[index]).into(mIvGif);
            processIndextoshowNotice(index);
            mTVindex.setText((index + 1) + "/" + RawGifId.length);
        } else {
            // Showing the finish image pushes index to 48 and hides next, while the counter stays
            // at "48/48". doPre then steps back to 47 and makes next visible again.
            if (isZhCN){
                Glide.with(this).load(R.mipmap.bulidfinish).into(mIvGif);
                mLayoutNext.setVisibility(View.GONE);
                index++;
            }

        }
    }

    // Shows the hint text for the guide steps that have one
    private void processIndextoshowNotice(int index) {
        switch (index) {

            case 19:
            case 20:
                mTvNotice.requestFocus();
                mTvNotice.setVisibility(View.VISIBLE);
                mTvNotice.setText(StringID[1]);
                break;
            // Index 9 has no break, so it falls into the 10 to 12 case, and the empty text set
            // here is replaced by hint 0.
            case 9:
                mTvNotice.setText("");
                mTvNotice.requestFocus();
                mTvNotice.setVisibility(View.VISIBLE);
            case 10:
            case 11:
            case 12:
                mTvNotice.requestFocus();
                mTvNotice.setVisibility(View.VISIBLE);
                mTvNotice.setText(StringID[0]);
                break;

            case 32:
            case 33:
            case 37:
            case 36:
                mTvNotice.requestFocus();
                mTvNotice.setVisibility(View.VISIBLE);
                mTvNotice.setText(StringID[2]);
                break;

            case 42:
            case 43:
            case 44:
                mTvNotice.requestFocus();
                mTvNotice.setVisibility(View.VISIBLE);
                mTvNotice.setText(StringID[3]);
                break;

            default:
                mTvNotice.setVisibility(View.GONE);
                break;
        }
    }

    @OnClick(R.id.dialog_buildguide_layout_pre)
    void doPre() {
        // On the first entry, previous does nothing. Next is made visible again in case the finish
        // image had hidden it.
        if (index != 0) {
            index--;
            Glide.with(this).load(RawGifId[index]).into(mIvGif);
            mTVindex.setText((index + 1) + "/" + RawGifId.length);
            processIndextoshowNotice(index);
            mLayoutNext.setVisibility(View.VISIBLE);
        }
    }

    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        view = LayoutInflater.from(mContext).inflate(R.layout.dialog_buildguide, null, false);
        ButterKnife.bind(this, view);
        // Density times 150 converts 150 dp to pixels, negated so the back button's slide begins
        // off-screen to the left; for example, density 2 gives -300 px.
        float deCul = -ScreenUtils.getScreenDensity(mContext)*150;
        objectAnimator = ObjectAnimator.ofFloat(mLayoutBack, "translationX", deCul, 0).setDuration(500);
        // The toolbar's translation is read before any animation, so both the slide-in and its
        // reverse end at this resting position.
        float x = mLayoutToolBar.getTranslationX();
        mLayoutBack.setVisibility(View.GONE);
        objectAnimator1 = ObjectAnimator.ofFloat(mLayoutToolBar, "translationX", x + 200, x).setDuration(500);
        if (!GetLanguageUtils.isZh(mContext))
            mLayoutToolBar.setVisibility(View.GONE);
        mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                objectAnimator1.start();
            }
        }, 200);
        // The back button is hidden above and shown after 500 ms, after the toolbar slide-in has
        // started at 200 ms.
        view.postDelayed(()->mLayoutBack.setVisibility(View.VISIBLE),500);

        RequestOptions options = new RequestOptions();
        options.centerCrop();
        Glide.with(this).load(RawGifId[0]).apply(options).into(mIvGif);
        mTVindex.setText((index + 1) + "/" + RawGifId.length);
        isZhCN = GetLanguageUtils.isZh(mContext);
        photoUtils = new PhotoUtils(mContext);
        photoUtils.setFragment(this);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is notified whenever the fragment is destroyed, whether by back or by any
        // other route.
        if (onDialogDissMissListener != null)

            onDialogDissMissListener.dialogDissmiss();


    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void setOnDialogDissMissListener(OnDialogDissMissListener onDialogDissMissListener) {
        this.onDialogDissMissListener = onDialogDissMissListener;
    }

    @OnClick(R.id.dialog_buildguide_layoutmain)
    void mainclick() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.d("resultCode" + resultCode);
        LogUtils.d("requestCode" + requestCode);
        // Results other than RESULT_OK are ignored, and so are unknown request codes.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case CAMERA_REQUEST_CODE:
                        photoUtils.cropImage();
                        break;
                    case SHARE_REQUEST_CODE:
                        photoUtils.processCropImage();
                        SharePicFragment sharePicFragment = new SharePicFragment();
                        sharePicFragment.show(getActivity().getSupportFragmentManager() , "SharePicFragment");
                        sharePicFragment.setImagPatn(photoUtils.getImgPathCrop());
                        break;
                }
        }

    }
}
