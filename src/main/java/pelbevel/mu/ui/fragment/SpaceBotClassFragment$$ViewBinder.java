/*
 * Looks up the required class-list layout in source, casts it into
 * SpaceBotClassFragment.mLayoutClass, and nulls that field on unbind.
 */
package pelbevel.mu.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import pelbevel.mu.R;

public class SpaceBotClassFragment$$ViewBinder<T extends SpaceBotClassFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dialogfragment_spacebotclass_layout, "field 'mLayoutClass'");
    target.mLayoutClass = finder.castView(view, R.id.dialogfragment_spacebotclass_layout, "field 'mLayoutClass'");
  }

  @Override public void unbind(T target) {
    target.mLayoutClass = null;
  }
}
