/*
 * Binds FriendsShareFragment's list, input field, empty alert, send text and close image by id.
 * bind throws if any id is missing or a view has the wrong type, and unbind clears all five
 * fields.
 */
package pelbevel.mu.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import pelbevel.mu.R;

public class FriendsShareFragment$$ViewBinder<T extends pelbevel.mu.ui.fragment.FriendsShareFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair finds the view in source and casts it to the declared type of the target field.
    view = finder.findRequiredView(source, R.id.dialog_sharefriend_recylerview, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.dialog_sharefriend_recylerview, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.dialog_sharefriend_et_input, "field 'mEtInput'");
    target.mEtInput = finder.castView(view, R.id.dialog_sharefriend_et_input, "field 'mEtInput'");
    view = finder.findRequiredView(source, R.id.dialog_sharefriend_tv_emptyalert, "field 'mTvEmpty'");
    target.mTvEmpty = finder.castView(view, R.id.dialog_sharefriend_tv_emptyalert, "field 'mTvEmpty'");
    view = finder.findRequiredView(source, R.id.dialog_sharefriend_tv_send, "field 'mTvSend'");
    target.mTvSend = finder.castView(view, R.id.dialog_sharefriend_tv_send, "field 'mTvSend'");
    view = finder.findRequiredView(source, R.id.dialog_sharefriend_iv_close, "field 'mIvClose'");
    target.mIvClose = finder.castView(view, R.id.dialog_sharefriend_iv_close, "field 'mIvClose'");
  }

  /**
   * After this, any code that reaches the fields gets null, so it must not run once unbind has
   * been called.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.mEtInput = null;
    target.mTvEmpty = null;
    target.mTvSend = null;
    target.mIvClose = null;
  }
}
