/*
 * Connects MissionSelectFragment's annotated fields to views in an inflated layout through
 * ButterKnife. bind looks up each of the three ids in the source and casts the view to the field's
 * type. unbind clears the same fields so the fragment stops holding those views.
 */
package pelbevel.mu.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import pelbevel.mu.R;
import pelbevel.mu.view.IndexLayout;

public class MissionSelectFragment$$ViewBinder<T extends MissionSelectFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a layout lacking one of these ids fails here instead of
   * leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dialog_missionselect_tv_done, "field 'mTvSure'");
    target.mTvSure = finder.castView(view, R.id.dialog_missionselect_tv_done, "field 'mTvSure'");
    view = finder.findRequiredView(source, R.id.dialog_missionselect_tv_cancel, "field 'mTvCancel'");
    target.mTvCancel = finder.castView(view, R.id.dialog_missionselect_tv_cancel, "field 'mTvCancel'");
    view = finder.findRequiredView(source, R.id.dialog_missionselect_indexlayout, "field 'indexLayout'");
    target.indexLayout = finder.castView(view, R.id.dialog_missionselect_indexlayout, "field 'indexLayout'");
  }

  @Override public void unbind(T target) {
    target.mTvSure = null;
    target.mTvCancel = null;
    target.indexLayout = null;
  }
}
