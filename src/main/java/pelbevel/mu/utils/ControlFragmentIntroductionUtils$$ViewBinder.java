/*
 * Binds the seven view fields of ControlFragmentIntroductionUtils when its constructor calls
 * ButterKnife.bind(this, view). unbind clears them again. The tour's mViewsList is filled from
 * these fields right after binding, so they must all be set before its first step runs.
 */
package pelbevel.mu.utils;

import android.view.View;

import butterknife.ButterKnife;

import pelbevel.mu.R;

public class ControlFragmentIntroductionUtils$$ViewBinder<T extends pelbevel.mu.utils.ControlFragmentIntroductionUtils> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.dialog_control_tv_intro2, "field 'mTvIntro2'");
        target.mTvIntro2 = finder.castView(view, R.id.dialog_control_tv_intro2, "field 'mTvIntro2'");
        view = finder.findRequiredView(source, R.id.dialog_control_layout_mask, "field 'mLayoutMask'");
        target.mLayoutMask = finder.castView(view, R.id.dialog_control_layout_mask, "field 'mLayoutMask'");
        view = finder.findRequiredView(source, R.id.dialog_control_bt_next, "field 'mBtNext'");
        target.mBtNext = finder.castView(view, R.id.dialog_control_bt_next, "field 'mBtNext'");
        // The edit, steer, recorder and back views become the four tour targets, in that order.
        view = finder.findRequiredView(source, R.id.dialog_control_layout_edit, "field 'mLayoutEdit'");
        target.mLayoutEdit = finder.castView(view, R.id.dialog_control_layout_edit, "field 'mLayoutEdit'");
        view = finder.findRequiredView(source, R.id.dialog_control_tv_steer, "field 'mTvSteer'");
        target.mTvSteer = finder.castView(view, R.id.dialog_control_tv_steer, "field 'mTvSteer'");
        view = finder.findRequiredView(source, R.id.dialog_control_tv_recorder, "field 'mTvRecorder'");
        target.mTvRecorder = finder.castView(view, R.id.dialog_control_tv_recorder, "field 'mTvRecorder'");
        view = finder.findRequiredView(source, R.id.dialog_control_layout_back, "field 'mLayoutBack'");
        target.mLayoutBack = finder.castView(view, R.id.dialog_control_layout_back, "field 'mLayoutBack'");
    }

    @Override
    public void unbind(T target) {
        target.mTvIntro2 = null;
        target.mLayoutMask = null;
        target.mBtNext = null;
        target.mLayoutEdit = null;
        target.mTvSteer = null;
        target.mTvRecorder = null;
        target.mLayoutBack = null;
    }
}
