/*
 * Callback that receives a scan result as one string.
 */
package pelbevel.mu.listener;

public interface OnScanResultListenner {
    void getResult(String result);
}
