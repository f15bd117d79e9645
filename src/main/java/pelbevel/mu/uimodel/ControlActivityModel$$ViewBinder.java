/*
 * Connects the views in the control screen's layout to fields of ControlActivityModel so the model
 * can use them without calling findViewById itself. bind looks up each view by resource id inside
 * the source view, casts it to the type of its field and stores it on the target. unbind sets the
 * same fourteen fields back to null. bind has to run before the model reads any of these fields,
 * and after unbind every access to them throws a NullPointerException.
 */
package pelbevel.mu.uimodel;

import android.view.View;

import butterknife.ButterKnife;

public class ControlActivityModel$$ViewBinder<T extends pelbevel.mu.uimodel.ControlActivityModel>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One scratch reference is reused for every lookup, because each view only passes through
        // it on the way to its typed field.
        View view;
        // With findRequiredView, a layout that lacks this id makes binding fail with an error that
        // names the field text given here, instead of leaving the field null.
        view = finder.findRequiredView(source, pelbevel.mu.R.id.activity_control_iv_back, "field 'mIvBack'");
        // castView takes the type of the target field, so if the declared field type does not
        // match the view in the layout, the failure happens here at bind time.
        target.mIvBack = finder.castView(view, pelbevel.mu.R.id.activity_control_iv_back, "field 'mIvBack'");
        view = finder.findRequiredView(source, pelbevel.mu.R.id.activity_control_iv_set, "field 'mIvSet'");
        target.mIvSet = finder.castView(view, pelbevel.mu.R.id.activity_control_iv_set, "field 'mIvSet'");
        view = finder.findRequiredView(source, pelbevel.mu.R.id.activity_control_layout_freecreation, "field 'mLayoutCreation'");
        target.mLayoutCreation = finder.castView(view, pelbevel.mu.R.id.activity_control_layout_freecreation, "field 'mLayoutCreation'");
        view = finder.findRequiredView(source, pelbevel.mu.R.id.activity_control_layout_backmission, "field 'mLayoutBackMission'");
        target.mLayoutBackMission = finder.castView(view, pelbevel.mu.R.id.activity_control_layout_backmission, "field 'mLayoutBackMission'");
        view = finder.findRequiredView(source, pelbevel.mu.R.id.activity_control_layout_controller, "field 'mLayoutController'");
        target.mLayoutController = finder.castView(view, pelbevel.mu.R.id.activity_control_layout_controller, "field 'mLayoutController'");
        view = finder.findRequiredView(source, pelbevel.mu.R.id.activity_controll_iv_loop, "field 'mIvLoop'");
        target.mIvLoop = finder.castView(view, pelbevel.mu.R.id.activity_controll_iv_loop, "field 'mIvLoop'");
        view = finder.findRequiredView(source, pelbevel.mu.R.id.activity_controll_iv_ring, "field 'mIvRing'");
        target.mIvRing = finder.castView(view, pelbevel.mu.R.id.activity_controll_iv_ring, "field 'mIvRing'");
        view = finder.findRequiredView(source, pelbevel.mu.R.id.activity_controll_iv_bg, "field 'mIvBg'");
        target.mIvBg = finder.castView(view, pelbevel.mu.R.id.activity_controll_iv_bg, "field 'mIvBg'");
        view = finder.findRequiredView(source, pelbevel.mu.R.id.activity_controll_iv_progresscircle, "field 'mIvPrrogressCircle'");
        target.mIvPrrogressCircle = finder.castView(view, pelbevel.mu.R.id.activity_controll_iv_progresscircle, "field 'mIvPrrogressCircle'");
        view = finder.findRequiredView(source, pelbevel.mu.R.id.activity_control_iv_rocket, "field 'mIvRocket'");
        target.mIvRocket = finder.castView(view, pelbevel.mu.R.id.activity_control_iv_rocket, "field 'mIvRocket'");
        view = finder.findRequiredView(source, pelbevel.mu.R.id.activity_control_tv_tasklist, "field 'mTvTaskList'");
        target.mTvTaskList = finder.castView(view, pelbevel.mu.R.id.activity_control_tv_tasklist, "field 'mTvTaskList'");
        view = finder.findRequiredView(source, pelbevel.mu.R.id.activity_control_airbnb, "field 'lottieAnimationView'");
        target.lottieAnimationView = finder.castView(view, pelbevel.mu.R.id.activity_control_airbnb, "field 'lottieAnimationView'");
        view = finder.findRequiredView(source, pelbevel.mu.R.id.activity_control_layout_button, "field 'mLayoutButton'");
        target.mLayoutButton = finder.castView(view, pelbevel.mu.R.id.activity_control_layout_button, "field 'mLayoutButton'");
        view = finder.findRequiredView(source, pelbevel.mu.R.id.activity_control_iv_ble, "field 'mIvBle'");
        target.mIvBle = finder.castView(view, pelbevel.mu.R.id.activity_control_iv_ble, "field 'mIvBle'");
    }

    @Override
    public void unbind(T target) {
        target.mIvBack = null;
        target.mIvSet = null;
        target.mLayoutCreation = null;
        target.mLayoutBackMission = null;
        target.mLayoutController = null;
        target.mIvLoop = null;
        target.mIvRing = null;
        target.mIvBg = null;
        target.mIvPrrogressCircle = null;
        target.mIvRocket = null;
        target.mTvTaskList = null;
        target.lottieAnimationView = null;
        target.mLayoutButton = null;
        target.mIvBle = null;
    }
}
