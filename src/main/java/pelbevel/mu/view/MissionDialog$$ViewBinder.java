/*
 * Copies the seven views of the mission dialog layout into a MissionDialog's fields. bind finds
 * each view by resource id and casts it to its field's type, an ImageView, TextView or
 * LinearLayout, and unbind clears all seven. The dialog's setters and onStart rely on these
 * fields, so they work only between bind and unbind.
 */
package pelbevel.mu.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import pelbevel.mu.R;

public class MissionDialog$$ViewBinder<T extends MissionDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView reports the quoted field name when the id is absent, so the layout must
        // contain every id listed here.
        view = (View) finder.findRequiredView(source, R.id.dialog_mission_iv, "field 'mIvMission'");
        target.mIvMission = finder.castView(view, R.id.dialog_mission_iv, "field 'mIvMission'");
        view = (View) finder.findRequiredView(source, R.id.dialog_mission_tv_complete, "field 'mTvComplete'");
        target.mTvComplete = finder.castView(view, R.id.dialog_mission_tv_complete, "field 'mTvComplete'");
        // The start button is bound from dialog_mission_tv_next, the same id that MissionDialog's
        // onClick switches on.
        view = (View) finder.findRequiredView(source, R.id.dialog_mission_tv_next, "field 'mTvStart'");
        target.mTvStart = finder.castView(view, R.id.dialog_mission_tv_next, "field 'mTvStart'");
        view = (View) finder.findRequiredView(source, R.id.dialog_mission_tv, "field 'mTvMission'");
        target.mTvMission = finder.castView(view, R.id.dialog_mission_tv, "field 'mTvMission'");
        view = (View) finder.findRequiredView(source, R.id.dialog_mission_tv_title, "field 'mTvTitle'");
        target.mTvTitle = finder.castView(view, R.id.dialog_mission_tv_title, "field 'mTvTitle'");
        view = (View) finder.findRequiredView(source, R.id.dialog_mission_layoutmain, "field 'mLayoutMain'");
        target.mLayoutMain = finder.castView(view, R.id.dialog_mission_layoutmain, "field 'mLayoutMain'");
        view = (View) finder.findRequiredView(source, R.id.dialog_mission_iv_close, "field 'mIvClose'");
        target.mIvClose = finder.castView(view, R.id.dialog_mission_iv_close, "field 'mIvClose'");
    }

    @Override
    public void unbind(T target) {
        // After unbind these fields are null, so setters such as setTititle fail until the dialog
        // is bound again.
        target.mIvMission = null;
        target.mTvComplete = null;
        target.mTvStart = null;
        target.mTvMission = null;
        target.mTvTitle = null;
        target.mLayoutMain = null;
        target.mIvClose = null;
    }
}
