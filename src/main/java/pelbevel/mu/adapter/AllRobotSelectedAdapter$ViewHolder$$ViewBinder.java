/*
 * Binds the selection holder's robot image. bind finds the required view by id in the source and
 * casts it to ImageView, and unbind nulls the field again.
 */
package pelbevel.mu.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import pelbevel.mu.R;

public class AllRobotSelectedAdapter$ViewHolder$$ViewBinder<T extends AllRobotSelectedAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mIvRobot = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.item_allrobotselect_iv, "field 'mIvRobot'"), R.id.item_allrobotselect_iv, "field 'mIvRobot'");
  }

  @Override
  public void unbind(T target) {
    target.mIvRobot = null;
  }
}
