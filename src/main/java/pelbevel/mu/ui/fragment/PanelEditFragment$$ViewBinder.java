/*
 * Connects PanelEditFragment's outer layout field to its view. It also routes clicks on the close
 * icon, which has no field of its own, to dissmiss through ButterKnife's
 * DebouncingOnClickListener.
 */
package pelbevel.mu.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import pelbevel.mu.R;

public class PanelEditFragment$$ViewBinder<T extends PanelEditFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dialog_paneledit_layout_total, "field 'mLayoutTotal'");
    target.mLayoutTotal = finder.castView(view, R.id.dialog_paneledit_layout_total, "field 'mLayoutTotal'");
    view = finder.findRequiredView(source, R.id.dialog_paneledit_iv_close, "method 'dissmiss'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.dissmiss();
      }
    });
  }

  /**
   * Only the layout field is cleared, since the close icon is bound to a method alone.
   */
  @Override public void unbind(T target) {
    target.mLayoutTotal = null;
  }
}
