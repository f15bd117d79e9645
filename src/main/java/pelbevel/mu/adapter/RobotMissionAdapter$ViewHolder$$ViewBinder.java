/*
 * Connects each view field of a RobotMissionAdapter holder to its widget in an item layout, and
 * can release them again. bind looks up six ids in the given source and casts each one into the
 * matching holder field. unbind sets those same six fields back to null, so a field added to or
 * removed from the holder has to change in both methods.
 */
package pelbevel.mu.adapter;

import android.view.View;

import butterknife.ButterKnife;

import pelbevel.mu.R;

public class RobotMissionAdapter$ViewHolder$$ViewBinder<T extends RobotMissionAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required: if an id is absent from the source, the finder fails with the quoted
   * field description rather than leaving the field null. castView then converts the view to the
   * field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_allrobot_mission_iv, "field 'mIvCard'");
    target.mIvCard = finder.castView(view, R.id.item_allrobot_mission_iv, "field 'mIvCard'");
    view = finder.findRequiredView(source, R.id.item_allrobot_mission_iv_pro, "field 'mIvPro'");
    target.mIvPro = finder.castView(view, R.id.item_allrobot_mission_iv_pro, "field 'mIvPro'");
    view = finder.findRequiredView(source, R.id.item_allrobot_mission_tv, "field 'mTvCard'");
    target.mTvCard = finder.castView(view, R.id.item_allrobot_mission_tv, "field 'mTvCard'");
    view = finder.findRequiredView(source, R.id.item_allrobot_mission_tv_index, "field 'mTvIndex'");
    target.mTvIndex = finder.castView(view, R.id.item_allrobot_mission_tv_index, "field 'mTvIndex'");
    view = finder.findRequiredView(source, R.id.item_allrobot_mission_tv_child_index, "field 'mLayoutIndex'");
    target.mLayoutIndex = finder.castView(view, R.id.item_allrobot_mission_tv_child_index, "field 'mLayoutIndex'");
    view = finder.findRequiredView(source, R.id.item_allrobot_mission_iv_layout, "field 'mIvLayout'");
    target.mIvLayout = finder.castView(view, R.id.item_allrobot_mission_iv_layout, "field 'mIvLayout'");
  }

  @Override public void unbind(T target) {
    target.mIvCard = null;
    target.mIvPro = null;
    target.mTvCard = null;
    target.mTvIndex = null;
    target.mLayoutIndex = null;
    target.mIvLayout = null;
  }
}
