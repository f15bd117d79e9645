/*
 * Finds one USB device by vendor and product ID, asks the user for access through a broadcast
 * PendingIntent, and on a grant opens the device, claims its first interface and keeps the
 * connection for control transfers. The inner receiver drives both steps: an attach broadcast
 * calls requestPermission, and a granted permission broadcast calls setDevice and then the
 * OnUsbChangeListener. setUsbManager and setTextView must run before either path, because the
 * lookup uses mUsbManager and setDevice writes progress to the TextView.
 */
package pelbevel.mu.contrllor;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.util.Log;
import android.widget.TextView;

import java.util.HashMap;

public class Usb {
    private TextView tv;
    private UsbManager mUsbManager;
    /**
     * Acts only on ACTION_USB_PERMISSION and ACTION_USB_DEVICE_ATTACHED and ignores any other
     * action. Its synchronized blocks lock the receiver object itself, not the enclosing Usb
     * instance.
     */
    private final BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION_USB_PERMISSION.equals(action)) {
                synchronized (this) {
                    UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    // A missing grant flag defaults to false, so an incomplete result counts as a
                    // denial and only logs.
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        if (usbDevice != null) {
                            setDevice(usbDevice);
                            //Usb连接上
                            if (mOnUsbChangeListener !=null){
                                mOnUsbChangeListener.onUsbConnected();
                            }
                        }
                    } else {
                        Log.d(TAG, "permission denied for device " + usbDevice);
                    }
                }
            } else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                synchronized (this) {
                    // Looks the device up again by the fixed IDs instead of reading the attached
                    // device from the intent, so nothing happens unless the target device is in
                    // the list.
                    requestPermission(mContext, USB_VENDOR_ID, USB_PRODUCT_ID);
                }
            }
        }
    };
    private UsbInterface mInterface;
    private UsbDeviceConnection mConnection;
    private Context mContext;
    static final String TAG = "Umbrela Client: USB";
    public static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";
    public static final int USB_PRODUCT_ID = 0x010a;
    public static final int USB_VENDOR_ID = 0x6D6F;
    private UsbDevice mDevice;
    /**
     * Device release number read from the raw descriptor in setDevice; it stays 0 until a device
     * opens.
     */
    private int mDeviceVersion;
    private OnUsbChangeListener mOnUsbChangeListener;

    public void setOnUsbChangeListener(OnUsbChangeListener onUsbChangeListener) {
        mOnUsbChangeListener = onUsbChangeListener;
    }

    public UsbDevice getUsbDevice(){
        return mDevice;
    }

    public Usb(Context context) {
        mContext = context;
    }

    public BroadcastReceiver getmUsbReceiver() {
        return mUsbReceiver;
    }

    public void setTextView(TextView tv) {
        this.tv = tv;
    }

    public void setUsbManager(UsbManager usbManager) {
        mUsbManager = usbManager;
    }

    public void requestPermission(Context context, int vid, int pid) {
        // The result broadcast reuses ACTION_USB_PERMISSION so the inner receiver gets it. When no
        // listed device matches, no request is made and no callback follows.
        PendingIntent pionnt = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_USB_PERMISSION),
                0);
        UsbDevice device = getUsbDevice(vid, pid);
        if (device != null) {
            mUsbManager.requestPermission(device, pionnt);
        }
    }

    /**
     * Returns the first device in the manager's current list whose vendor and product IDs both
     * match, or null when none does.
     */
    private UsbDevice getUsbDevice(int vid, int pid) {
        HashMap<String, UsbDevice> deviceList = mUsbManager.getDeviceList();
        for (UsbDevice device : deviceList.values())
            if (device.getVendorId() == vid && device.getProductId() == pid)
                return device;
        return null;
    }

    /**
     * Returns whether the interface was released, or false when no connection is open. An open
     * connection is always closed and dropped, so isConnected turns false, while mDevice is kept.
     */
    public boolean release() {
        boolean result = false;
        if (mConnection != null) {
            result = mConnection.releaseInterface(mInterface);
            mConnection.close();
            mConnection = null;
        }
        return result;
    }

    public void setDevice(UsbDevice device) {
        mDevice = device;
        mInterface = device.getInterface(0);
        if (device != null) {
            tv.append("Openning device...\n");
            UsbDeviceConnection connection = mUsbManager.openDevice(device);
            // Claiming with force set to true detaches any kernel driver bound to the interface.
            // On failure a partly opened connection is closed and mConnection is cleared, so
            // isConnected reports false.
            if (connection != null && connection.claimInterface(mInterface, true)) {
                tv.append("open success!\n");
                Log.i(TAG, "open SUCCESS");
                mConnection = connection;
                byte[] rawDescriptors = mConnection.getRawDescriptors();
                // Bytes 12 and 13 of a USB device descriptor hold bcdDevice, low byte first, and
                // the 0xff mask stops sign extension. Example: byte 12 = 0x10 and byte 13 = 0x02
                // give 0x0210.
                mDeviceVersion = (rawDescriptors[13] & 0xff) << 8;
                mDeviceVersion |= rawDescriptors[12] & 0xff;
                Log.i("USB", getDeviceInfo(device));
                tv.append(getDeviceInfo(device));
            } else {
                Log.e(TAG, "open FAIL");
                if (connection != null) {
                    connection.close();
                }
                mConnection = null;
            }
        }
    }

    public boolean isConnected() {
        return  mConnection != null;
    }

    /**
     * Example line for a product ID of 0x010a: "Product ID: 266 (0x10a)", because toHexString
     * prints lowercase and drops leading zeros.
     */
    public String getDeviceInfo(UsbDevice device) {
        if (device == null) return "No device found.";
        String info = "Model: " + device.getDeviceName() + "\n";
        info = info + "ID: " + device.getDeviceId() + " (0x" + Integer.toHexString(device.getDeviceId())
                + ")\n";
        info = info + "Vendor ID " + device.getVendorId() + " (0x"
                + Integer.toHexString(device.getVendorId()) + ")\n";
        info = info + "Product ID: " + device.getProductId() + " (0x"
                + Integer.toHexString(device.getProductId()) + ")\n";
        return info;
    }

    public int getDeviceVersion() {
        return mDeviceVersion;
    }
    /**
     * Locks the Usb instance so transfers from several threads do not interleave. Needs a
     * successful setDevice first, because it calls straight into mConnection.
     */
    public int controlTransfer(int requestType, int request, int value, int index,
                               byte[] buffer, int length, int timeout){
        synchronized (this) {

            return mConnection.controlTransfer(requestType, request, value, index, buffer, length,
                    timeout);
        }
    }

    public interface OnUsbChangeListener{
        void onUsbConnected();
    }
}
