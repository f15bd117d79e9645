/*
 * A plain fragment base that inflates a subclass layout, binds it with ButterKnife and loads a
 * font asset, then calls initView and initWidget in that order. It adds no back button, animation
 * or blur. initWidget and dissmiss are empty hooks for subclasses. onDestroy notifies any
 * registered dismiss listener.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import pelbevel.mu.listener.OnDialogDissMissListener;
import pelbevel.mu.utils.SoundPoolUtils;

public abstract class BaseFragment extends Fragment {

    ObjectAnimator objectAnimator;
    RelativeLayout mLayoutBack;
    TextView mTvTitle;
    View view;
    OnDialogDissMissListener onDialogDissMissListener;
    Context mContext;
    SoundPoolUtils soundPoolUtils;
    private Typeface typeface;
    ImageView mIvBg;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mContext = getActivity();
        soundPoolUtils = SoundPoolUtils.getInstance(mContext);
        view = LayoutInflater.from(mContext).inflate(getContentId(), null, false);
        ButterKnife.bind(this, view);
        // Loaded before the hooks run, but this class never applies it.
        typeface = Typeface.createFromAsset(mContext.getAssets(), "3.ttf");
        initView();
        initWidget();

        return view;
    }

    protected abstract void initView();

    @LayoutRes
    protected abstract int getContentId();

    /**
     * Runs after initView, so overrides can use whatever initView prepared.
     */
    protected void initWidget() {


    }

    public void soundPlay() {
        soundPoolUtils.play();
    }

    /**
     * Empty hook; calling it on this base closes nothing.
     */
    public void dissmiss() {
    }

    public void setOnDialogDissMissListener(OnDialogDissMissListener onDialogDissMissListener) {
        this.onDialogDissMissListener = onDialogDissMissListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Fires on every destroy, since this base has no dismiss logic of its own.
        if (onDialogDissMissListener != null) {
            onDialogDissMissListener.dialogDissmiss();
        }
    }

}
