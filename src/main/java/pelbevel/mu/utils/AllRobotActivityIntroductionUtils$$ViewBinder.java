/*
 * Binds the six view fields of AllRobotActivityIntroductionUtils when its constructor calls
 * ButterKnife.bind(this, view). unbind clears them again.
 */
package pelbevel.mu.utils;

import android.view.View;

import butterknife.ButterKnife;

import pelbevel.mu.R;

public class AllRobotActivityIntroductionUtils$$ViewBinder<T extends pelbevel.mu.utils.AllRobotActivityIntroductionUtils> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.activity_allrobot_tv_intro2, "field 'mTvIntro2'");
        target.mTvIntro2 = finder.castView(view, R.id.activity_allrobot_tv_intro2, "field 'mTvIntro2'");
        view = finder.findRequiredView(source, R.id.activity_allrobot_layout_mask, "field 'mLayoutMask'");
        target.mLayoutMask = finder.castView(view, R.id.activity_allrobot_layout_mask, "field 'mLayoutMask'");
        view = finder.findRequiredView(source, R.id.activity_allrobot_bt_next, "field 'mBtNext'");
        target.mBtNext = finder.castView(view, R.id.activity_allrobot_bt_next, "field 'mBtNext'");
        view = finder.findRequiredView(source, R.id.activity_allrobot_robot_viewpager, "field 'mRobotViewPager'");
        // mRobotViewPager is declared as a plain View, so no cast is needed.
        target.mRobotViewPager = view;
        view = finder.findRequiredView(source, R.id.activity_allrobot_iv_tri, "field 'mIvTri'");
        target.mIvTri = finder.castView(view, R.id.activity_allrobot_iv_tri, "field 'mIvTri'");
        view = finder.findRequiredView(source, R.id.activity_allrobot_layout_help, "field 'mIvHelp'");
        target.mIvHelp = finder.castView(view, R.id.activity_allrobot_layout_help, "field 'mIvHelp'");
    }

    @Override
    public void unbind(T target) {
        target.mTvIntro2 = null;
        target.mLayoutMask = null;
        target.mBtNext = null;
        target.mRobotViewPager = null;
        target.mIvTri = null;
        target.mIvHelp = null;
    }
}
