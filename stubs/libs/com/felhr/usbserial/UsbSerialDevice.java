// Stand-in for com.felhr.usbserial (UsbSerial): a small replacement written for this project, not the
// library's code. A serial port on an opened USB device; createUsbSerialDevice returns a
// CDCSerialDevice for a device with a CDC data interface and null for any other device (no vendor
// chips such as CP210x, FTDI or CH34x are driven here).
package com.felhr.usbserial;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;

public abstract class UsbSerialDevice implements UsbSerialInterface {

    protected final UsbDevice device;
    protected final UsbDeviceConnection connection;

    protected UsbSerialDevice(UsbDevice device, UsbDeviceConnection connection) {
        this.device = device;
        this.connection = connection;
    }

    public static UsbSerialDevice createUsbSerialDevice(UsbDevice device, UsbDeviceConnection connection) {
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            if (device.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_CDC_DATA) {
                return new CDCSerialDevice(device, connection);
            }
        }
        return null;
    }

    public abstract boolean open();

    public abstract void write(byte[] data);

    public abstract void read(UsbReadCallback callback);

    public abstract void close();

    public abstract void setBaudRate(int baudRate);

    public abstract void setDataBits(int dataBits);

    public abstract void setStopBits(int stopBits);

    public abstract void setParity(int parity);

    public abstract void setFlowControl(int flowControl);

    public abstract void getCTS(UsbCTSCallback callback);

    public abstract void getDSR(UsbDSRCallback callback);
}
