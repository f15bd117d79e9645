/*
 * Connects the view fields of AllRobotActivityModel to the inflated layout. bind looks up each of
 * the nineteen ids in source through the ButterKnife finder and stores the cast view in the
 * matching package-private field. unbind sets the same nineteen fields back to null. The model
 * calls ButterKnife.bind(this, view) in its constructor, so the layout must be inflated before the
 * model is built, and every field can be used as soon as bind returns.
 */
package pelbevel.mu.uimodel;

import android.view.View;

import butterknife.ButterKnife;

import pelbevel.mu.R;

/**
 * The bound type parameter lets one binder serve AllRobotActivityModel and any subclass, because
 * only the fields declared on AllRobotActivityModel are written.
 */
public class AllRobotActivityModel$$ViewBinder<T extends pelbevel.mu.uimodel.AllRobotActivityModel> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; it only carries the found view from the find call to
    // the cast call.
    View view;
    view = finder.findRequiredView(source, R.id.activity_allrobot_iv_tri, "field 'mIvTri'");
    target.mIvTri = finder.castView(view, R.id.activity_allrobot_iv_tri, "field 'mIvTri'");
    view = finder.findRequiredView(source, R.id.activity_allrobot_layout_toolbar, "field 'mLayoutToolBar'");
    target.mLayoutToolBar = finder.castView(view, R.id.activity_allrobot_layout_toolbar, "field 'mLayoutToolBar'");
    view = finder.findRequiredView(source, R.id.activity_allrobot_layout_toolbar_child, "field 'mLayoutToolBarChild'");
    target.mLayoutToolBarChild = finder.castView(view, R.id.activity_allrobot_layout_toolbar_child, "field 'mLayoutToolBarChild'");
    view = finder.findRequiredView(source, R.id.activity_allrobot_layout_total, "field 'mLayoutTotal'");
    target.mLayoutTotal = finder.castView(view, R.id.activity_allrobot_layout_total, "field 'mLayoutTotal'");
    view = finder.findRequiredView(source, R.id.activity_allrobot_control_viewpager, "field 'mControlViewPager'");
    target.mControlViewPager = finder.castView(view, R.id.activity_allrobot_control_viewpager, "field 'mControlViewPager'");
    view = finder.findRequiredView(source, R.id.activity_allrobot_layout_mission, "field 'mLayoutMission'");
    target.mLayoutMission = finder.castView(view, R.id.activity_allrobot_layout_mission, "field 'mLayoutMission'");
    view = finder.findRequiredView(source, R.id.activity_allrobot_mission_viewpager, "field 'missionViewPager'");
    target.missionViewPager = finder.castView(view, R.id.activity_allrobot_mission_viewpager, "field 'missionViewPager'");
    view = finder.findRequiredView(source, R.id.activity_allrobot_mission_index_child_layout, "field 'mIndexChildLayout'");
    target.mIndexChildLayout = finder.castView(view, R.id.activity_allrobot_mission_index_child_layout, "field 'mIndexChildLayout'");
    view = finder.findRequiredView(source, R.id.activity_allrobot_control_tv, "field 'mTvControl'");
    target.mTvControl = finder.castView(view, R.id.activity_allrobot_control_tv, "field 'mTvControl'");
    view = finder.findRequiredView(source, R.id.activity_allrobot_mission_tv, "field 'mMissionTv'");
    target.mMissionTv = finder.castView(view, R.id.activity_allrobot_mission_tv, "field 'mMissionTv'");
    view = finder.findRequiredView(source, R.id.activity_allrobot_mission_tv_index, "field 'mMissionIndexTv'");
    target.mMissionIndexTv = finder.castView(view, R.id.activity_allrobot_mission_tv_index, "field 'mMissionIndexTv'");
    view = finder.findRequiredView(source, R.id.activity_allrobot_iv_leftdoor, "field 'mIvDoorLeft'");
    target.mIvDoorLeft = finder.castView(view, R.id.activity_allrobot_iv_leftdoor, "field 'mIvDoorLeft'");
    view = finder.findRequiredView(source, R.id.activity_allrobot_iv_rightdoor_01, "field 'mIvRightDoor01'");
    target.mIvRightDoor01 = finder.castView(view, R.id.activity_allrobot_iv_rightdoor_01, "field 'mIvRightDoor01'");
    view = finder.findRequiredView(source, R.id.activity_allrobot_iv_rightdoor_02, "field 'mIvRightDoor02'");
    target.mIvRightDoor02 = finder.castView(view, R.id.activity_allrobot_iv_rightdoor_02, "field 'mIvRightDoor02'");
    view = finder.findRequiredView(source, R.id.activity_allrobot_tv, "field 'mTvRobot'");
    target.mTvRobot = finder.castView(view, R.id.activity_allrobot_tv, "field 'mTvRobot'");
    // The cast follows the field type, not the id name: the view with id
    // activity_allrobot_layout_help must be an ImageView to fill mIvHelp.
    view = finder.findRequiredView(source, R.id.activity_allrobot_layout_help, "field 'mIvHelp'");
    target.mIvHelp = finder.castView(view, R.id.activity_allrobot_layout_help, "field 'mIvHelp'");
    view = finder.findRequiredView(source, R.id.activity_allrobot_layout_mask, "field 'mLayoutMask'");
    target.mLayoutMask = finder.castView(view, R.id.activity_allrobot_layout_mask, "field 'mLayoutMask'");
    view = finder.findRequiredView(source, R.id.activity_allrobot_layout_mission_intro, "field 'mLayoutMissionIntro'");
    target.mLayoutMissionIntro = finder.castView(view, R.id.activity_allrobot_layout_mission_intro, "field 'mLayoutMissionIntro'");
    view = finder.findRequiredView(source, R.id.activity_allrobot_iv_ble, "field 'mIvBle1'");
    target.mIvBle1 = finder.castView(view, R.id.activity_allrobot_iv_ble, "field 'mIvBle1'");
  }

  @Override
  public void unbind(T target) {
    target.mIvTri = null;
    target.mLayoutToolBar = null;
    target.mLayoutToolBarChild = null;
    target.mLayoutTotal = null;
    target.mControlViewPager = null;
    target.mLayoutMission = null;
    target.missionViewPager = null;
    target.mIndexChildLayout = null;
    target.mTvControl = null;
    target.mMissionTv = null;
    target.mMissionIndexTv = null;
    target.mIvDoorLeft = null;
    target.mIvRightDoor01 = null;
    target.mIvRightDoor02 = null;
    target.mTvRobot = null;
    target.mIvHelp = null;
    target.mLayoutMask = null;
    target.mLayoutMissionIntro = null;
    target.mIvBle1 = null;
  }
}
