/*
 * A fragment base with the same inflate, bind and font steps as the animated variant, but its back
 * button appears without sliding. The back button is hidden and then shown after 500 ms. After 600
 * ms the background image receives a blurred screenshot of the host activity's main layout.
 * dissmiss queues two 200 ms tasks: one hides the button and background, the other pops the back
 * stack. The dismissing flag keeps repeated taps from queuing them twice. onDestroy notifies the
 * registered listener.
 */
package pelbevel.mu.ui.fragment;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import pelbevel.mu.R;
import pelbevel.mu.listener.OnDialogDissMissListener;
import pelbevel.mu.ui.activity.AllRobotActivity;
import pelbevel.mu.utils.BitmapUtils;
import pelbevel.mu.utils.FastBlur;
import pelbevel.mu.utils.SoundPoolUtils;

public abstract class BaseBackNoAnimationFragment extends Fragment {

    ObjectAnimator objectAnimator;
    RelativeLayout mLayoutBack;
	TextView mTvTitle;
	View view;
    OnDialogDissMissListener onDialogDissMissListener;
    Context mContext;
    SoundPoolUtils soundPoolUtils;
    private Typeface typeface;
    private boolean dismissing;
    ImageView mIvBg;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        soundPoolUtils = SoundPoolUtils.getInstance(mContext);
        view = LayoutInflater.from(mContext).inflate(getContentId(), null, false);
        ButterKnife.bind(this, view);
        typeface = Typeface.createFromAsset(mContext.getAssets(), "3.ttf");
        initView();
        initWidget();
        initAnimation();
        return view;
    }

    protected abstract void initView();

    @LayoutRes
    protected abstract int getContentId();

    /**
     * Empty hook kept so that onCreateView has the same call order as the animated base.
     */
    protected void initAnimation() {
    }


    public void soundPlay() {
        soundPoolUtils.play();
    }

    private void initWidget() {
        mLayoutBack = ButterKnife.findById(view, R.id.dialog_layout_back);
        if (mLayoutBack != null) {
            mLayoutBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        soundPlay();
                        dissmiss();
                    }
                }
            );
            mLayoutBack.setVisibility(View.GONE);
            // Reveals the back button half a second after creation, in place of a slide-in.
            view.postDelayed(() -> mLayoutBack.setVisibility(View.VISIBLE), 500);
        }
        mTvTitle =  ButterKnife.findById(view, R.id.dialog_fragment_tv_title);
        if(mTvTitle != null){
            mTvTitle.setTypeface(typeface);
        }

        mIvBg =  ButterKnife.findById(view, R.id.frament_bg);
        if(mIvBg != null){
            // The delay lets mIvBg be laid out, since blur sizes its bitmap from the measured
            // width and height.
            mIvBg.postDelayed(() -> {
                // The cast requires the host activity to be AllRobotActivity; any other host
                // throws ClassCastException.
                blur(BitmapUtils.shotViewBitmap(((AllRobotActivity) mContext).mLayoutMain), mIvBg);
            }, 600);
        }

    }

    public void dissmiss(){
        if (dismissing) {
            return;
        }
        dismissing = true;
        // Both tasks have the same delay and are queued in this order, so the background is hidden
        // just before the pop.
        view.postDelayed(() ->  dissmissbg(),200);
        view.postDelayed(() -> {
            dismissing = false;
            if (getActivity() != null) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        },200);
    }

    private void dissmissbg() {
        // mLayoutBack is used without a null check, so this path expects the layout to contain the
        // back button.
        mLayoutBack.setVisibility(View.GONE);
        if(mIvBg != null){
            mIvBg.setVisibility(View.GONE);
        }
    }

    public void setOnDialogDissMissListener(OnDialogDissMissListener onDialogDissMissListener) {
        this.onDialogDissMissListener = onDialogDissMissListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(onDialogDissMissListener != null){
            onDialogDissMissListener.dialogDissmiss();
        }
    }

    /**
     * 模糊图片
     * @param bkg
     * @param view
     */
    private void blur(Bitmap bkg, View view) {
        // Drawing at 1/8 size makes blurring cheaper, and the blur covers about eight times as
        // much once it is stretched back: a radius of 2 spans roughly 16 screen pixels.
        float scaleFactor = 8;
        float radius = 2;
        // E.g. an 800x600 view gives a 100x75 overlay; a side under 8 px would make a zero size,
        // which createBitmap rejects.
        Bitmap overlay = Bitmap.createBitmap((int) (view.getMeasuredWidth() / scaleFactor), (int) (view.getMeasuredHeight() / scaleFactor),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlay);
        // Shifts the screenshot so only the part behind the view lands in the overlay, e.g. left
        // 80 gives -10 after scaling.
        canvas.translate(-view.getLeft() / scaleFactor, -view.getTop() / scaleFactor);
        canvas.scale(1 / scaleFactor, 1 / scaleFactor);
        Paint paint = new Paint();
        // Bitmap filtering smooths the downscaled draw instead of dropping pixels.
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bkg, 0, 0, paint);
        overlay = FastBlur.doBlur(overlay, (int) radius, true);
        // The blurred bitmap is stretched back to the view's full size as its background.
        view.setBackgroundDrawable(new BitmapDrawable(view.getResources(), overlay));
    }

}
