/*
 * Finds the back icon, Bluetooth icon and loading view by id in the given source, casts each into
 * the matching field of the target activity, and unbind clears all three fields. Every lookup is
 * required, so a missing id or a wrong view type fails with the quoted field name.
 */
package pelbevel.mu.ui.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import pelbevel.mu.R;
import pelbevel.mu.view.RobotConnectLoadingView;

public class RobotConnectActivity$$ViewBinder<T extends pelbevel.mu.ui.activity.RobotConnectActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One scratch variable is reused for each lookup before its cast.
    View view;
    view = finder.findRequiredView(source, R.id.activity_robotconnect_iv_back, "field 'mIvBack'");
    target.mIvBack = finder.castView(view, R.id.activity_robotconnect_iv_back, "field 'mIvBack'");
    view = finder.findRequiredView(source, R.id.activity_robotconnect_iv_ble, "field 'mIvBle'");
    target.mIvBle = finder.castView(view, R.id.activity_robotconnect_iv_ble, "field 'mIvBle'");
    view = finder.findRequiredView(source, R.id.activity_robotconnect_iv_loding, "field 'mIvLoading'");
    target.mIvLoading = finder.castView(view, R.id.activity_robotconnect_iv_loding, "field 'mIvLoading'");
  }

  /**
   * Leaves the target holding no references to its views.
   */
  @Override
  public void unbind(T target) {
    target.mIvBack = null;
    target.mIvBle = null;
    target.mIvLoading = null;
  }
}
