/*
 * Binds the Wi-Fi dialog's connection-state view and its left and right color-select views from
 * the inflated layout by id, casting each to its field type; unbind sets all three fields back to
 * null.
 */
package pelbevel.mu.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import pelbevel.mu.R;

public class WifiConnectFragment$$ViewBinder<T extends WifiConnectFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView throw with the quoted field name, so all three ids must
    // exist in the layout.
    view = finder.findRequiredView(source, R.id.dialog_wifi_connection_connectview, "field 'wifiConnectStateView'");
    target.wifiConnectStateView = finder.castView(view, R.id.dialog_wifi_connection_connectview, "field 'wifiConnectStateView'");
    view = finder.findRequiredView(source, R.id.dialog_wificonnect_colorselect_left, "field 'selectViewLeft'");
    target.selectViewLeft = finder.castView(view, R.id.dialog_wificonnect_colorselect_left, "field 'selectViewLeft'");
    view = finder.findRequiredView(source, R.id.dialog_wificonnect_colorselect_right, "field 'selectViewRight'");
    target.selectViewRight = finder.castView(view, R.id.dialog_wificonnect_colorselect_right, "field 'selectViewRight'");
  }

  @Override
  public void unbind(T target) {
    target.wifiConnectStateView = null;
    target.selectViewLeft = null;
    target.selectViewRight = null;
  }
}
