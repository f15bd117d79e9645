/*
 * Wires the views of the connection dialog layout into a ConnectionFragment. bind looks up each of
 * ten views by resource id in the inflated source and stores it in the matching package-visible
 * field, and unbind clears those same fields. ButterKnife.bind(this, view) in the fragment runs
 * bind.
 */
package pelbevel.mu.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import pelbevel.mu.R;

public class ConnectionFragment$$ViewBinder<T extends ConnectionFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through findRequiredView, which fails with an error naming the quoted field
   * when the id is absent from the layout, so a layout missing any of these views stops binding.
   * castView then converts the found view to the declared type of the target field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dialog_connection_iv_ble, "field 'mIvBle'");
    target.mIvBle = finder.castView(view, R.id.dialog_connection_iv_ble, "field 'mIvBle'");
    view = finder.findRequiredView(source, R.id.dialog_connection_iv_usb, "field 'mIvUsb'");
    target.mIvUsb = finder.castView(view, R.id.dialog_connection_iv_usb, "field 'mIvUsb'");
    view = finder.findRequiredView(source, R.id.dialog_connection_iv_close, "field 'mIvClose'");
    target.mIvClose = finder.castView(view, R.id.dialog_connection_iv_close, "field 'mIvClose'");
    view = finder.findRequiredView(source, R.id.dialog_connection_ble_recyclerview, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.dialog_connection_ble_recyclerview, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.dialog_connection_iv_refresh, "field 'mIvRefresh'");
    target.mIvRefresh = finder.castView(view, R.id.dialog_connection_iv_refresh, "field 'mIvRefresh'");
    view = finder.findRequiredView(source, R.id.dialog_connection_tv_tryagain, "field 'mTvTry'");
    target.mTvTry = finder.castView(view, R.id.dialog_connection_tv_tryagain, "field 'mTvTry'");
    view = finder.findRequiredView(source, R.id.dialog_connection_tv_update, "field 'mTvUpdate'");
    target.mTvUpdate = finder.castView(view, R.id.dialog_connection_tv_update, "field 'mTvUpdate'");
    view = finder.findRequiredView(source, R.id.dialog_connection_layout_ble, "field 'mLayoutBle'");
    target.mLayoutBle = finder.castView(view, R.id.dialog_connection_layout_ble, "field 'mLayoutBle'");
    view = finder.findRequiredView(source, R.id.dialog_connection_layout_usb, "field 'mLayoutUsb'");
    target.mLayoutUsb = finder.castView(view, R.id.dialog_connection_layout_usb, "field 'mLayoutUsb'");
    view = finder.findRequiredView(source, R.id.dialog_connection_tv_searchresult, "field 'mTvResult'");
    target.mTvResult = finder.castView(view, R.id.dialog_connection_tv_searchresult, "field 'mTvResult'");
  }

  /**
   * Nulls every field that bind assigns, so the fragment keeps no references to the old view
   * hierarchy. When a view is added to bind, it needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.mIvBle = null;
    target.mIvUsb = null;
    target.mIvClose = null;
    target.recyclerView = null;
    target.mIvRefresh = null;
    target.mTvTry = null;
    target.mTvUpdate = null;
    target.mLayoutBle = null;
    target.mLayoutUsb = null;
    target.mTvResult = null;
  }
}
