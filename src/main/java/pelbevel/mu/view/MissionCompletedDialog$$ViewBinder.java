/*
 * Copies views from an inflated layout into the fields of a MissionCompletedDialog. bind finds
 * each of the five text views by resource id and casts it to its field's type, and unbind sets the
 * same five fields back to null. The dialog can use these fields only after bind has run.
 */
package pelbevel.mu.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import pelbevel.mu.R;

public class MissionCompletedDialog$$ViewBinder<T extends MissionCompletedDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView reports the quoted field name when the id is missing, so the inflated
        // layout must contain every id used here.
        view = (View) finder.findRequiredView(source, R.id.dialog_mission_complete_tv_exit, "field 'mTvNext'");
        target.mTvNext = finder.castView(view, R.id.dialog_mission_complete_tv_exit, "field 'mTvNext'");
        view = (View) finder.findRequiredView(source, R.id.dialog_mission_complete_tv_tryagain, "field 'mTvTryAgain'");
        target.mTvTryAgain = finder.castView(view, R.id.dialog_mission_complete_tv_tryagain, "field 'mTvTryAgain'");
        view = (View) finder.findRequiredView(source, R.id.dialog_mission_complete_tv_continue, "field 'mTvContinue'");
        target.mTvContinue = finder.castView(view, R.id.dialog_mission_complete_tv_continue, "field 'mTvContinue'");
        view = (View) finder.findRequiredView(source, R.id.dialog_mission_complete_tv_level, "field 'mTvLevel'");
        target.mTvLevel = finder.castView(view, R.id.dialog_mission_complete_tv_level, "field 'mTvLevel'");
        view = (View) finder.findRequiredView(source, R.id.dialog_mission_complete_tv_title, "field 'mTvTitle'");
        target.mTvTitle = finder.castView(view, R.id.dialog_mission_complete_tv_title, "field 'mTvTitle'");

    }

    @Override
    public void unbind(T target) {
        target.mTvNext = null;
        target.mTvTryAgain = null;
        target.mTvContinue = null;
        target.mTvLevel = null;
        target.mTvTitle = null;
    }
}
