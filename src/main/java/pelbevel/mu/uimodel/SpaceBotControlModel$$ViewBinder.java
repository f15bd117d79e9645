/*
 * Attaches eleven views from a layout to the matching fields of a SpaceBotControlModel, and clears
 * those fields again later. bind looks up each id in the source through the ButterKnife finder,
 * casts the view to the field's declared type and assigns it on the target. unbind sets the same
 * fields back to null. The model's setContentView needs this binding done first, because its setup
 * code reads these fields straight away.
 */
package pelbevel.mu.uimodel;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import pelbevel.mu.R;

public class SpaceBotControlModel$$ViewBinder<T extends SpaceBotControlModel> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so each of these ids must exist under source. The quoted
   * field names are only descriptions passed with each lookup and cast; they are not used to find
   * anything. One view variable is reused from lookup to lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_spacebotcontrol_iv_back, "field 'mIvBack'");
    target.mIvBack = finder.<ImageView>castView(view, R.id.activity_spacebotcontrol_iv_back, "field 'mIvBack'");
    view = finder.findRequiredView(source, R.id.activity_spacebotcontrol_iv_ble, "field 'mIvBle'");
    target.mIvBle = finder.<ImageView>castView(view, R.id.activity_spacebotcontrol_iv_ble, "field 'mIvBle'");
    view = finder.findRequiredView(source, R.id.activity_spacebotcontrol_iv_left, "field 'mIvLeft'");
    target.mIvLeft = finder.<ImageView>castView(view, R.id.activity_spacebotcontrol_iv_left, "field 'mIvLeft'");
    view = finder.findRequiredView(source, R.id.activity_spacebotcontrol_iv_down, "field 'mIvDown'");
    target.mIvDown = finder.<ImageView>castView(view, R.id.activity_spacebotcontrol_iv_down, "field 'mIvDown'");
    view = finder.findRequiredView(source, R.id.activity_spacebotcontrol_iv_up, "field 'mIvUp'");
    target.mIvUp = finder.<ImageView>castView(view, R.id.activity_spacebotcontrol_iv_up, "field 'mIvUp'");
    view = finder.findRequiredView(source, R.id.activity_spacebotcontrol_iv_right, "field 'mIvRight'");
    target.mIvRight = finder.<ImageView>castView(view, R.id.activity_spacebotcontrol_iv_right, "field 'mIvRight'");
    // The list view is cast to RecyclerView. After binding, the model gives it a three-column grid
    // layout manager and its slot adapter.
    view = finder.findRequiredView(source, R.id.activity_spacebotcontrol_recyclerview, "field 'recyclerView'");
    target.recyclerView = finder.<RecyclerView>castView(view, R.id.activity_spacebotcontrol_recyclerview, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.activity_spacebotcontrol_layout_edit, "field 'mLayoutEdit'");
    target.mLayoutEdit = finder.<RelativeLayout>castView(view, R.id.activity_spacebotcontrol_layout_edit, "field 'mLayoutEdit'");
    view = finder.findRequiredView(source, R.id.activity_spacebotcontrol_layout_run, "field 'mLayoutRun'");
    target.mLayoutRun = finder.<RelativeLayout>castView(view, R.id.activity_spacebotcontrol_layout_run, "field 'mLayoutRun'");
    view = finder.findRequiredView(source, R.id.activity_spacebotcontrol_tv_edit, "field 'mTvEdit'");
    target.mTvEdit = finder.<TextView>castView(view, R.id.activity_spacebotcontrol_tv_edit, "field 'mTvEdit'");
    view = finder.findRequiredView(source, R.id.activity_spacebotcontrol_tv_voice_count, "field 'mTvCount'");
    target.mTvCount = finder.<TextView>castView(view, R.id.activity_spacebotcontrol_tv_voice_count, "field 'mTvCount'");
  }

  /**
   * Nulls every field that bind set, in the same order, so the target keeps no reference to the
   * views. Any code that reads these fields after unbind sees null.
   */
  @Override public void unbind(T target) {
    target.mIvBack = null;
    target.mIvBle = null;
    target.mIvLeft = null;
    target.mIvDown = null;
    target.mIvUp = null;
    target.mIvRight = null;
    target.recyclerView = null;
    target.mLayoutEdit = null;
    target.mLayoutRun = null;
    target.mTvEdit = null;
    target.mTvCount = null;
  }
}
