/*
 * Fills and clears the three view fields of an all-robot row holder. bind looks up each required
 * view by id in the source and casts it to the field's type, and unbind nulls all three.
 */
package pelbevel.mu.adapter;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import pelbevel.mu.R;

public class AllRobotAdapter$ItemViewHolder$$ViewBinder<T extends AllRobotAdapter.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mHorizontalScrollView = (HorizontalScrollView) finder.castView((View) finder.findRequiredView(source, R.id.item_allrobot_horizontalscrollview, "field 'mHorizontalScrollView'"), R.id.item_allrobot_horizontalscrollview, "field 'mHorizontalScrollView'");
    target.mTvTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.item_allrobot_tv_title, "field 'mTvTitle'"), R.id.item_allrobot_tv_title, "field 'mTvTitle'");
    target.mLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.item_allrobot_layout, "field 'mLayout'"), R.id.item_allrobot_layout, "field 'mLayout'");
  }

  @Override
  public void unbind(T target) {
    // Unbinding nulls every field bound above, so a holder kept after unbind no longer references
    // its views.
    target.mHorizontalScrollView = null;
    target.mTvTitle = null;
    target.mLayout = null;
  }
}
