/*
 * No-argument callback invoked when a scan finishes.
 */
package pelbevel.mu.listener;

public interface OnScanFinishListener {
    void finish();
}
