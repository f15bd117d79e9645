/*
 * No-argument callback invoked when a data transfer finishes.
 */
package pelbevel.mu.listener;

public interface OnDataTransferFinishListenner {
    void onFinish();
}
