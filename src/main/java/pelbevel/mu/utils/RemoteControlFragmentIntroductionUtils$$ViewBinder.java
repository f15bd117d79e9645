/*
 * Binds the seven views used by RemoteControlFragmentIntroductionUtils from a layout source and
 * releases them on unbind. bind looks up each required id through the finder and casts it into the
 * matching target field, and unbind sets those same fields back to null.
 */
package pelbevel.mu.utils;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import pelbevel.mu.R;

public class RemoteControlFragmentIntroductionUtils$$ViewBinder<T extends pelbevel.mu.utils.RemoteControlFragmentIntroductionUtils> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup fails at bind time if the id is missing from source or the view has the
        // wrong type, and the message names the field.
        view = finder.findRequiredView(source, R.id.dialog_control_tv_intro2, "field 'mTvIntro2'");
        target.mTvIntro2 = finder.castView(view, R.id.dialog_control_tv_intro2, "field 'mTvIntro2'");
        view = finder.findRequiredView(source, R.id.dialog_control_layout_mask, "field 'mLayoutMask'");
        target.mLayoutMask = finder.castView(view, R.id.dialog_control_layout_mask, "field 'mLayoutMask'");
        view = finder.findRequiredView(source, R.id.dialog_control_bt_next, "field 'mBtNext'");
        target.mBtNext = finder.castView(view, R.id.dialog_control_bt_next, "field 'mBtNext'");
        view = finder.findRequiredView(source, R.id.dialog_layout_back, "field 'mLayoutBack'");
        target.mLayoutBack = finder.castView(view, R.id.dialog_layout_back, "field 'mLayoutBack'");
        // The edit layout, change layout, sound icon and back layout bound here are the four
        // controls the tutorial points at, in that order.
        view = finder.findRequiredView(source, R.id.dialog_remotecontrol_layout_controledit, "field 'mLayoutControlEdit'");
        target.mLayoutControlEdit = finder.castView(view, R.id.dialog_remotecontrol_layout_controledit, "field 'mLayoutControlEdit'");
        view = finder.findRequiredView(source, R.id.dialog_remotecontrol_layout_controlchange, "field 'mLayoutControlChange'");
        target.mLayoutControlChange = finder.castView(view, R.id.dialog_remotecontrol_layout_controlchange, "field 'mLayoutControlChange'");
        view = finder.findRequiredView(source, R.id.dailog_remotecontrol_iv_sound, "field 'mIvSound'");
        target.mIvSound = finder.castView(view, R.id.dailog_remotecontrol_iv_sound, "field 'mIvSound'");
    }

    @Override
    public void unbind(T target) {
        // Clears the same seven fields that bind sets; the two lists must match when a view is
        // added.
        target.mTvIntro2 = null;
        target.mLayoutMask = null;
        target.mBtNext = null;
        target.mLayoutBack = null;
        target.mLayoutControlEdit = null;
        target.mLayoutControlChange = null;
        target.mIvSound = null;
    }
}
