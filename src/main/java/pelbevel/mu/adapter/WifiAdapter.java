/*
 * Shows Wi-Fi scan results as list rows, one holder per row, with each holder inflating item_wifi
 * and filling its two TextViews. The holder's methods must run in the order createView, initView,
 * updateView, because each one reads fields that the previous one sets.
 */
package pelbevel.mu.adapter;

import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import pelbevel.mu.R;

/**
 * Robot access points found by a Wi-Fi scan: name and signal level in dBm.
 */
public class WifiAdapter extends BaseListAdapter<ScanResult> {

    @Override
    protected IViewHolder<ScanResult> createViewHolder(int viewType) {
        return new IViewHolder<ScanResult>() {
            private View mView;
            private TextView mTvSsid;
            private TextView mTvLevel;

            @Override
            public View createView(ViewGroup parent) {
                // attachToRoot is false, so the row is returned unattached and the list itself
                // adds it to the parent.
                mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wifi, parent, false);
                return mView;
            }

            @Override
            public void initView() {
                mTvSsid = (TextView) mView.findViewById(R.id.item_wifi_tv_ssid);
                mTvLevel = (TextView) mView.findViewById(R.id.item_wifi_tv_level);
            }

            @Override
            public void updateView(ScanResult item, int position) {
                mTvSsid.setText(item.SSID);
                // level is the raw scan value, so -60 shows as "-60 dBm".
                mTvLevel.setText(item.level + " dBm");
            }
        };
    }
}
