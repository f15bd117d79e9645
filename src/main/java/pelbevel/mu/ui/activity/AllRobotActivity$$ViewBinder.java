/*
 * Binds the eight @Bind fields of AllRobotActivity to views. bind looks up each id in source
 * through the finder, casts the view to the field's type and assigns it, and unbind sets every
 * field back to null. The quoted "field '...'" text names the field for the finder.
 */
package pelbevel.mu.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import pelbevel.mu.R;

public class AllRobotActivity$$ViewBinder<T extends AllRobotActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // mLayoutMain is a plain View, so no cast is needed here.
    view = finder.findRequiredView(source, R.id.activity_allrobot_layout_main, "field 'mLayoutMain'");
    target.mLayoutMain = view;
    view = finder.findRequiredView(source, R.id.activity_allrobot_layout_toolbar, "field 'mLayoutToolBar'");
    // castView turns the found view into the field's declared type, here a LinearLayout, so the
    // layout must use that type under this id.
    target.mLayoutToolBar = finder.castView(view, R.id.activity_allrobot_layout_toolbar, "field 'mLayoutToolBar'");
    view = finder.findRequiredView(source, R.id.activity_allrobot_robot_viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.activity_allrobot_robot_viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.activity_allrobot_layout_robot, "field 'mLayoutRobot'");
    target.mLayoutRobot = finder.castView(view, R.id.activity_allrobot_layout_robot, "field 'mLayoutRobot'");
    view = finder.findRequiredView(source, R.id.activity_allrobot_layout_control, "field 'mLayoutControl'");
    target.mLayoutControl = finder.castView(view, R.id.activity_allrobot_layout_control, "field 'mLayoutControl'");
    view = finder.findRequiredView(source, R.id.activity_allrobot_layout_back, "field 'mLayoutBack'");
    target.mLayoutBack = finder.castView(view, R.id.activity_allrobot_layout_back, "field 'mLayoutBack'");
    view = finder.findRequiredView(source, R.id.activity_allrobot_iv_ble, "field 'mIvBle'");
    target.mIvBle = finder.castView(view, R.id.activity_allrobot_iv_ble, "field 'mIvBle'");
    // The id says layout but the field is an ImageView, so the view under
    // activity_allrobot_layout_help must be an ImageView.
    view = finder.findRequiredView(source, R.id.activity_allrobot_layout_help, "field 'mIvHelp'");
    target.mIvHelp = finder.castView(view, R.id.activity_allrobot_layout_help, "field 'mIvHelp'");
  }

  /**
   * Clears the view references so the activity holds none of them after unbinding.
   */
  @Override public void unbind(T target) {
    target.mLayoutMain = null;
    target.mLayoutToolBar = null;
    target.mViewPager = null;
    target.mLayoutRobot = null;
    target.mLayoutControl = null;
    target.mLayoutBack = null;
    target.mIvBle = null;
    target.mIvHelp = null;
  }
}
