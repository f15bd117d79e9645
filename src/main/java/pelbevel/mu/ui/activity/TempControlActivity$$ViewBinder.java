/*
 * Binds the back icon, slide switch and recycler view fields of TempControlActivity from layout
 * ids, each as a required view cast to its field's type. unbind sets all three back to null.
 */
package pelbevel.mu.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import pelbevel.mu.R;

public class TempControlActivity$$ViewBinder<T extends TempControlActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with an error naming the field when its id is missing, so bind has to run
    // after the layout is set.
    view = finder.findRequiredView(source, R.id.activity_tempcontrol_iv_back, "field 'mIvBack'");
    target.mIvBack = finder.castView(view, R.id.activity_tempcontrol_iv_back, "field 'mIvBack'");
    view = finder.findRequiredView(source, R.id.activity_tempcontrol_slidebutton, "field 'slideButton'");
    target.slideButton = finder.castView(view, R.id.activity_tempcontrol_slidebutton, "field 'slideButton'");
    view = finder.findRequiredView(source, R.id.activity_tempcontrol_recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.activity_tempcontrol_recyclerview, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mIvBack = null;
    target.slideButton = null;
    target.mRecyclerView = null;
  }
}
