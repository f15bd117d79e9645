/*
 * No-argument callback invoked when the Wi-Fi state changes.
 */
package pelbevel.mu.listener;

public interface OnWifiStateChangedListenner {
    void onStateChanged();
}
