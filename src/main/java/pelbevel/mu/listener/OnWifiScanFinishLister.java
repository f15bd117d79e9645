/*
 * No-argument callback invoked when a Wi-Fi scan finishes.
 */
package pelbevel.mu.listener;

public interface OnWifiScanFinishLister {
    void onWifiScanFinish();
}
