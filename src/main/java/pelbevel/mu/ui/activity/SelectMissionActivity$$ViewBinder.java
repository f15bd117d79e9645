/*
 * Binds the back button and the task grid of SelectMissionActivity's layout into its fields by id,
 * failing with the field name when a view is missing. unbind sets both fields back to null. The
 * activity binds after setContentView, so the ids exist when bind runs.
 */
package pelbevel.mu.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import pelbevel.mu.R;

public class SelectMissionActivity$$ViewBinder<T extends SelectMissionActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_selectmission_iv_back, "field 'mIvBack'");
    target.mIvBack = finder.castView(view, R.id.activity_selectmission_iv_back, "field 'mIvBack'");
    view = finder.findRequiredView(source, R.id.activity_selectmission_recyclerview, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.activity_selectmission_recyclerview, "field 'mRecyclerView'");
  }

  @Override
  public void unbind(T target) {
    target.mIvBack = null;
    target.mRecyclerView = null;
  }
}
