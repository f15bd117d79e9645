/*
 * Binds the four views of the mission-selection layout into MissionSelectModel's fields and clears
 * them again; bind has to run before the model touches any of those views.
 */
package pelbevel.mu.uimodel;

import android.view.View;

import butterknife.ButterKnife;

import pelbevel.mu.R;

public class MissionSelectModel$$ViewBinder<T extends MissionSelectModel> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up by id as a required view and cast to its field's type; the quoted text
   * names the field in the error raised when a view is missing or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_missionselect_viewpager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.activity_missionselect_viewpager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.activity_missionselect_iv_back, "field 'mIvBack'");
    target.mIvBack = finder.castView(view, R.id.activity_missionselect_iv_back, "field 'mIvBack'");
    view = finder.findRequiredView(source, R.id.activity_missionselect_viewpagerindex, "field 'missionViewPagerIndicator'");
    target.missionViewPagerIndicator = finder.castView(view, R.id.activity_missionselect_viewpagerindex, "field 'missionViewPagerIndicator'");
    view = finder.findRequiredView(source, R.id.activity_missionselect_layout_index, "field 'mLayoutIndex'");
    target.mLayoutIndex = finder.castView(view, R.id.activity_missionselect_layout_index, "field 'mLayoutIndex'");
  }

  /**
   * Nulls every bound field so the model holds no views after unbinding.
   */
  @Override public void unbind(T target) {
    target.viewPager = null;
    target.mIvBack = null;
    target.missionViewPagerIndicator = null;
    target.mLayoutIndex = null;
  }
}
