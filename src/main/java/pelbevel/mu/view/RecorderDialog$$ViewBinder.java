/*
 * Binds four views of the recorder dialog layout to RecorderDialog's package-visible fields by id:
 * the record button, the play icon, and the cancel and done labels. bind looks up each view as
 * required and casts it to its field's type, and unbind sets all four fields back to null.
 */
package pelbevel.mu.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import pelbevel.mu.R;

public class RecorderDialog$$ViewBinder<T extends RecorderDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, with the given field description, when the id is missing from
    // source, so a layout without any of these ids fails at bind time.
    view = finder.findRequiredView(source, R.id.dialog_recorder_bt_press, "field 'mBtPress'");
    target.mBtPress = finder.castView(view, R.id.dialog_recorder_bt_press, "field 'mBtPress'");
    view = finder.findRequiredView(source, R.id.dialog_recorder_iv_play, "field 'mIvPlay'");
    target.mIvPlay = finder.castView(view, R.id.dialog_recorder_iv_play, "field 'mIvPlay'");
    view = finder.findRequiredView(source, R.id.dialog_recorder_tv_cancel, "field 'mTvCancel'");
    target.mTvCancel = finder.castView(view, R.id.dialog_recorder_tv_cancel, "field 'mTvCancel'");
    view = finder.findRequiredView(source, R.id.dialog_recorder_tv_done, "field 'mTvDone'");
    target.mTvDone = finder.castView(view, R.id.dialog_recorder_tv_done, "field 'mTvDone'");
  }

  @Override public void unbind(T target) {
    target.mBtPress = null;
    target.mIvPlay = null;
    target.mTvCancel = null;
    target.mTvDone = null;
  }
}
