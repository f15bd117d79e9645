/*
 * Copies the views of RobotSelectActivity's layout into its fields. bind looks up each of the four
 * ids with findRequiredView, which fails with an error naming the field when the view is absent,
 * then casts the view to the field's type. unbind clears the same four fields so the activity
 * stops holding its views. The activity runs bind through ButterKnife.bind, so its layout must
 * already be set.
 */
package pelbevel.mu.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import pelbevel.mu.R;
import pelbevel.mu.view.alphaviewpager.ClipViewPager;

public class RobotSelectActivity$$ViewBinder<T extends RobotSelectActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_robot_select_viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.activity_robot_select_viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.activity_toolbar, "field 'mToolBar'");
    target.mToolBar = finder.castView(view, R.id.activity_toolbar, "field 'mToolBar'");
    view = finder.findRequiredView(source, R.id.activity_tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.activity_tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.layout_activity_robot, "field 'mLayout'");
    target.mLayout = finder.castView(view, R.id.layout_activity_robot, "field 'mLayout'");
  }

  @Override
  public void unbind(T target) {
    target.mViewPager = null;
    target.mToolBar = null;
    target.mTvTitle = null;
    target.mLayout = null;
  }
}
