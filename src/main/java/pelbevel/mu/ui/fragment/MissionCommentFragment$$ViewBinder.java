/*
 * Binds the five views of the task comment dialog from the source to the target fragment's fields
 * by resource id: the input field, the comment list, the count label, and the send and close
 * icons. Unbinding sets all five fields to null.
 */
package pelbevel.mu.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import pelbevel.mu.R;

public class MissionCommentFragment$$ViewBinder<T extends pelbevel.mu.ui.fragment.MissionCommentFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Every lookup is required, so a missing id or a view of the wrong type stops binding with an
    // exception naming the field.
    View view;
    view = finder.findRequiredView(source, R.id.dialog_mission_comment_et_input, "field 'mEtInput'");
    target.mEtInput = finder.castView(view, R.id.dialog_mission_comment_et_input, "field 'mEtInput'");
    view = finder.findRequiredView(source, R.id.dialog_mission_comment_recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.dialog_mission_comment_recyclerview, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.dialog_mission_complete_tv_num, "field 'mTvNum'");
    target.mTvNum = finder.castView(view, R.id.dialog_mission_complete_tv_num, "field 'mTvNum'");
    view = finder.findRequiredView(source, R.id.dialog_mission_comment_iv_comment, "field 'mIvComment'");
    target.mIvComment = finder.castView(view, R.id.dialog_mission_comment_iv_comment, "field 'mIvComment'");
    view = finder.findRequiredView(source, R.id.dialog_mission_comment_iv_close, "field 'mIvClose'");
    target.mIvClose = finder.castView(view, R.id.dialog_mission_comment_iv_close, "field 'mIvClose'");
  }

  @Override
  public void unbind(T target) {
    target.mEtInput = null;
    target.mRecyclerView = null;
    target.mTvNum = null;
    target.mIvComment = null;
    target.mIvClose = null;
  }
}
