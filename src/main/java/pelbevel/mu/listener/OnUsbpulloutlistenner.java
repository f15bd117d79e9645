/*
 * No-argument callback invoked when a USB device is pulled out.
 */
package pelbevel.mu.listener;

public interface OnUsbpulloutlistenner {
    void usbPullout();
}
