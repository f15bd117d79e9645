/*
 * Binds the firmware list footer holder's views. bind looks up the load text view and the progress
 * bar by id in the source view and casts each into the holder's field, failing if either id is
 * absent. unbind clears both fields.
 */
package pelbevel.mu.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import pelbevel.mu.R;

public class FirmWareListAdapter$FootViewHolder$$ViewBinder<T extends FirmWareListAdapter.FootViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerview_tv_load, "field 'mTvLoad'");
    target.mTvLoad = finder.castView(view, R.id.recyclerview_tv_load, "field 'mTvLoad'");
    view = finder.findRequiredView(source, R.id.recyclerview_progressBar_load, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.recyclerview_progressBar_load, "field 'mProgressBar'");
  }

  @Override public void unbind(T target) {
    target.mTvLoad = null;
    target.mProgressBar = null;
  }
}
