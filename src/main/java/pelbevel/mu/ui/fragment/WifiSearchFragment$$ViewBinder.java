/*
 * Generated view binding for the Wi-Fi search dialog fragment. bind looks up each required view in
 * source by resource id, casts it to the field's declared type and stores it on the fragment. For
 * five of the views it also installs a debouncing click listener that forwards the tap to the
 * matching fragment method. unbind sets every bound field back to null, so the fragment no longer
 * holds view references after its layout is gone.
 */
package pelbevel.mu.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import pelbevel.mu.R;

public class WifiSearchFragment$$ViewBinder<T extends pelbevel.mu.ui.fragment.WifiSearchFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, which fails if the id is missing from source. The
   * description string names the field, and the method where there is one, so that failure points
   * at the annotation involved. A single view local is reused for each view that needs both a
   * field and a listener; the castView result goes to the field and the raw view gets the
   * listener.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dialog_wifisearch_iv_close, "field 'mIvClose' and method 'dissmiss'");
    target.mIvClose = finder.castView(view, R.id.dialog_wifisearch_iv_close, "field 'mIvClose'");
    // DebouncingOnClickListener filters rapid repeat taps before doClick runs, so the fragment
    // method usually sees one call per deliberate tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.dissmiss();
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_wifi_connection_iv_refresh, "field 'mIvRefresh' and method 'refresh'");
    target.mIvRefresh = finder.castView(view, R.id.dialog_wifi_connection_iv_refresh, "field 'mIvRefresh'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.refresh();
      }
    });
    // Views bound only as fields do the lookup and cast inline and get no listener.
    target.recyclerView = finder.castView((View) finder.findRequiredView(source, R.id.dialog_wifi_connection_recyclerview, "field 'recyclerView'"), R.id.dialog_wifi_connection_recyclerview, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.dialog_wifisearch_tv, "field 'mTvEmpty' and method 'emptyClick'");
    target.mTvEmpty = finder.castView(view, R.id.dialog_wifisearch_tv, "field 'mTvEmpty'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.emptyClick();
      }
    });
    view = finder.findRequiredView(source, R.id.dialog_wifisearch_layout_qr, "field 'mLayoutQR' and method 'scanCode'");
    target.mLayoutQR = finder.castView(view, R.id.dialog_wifisearch_layout_qr, "field 'mLayoutQR'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.scanCode();
      }
    });
    target.mLayoutState = finder.castView((View) finder.findRequiredView(source, R.id.dialog_wifisearch_layout_state, "field 'mLayoutState'"), R.id.dialog_wifisearch_layout_state, "field 'mLayoutState'");
    target.mTvWifiName = finder.castView((View) finder.findRequiredView(source, R.id.diloag_wifi_connected_name, "field 'mTvWifiName'"), R.id.diloag_wifi_connected_name, "field 'mTvWifiName'");
    target.mLayoutTitle = finder.castView((View) finder.findRequiredView(source, R.id.dialog_wifi_connection_layout_title, "field 'mLayoutTitle'"), R.id.dialog_wifi_connection_layout_title, "field 'mLayoutTitle'");
    target.mLayoutConnect = finder.castView((View) finder.findRequiredView(source, R.id.dialog_wifisearch_layout_connect, "field 'mLayoutConnect'"), R.id.dialog_wifisearch_layout_connect, "field 'mLayoutConnect'");
    view = finder.findRequiredView(source, R.id.dialog_wifi_disconnect, "field 'mTvDisConnect' and method 'dissconnect'");
    target.mTvDisConnect = finder.castView(view, R.id.dialog_wifi_disconnect, "field 'mTvDisConnect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.dissconnect();
      }
    });
  }

  /**
   * unbind clears only the ten field references. The click listeners stay on the views and keep
   * their reference to target.
   */
  @Override public void unbind(T target) {
    target.mIvClose = null;
    target.mIvRefresh = null;
    target.recyclerView = null;
    target.mTvEmpty = null;
    target.mLayoutQR = null;
    target.mLayoutState = null;
    target.mTvWifiName = null;
    target.mLayoutTitle = null;
    target.mLayoutConnect = null;
    target.mTvDisConnect = null;
  }
}
