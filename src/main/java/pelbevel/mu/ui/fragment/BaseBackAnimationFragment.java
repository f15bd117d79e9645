/*
 * A fragment base that inflates a subclass layout, binds it with ButterKnife and loads a font
 * asset, then wires an optional back button that slides in from the left. onCreateView calls
 * initView, initWidget and initAnimation in that order; initWidget builds and starts the
 * objectAnimator, and initAnimation starts it again 200 ms later. dissmiss plays the slide
 * backwards and pops the back stack after 200 ms. The dismissing flag keeps repeated taps from
 * popping more than once. onDestroy then tells any registered listener.
 */
package pelbevel.mu.ui.fragment;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import pelbevel.mu.R;
import pelbevel.mu.listener.OnDialogDissMissListener;
import pelbevel.mu.utils.ScreenUtils;
import pelbevel.mu.utils.SoundPoolUtils;

public abstract class BaseBackAnimationFragment extends Fragment {

    ObjectAnimator objectAnimator;
    RelativeLayout mLayoutBack;
    TextView mTvTitle;
    View view;
    OnDialogDissMissListener onDialogDissMissListener;
    Context mContext;
    SoundPoolUtils soundPoolUtils;
    private Typeface typeface;
    private boolean dismissing;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        soundPoolUtils = SoundPoolUtils.getInstance(mContext);
        // With a null parent, the root's layout attributes are not resolved against a container,
        // and the framework's inflater argument is not used.
        view = LayoutInflater.from(mContext).inflate(getContentId(), null, false);
        ButterKnife.bind(this, view);
        // Loaded before initWidget runs, because initWidget applies it to the title.
        typeface = Typeface.createFromAsset(mContext.getAssets(), "3.ttf");
        initView();
        initWidget();
        initAnimation();
        return view;
    }

    protected abstract void initView();

    @LayoutRes
    protected abstract int getContentId();

    protected void initAnimation() {
        if (objectAnimator != null) {
            view.postDelayed(() -> objectAnimator.start(), 200L);
        }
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
            });
            // Start offset is 150 dp to the left in pixels, e.g. density 2.0 gives -300 px,
            // animated to 0 over 500 ms.
            float a = -150 * ScreenUtils.getScreenDensity(mContext);
            objectAnimator = ObjectAnimator.ofFloat(mLayoutBack, "translationX", a, 0).setDuration(500);
            objectAnimator.start();
        }
        mTvTitle = ButterKnife.findById(view, R.id.dialog_fragment_tv_title);
        if (mTvTitle != null) {
            mTvTitle.setTypeface(typeface);

        }

        view.setClickable(false);

    }

    public void dissmiss() {
        // Guards against double taps: a second call within the 200 ms window returns here, so
        // popBackStack runs once.
        if (dismissing) {
            return;
        }
        dismissing = true;
        if (objectAnimator != null) {
            // reverse plays the slide from 0 back to the negative offset.
            objectAnimator.reverse();
        }
        view.postDelayed(() -> {
            // Reset before popping, so the fragment can be dismissed again if it is still shown.
            dismissing = false;
            // The fragment may have been detached during the delay, in which case there is nothing
            // to pop.
            if (getActivity() != null) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        }, 200);
    }

    public void setOnDialogDissMissListener(OnDialogDissMissListener onDialogDissMissListener) {
        this.onDialogDissMissListener = onDialogDissMissListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, whether or not it came through dissmiss.
        if (onDialogDissMissListener != null) {
            onDialogDissMissListener.dialogDissmiss();
        }
    }


}
