/*
 * No-argument callback invoked when a USB device is inserted.
 */
package pelbevel.mu.listener;

public interface OnUsbInsetlistener {
    void usbInsert();
}
