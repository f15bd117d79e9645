/*
 * Wires the help dialog's back-button container into HelpFragment. bind looks up the required view
 * by ID, casts it to RelativeLayout and stores it in mLayoutBack, and unbind clears that field
 * again.
 */
package pelbevel.mu.ui.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import pelbevel.mu.R;

public class HelpFragment$$ViewBinder<T extends HelpFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dialog_help_layout_back, "field 'mLayoutBack'");
    target.mLayoutBack = (RelativeLayout) finder.castView(view, R.id.dialog_help_layout_back, "field 'mLayoutBack'");
  }

  @Override public void unbind(T target) {
    target.mLayoutBack = null;
  }
}
