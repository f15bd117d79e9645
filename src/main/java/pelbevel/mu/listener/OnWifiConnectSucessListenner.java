/*
 * No-argument callback invoked after a Wi-Fi connection succeeds.
 */
package pelbevel.mu.listener;

public interface OnWifiConnectSucessListenner {
    void connectedSuccess();
}
