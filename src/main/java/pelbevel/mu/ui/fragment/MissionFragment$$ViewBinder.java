/*
 * Binds the six views of the mission dialog from the source to the target fragment's fields by
 * resource id: the task image, the completion, next, description and title labels, and the main
 * layout. Unbinding sets all six fields to null.
 */
package pelbevel.mu.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import pelbevel.mu.R;

public class MissionFragment$$ViewBinder<T extends pelbevel.mu.ui.fragment.MissionFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The next-button id dialog_mission_tv_next is assigned to the field mTvStart. Every lookup is
    // required, so a missing view or one of the wrong type stops binding with an exception naming
    // the field.
    View view;
    view = finder.findRequiredView(source, R.id.dialog_mission_iv, "field 'mIvMission'");
    target.mIvMission = finder.castView(view, R.id.dialog_mission_iv, "field 'mIvMission'");
    view = finder.findRequiredView(source, R.id.dialog_mission_tv_complete, "field 'mTvComplete'");
    target.mTvComplete = finder.castView(view, R.id.dialog_mission_tv_complete, "field 'mTvComplete'");
    view = finder.findRequiredView(source, R.id.dialog_mission_tv_next, "field 'mTvStart'");
    target.mTvStart = finder.castView(view, R.id.dialog_mission_tv_next, "field 'mTvStart'");
    view = finder.findRequiredView(source, R.id.dialog_mission_tv, "field 'mTvMission'");
    target.mTvMission = finder.castView(view, R.id.dialog_mission_tv, "field 'mTvMission'");
    view = finder.findRequiredView(source, R.id.dialog_mission_tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.dialog_mission_tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.dialog_mission_layoutmain, "field 'mLayoutMain'");
    target.mLayoutMain = finder.castView(view, R.id.dialog_mission_layoutmain, "field 'mLayoutMain'");
  }

  @Override
  public void unbind(T target) {
    target.mIvMission = null;
    target.mTvComplete = null;
    target.mTvStart = null;
    target.mTvMission = null;
    target.mTvTitle = null;
    target.mLayoutMain = null;
  }
}
