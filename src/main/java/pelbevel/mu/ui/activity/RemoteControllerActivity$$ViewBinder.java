/*
 * Looks up each of the eight remote-controller views by id in the given source and assigns it to
 * the matching field of the target activity, and unbind sets the same eight fields back to null.
 * The target's layout must already be inflated when bind runs, because every lookup is required.
 * findRequiredView fails with the quoted field description when an id is absent, and castView
 * fails when the found view's type does not match the field.
 */
package pelbevel.mu.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import pelbevel.mu.R;
import pelbevel.mu.view.SlideButton;

public class RemoteControllerActivity$$ViewBinder<T extends pelbevel.mu.ui.activity.RemoteControllerActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch View is reused for every lookup, and each found view is cast into its field
    // straight away, before the next lookup overwrites it.
    View view;
    view = finder.findRequiredView(source, R.id.activity_remotecontroller_iv_back, "field 'mIvBack'");
    target.mIvBack = finder.castView(view, R.id.activity_remotecontroller_iv_back, "field 'mIvBack'");
    view = finder.findRequiredView(source, R.id.activity_remotecontroller_iv_right, "field 'mIvRight'");
    target.mIvRight = finder.castView(view, R.id.activity_remotecontroller_iv_right, "field 'mIvRight'");
    view = finder.findRequiredView(source, R.id.activity_remotecontroller_iv_ble, "field 'mIvBle'");
    target.mIvBle = finder.castView(view, R.id.activity_remotecontroller_iv_ble, "field 'mIvBle'");
    view = finder.findRequiredView(source, R.id.activity_remotecontroller_iv_down, "field 'mIvDown'");
    target.mIvDown = finder.castView(view, R.id.activity_remotecontroller_iv_down, "field 'mIvDown'");
    view = finder.findRequiredView(source, R.id.activity_remotecontroller_iv_left, "field 'mIvLeft'");
    target.mIvLeft = finder.castView(view, R.id.activity_remotecontroller_iv_left, "field 'mIvLeft'");
    view = finder.findRequiredView(source, R.id.activity_remotecontroller_iv_up, "field 'mIvUp'");
    target.mIvUp = finder.castView(view, R.id.activity_remotecontroller_iv_up, "field 'mIvUp'");
    view = finder.findRequiredView(source, R.id.activity_remotecontroller_slidebutton, "field 'mSlideButton'");
    target.mSlideButton = finder.castView(view, R.id.activity_remotecontroller_slidebutton, "field 'mSlideButton'");
    view = finder.findRequiredView(source, R.id.activity_remotecontroller_bt, "field 'mButton'");
    target.mButton = finder.castView(view, R.id.activity_remotecontroller_bt, "field 'mButton'");
  }

  /**
   * Nulls every field that bind set, so the target keeps no view references after unbinding.
   */
  @Override
  public void unbind(T target) {
    target.mIvBack = null;
    target.mIvRight = null;
    target.mIvBle = null;
    target.mIvDown = null;
    target.mIvLeft = null;
    target.mIvUp = null;
    target.mSlideButton = null;
    target.mButton = null;
  }
}
