/*
 * Attaches the robot image view and the name text of a RobotSelectedAdapter holder to their
 * widgets by id, and fails if either id is missing. unbind clears both fields again so the holder
 * releases those views.
 */
package pelbevel.mu.adapter;

import android.view.View;

import butterknife.ButterKnife;

import pelbevel.mu.R;

public class RobotSelectedAdapter$ViewHolder$$ViewBinder<T extends RobotSelectedAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_robotselect_iv, "field 'mIvRobot'");
    target.mIvRobot = finder.castView(view, R.id.item_robotselect_iv, "field 'mIvRobot'");
    view = finder.findRequiredView(source, R.id.item_robotselect_tv_name, "field 'mTvName'");
    target.mTvName = finder.castView(view, R.id.item_robotselect_tv_name, "field 'mTvName'");
  }

  @Override public void unbind(T target) {
    target.mIvRobot = null;
    target.mTvName = null;
  }
}
