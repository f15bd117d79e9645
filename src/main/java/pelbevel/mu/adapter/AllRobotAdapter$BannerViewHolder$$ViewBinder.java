/*
 * Binds the banner holder's ViewPager. bind looks up the required view by its id in the source and
 * casts it, and unbind nulls the field so the holder no longer references the view.
 */
package pelbevel.mu.adapter;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import pelbevel.mu.R;

public class AllRobotAdapter$BannerViewHolder$$ViewBinder<T extends AllRobotAdapter.BannerViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.viewPager = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.activity_allrobot_viewpager, "field 'viewPager'"), R.id.activity_allrobot_viewpager, "field 'viewPager'");
  }

  @Override
  public void unbind(T target) {
    target.viewPager = null;
  }
}
