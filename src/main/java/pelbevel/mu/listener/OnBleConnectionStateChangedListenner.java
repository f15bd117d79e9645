/*
 * Callback that reports whether the Bluetooth LE connection is now up.
 */
package pelbevel.mu.listener;

public interface OnBleConnectionStateChangedListenner {
    void onBleConnectionStateChanged(boolean isConnected);
}
