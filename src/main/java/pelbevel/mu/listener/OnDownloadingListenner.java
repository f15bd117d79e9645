/*
 * No-argument callback invoked while a download is in progress.
 */
package pelbevel.mu.listener;

public interface OnDownloadingListenner {
    void onDownloading();
}
