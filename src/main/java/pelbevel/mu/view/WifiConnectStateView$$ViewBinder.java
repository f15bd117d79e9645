/*
 * Copies the six child views that a WifiConnectStateView needs out of its inflated layout into the
 * view's fields, and clears them again. bind looks up each id in the source through the finder and
 * casts it to the field's type; unbind sets the same six fields back to null.
 */
package pelbevel.mu.view;

import android.view.View;

import butterknife.ButterKnife;

import pelbevel.mu.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class WifiConnectStateView$$ViewBinder<T extends pelbevel.mu.view.WifiConnectStateView> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when an id is absent from source, so the layout must contain all six
   * ids.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv1, "field 'tv1'");
    target.tv1 = finder.castView(view, R.id.tv1, "field 'tv1'");
    view = finder.findRequiredView(source, R.id.tv2, "field 'tv2'");
    target.tv2 = finder.castView(view, R.id.tv2, "field 'tv2'");
    view = finder.findRequiredView(source, R.id.iv1, "field 'iv1'");
    target.iv1 = finder.castView(view, R.id.iv1, "field 'iv1'");
    view = finder.findRequiredView(source, R.id.iv2, "field 'iv2'");
    target.iv2 = finder.castView(view, R.id.iv2, "field 'iv2'");
    view = finder.findRequiredView(source, R.id.tv_connect, "field 'tvConnect'");
    target.tvConnect = finder.castView(view, R.id.tv_connect, "field 'tvConnect'");
    view = finder.findRequiredView(source, R.id.iv4, "field 'iv4'");
    target.iv4 = finder.castView(view, R.id.iv4, "field 'iv4'");
  }

  @Override public void unbind(T target) {
    target.tv1 = null;
    target.tv2 = null;
    target.iv1 = null;
    target.iv2 = null;
    target.tvConnect = null;
    target.iv4 = null;
  }
}
