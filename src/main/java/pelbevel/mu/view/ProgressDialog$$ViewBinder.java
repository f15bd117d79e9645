/*
 * Binds the ProgressView with id dialog_progress_iv to the dialog's mPeogressView field from the
 * given source and clears it on unbind; a missing view or a different type makes binding fail.
 */
package pelbevel.mu.view;

import android.view.View;

import butterknife.ButterKnife;

import pelbevel.mu.R;

public class ProgressDialog$$ViewBinder<T extends ProgressDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dialog_progress_iv, "field 'mPeogressView'");
    target.mPeogressView = (ProgressView) finder.castView(view, R.id.dialog_progress_iv, "field 'mPeogressView'");
  }

  @Override public void unbind(T target) {
    target.mPeogressView = null;
  }
}
