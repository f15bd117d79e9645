// Stand-in for the device that the firmware update flashes over a USB cable: written for this project, it
// plays a USB DFU 1.1 bootloader with ST's DfuSe commands through Robolectric's USB shadows.
package stubrobot;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Parcelable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A DFU-mode device, vendor 0x6D6F, product 0x010A, with 128 KB of flash at 0x08000000 in 2 KB pages
 * (interface string "@Internal Flash  /0x08000000/64*002Kg") and a transfer size of 256 bytes. It answers
 * the class requests on endpoint 0 as DFU 1.1 says (DNLOAD, GETSTATUS, CLRSTATUS, GETSTATE, ABORT; a
 * request in the wrong state stalls and leaves it in dfuERROR) and GET_DESCRIPTOR. A DNLOAD is carried out
 * at the GETSTATUS after it: in block 0 the DfuSe commands 21 (set the address pointer) and 41 (erase the
 * page at an address), from block 2 data written at pointer + (block - 2) * 256; flash takes data only
 * where it was erased. A zero-length DNLOAD in dfuDNLOAD-IDLE, then GETSTATUS, is the manifestation.
 *
 * <p>{@link Control}, a shadow set in src/test/resources/robolectric.properties, carries the control
 * transfers and raw descriptors of a connection that UsbManager opened to this device, where Robolectric's
 * shadow answers every control transfer with its length and no data.
 */
public final class DfuDevice {
    public static final int VENDOR_ID = 0x6D6F;
    public static final int PRODUCT_ID = 0x010A;
    public static final int FLASH = 0x08000000;
    private static final int PAGE = 2048;
    private static final int PAGES = 64;
    private static final int TRANSFER_SIZE = 256;
    private static final String LAYOUT = "@Internal Flash  /0x08000000/64*002Kg";
    private static final int IDLE = 2;
    private static final int DNLOAD_SYNC = 3;
    private static final int DNBUSY = 4;
    private static final int DNLOAD_IDLE = 5;
    private static final int MANIFEST_SYNC = 6;
    private static final int MANIFEST = 7;
    private static final int ERROR = 10;
    private static final int ERR_TARGET = 0x01;
    private static final int ERR_ADDRESS = 0x08;
    private static final int ERR_CHECK_ERASED = 0x05;
    private static final int ERR_STALLEDPKT = 0x0F;
    private static final List<DfuDevice> plugged = Collections.synchronizedList(new ArrayList<DfuDevice>());
    private static int count;

    private final UsbDevice device;
    private final byte[] flash = new byte[PAGES * PAGE];
    private volatile UsbDeviceConnection connection;
    private int state = IDLE;
    private int status;
    private int pointer = FLASH;
    private int block;
    private byte[] pending;
    private int end;
    private boolean manifested;

    private DfuDevice() {
        // what the device ran before: flash holds old code, not erased bytes
        Arrays.fill(flash, (byte) 0x5A);
        UsbInterface dfu = new UsbInterface(0, 0, LAYOUT, 0xFE, 0x01, 0x02);
        dfu.setEndpoints(new Parcelable[0]);
        UsbConfiguration configuration = new UsbConfiguration(1, "", 0xC0, 50);
        configuration.setInterfaces(new Parcelable[] {dfu});
        count++;
        final String serial = "DFU" + count;
        device = new UsbDevice.Builder(String.format("/dev/bus/usb/002/%03d", count + 1), VENDOR_ID, PRODUCT_ID,
                0, 0, 0, "Morpx", "MU DFU", "22.00", new UsbConfiguration[] {configuration}, serial,
                false, false, false, false, false).build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return serial;
                    }
                });
    }

    /** Plugs the device in, as Android does: listed by UsbManager, USB_DEVICE_ATTACHED broadcast. */
    public static DfuDevice attach() {
        DfuDevice dfu = new DfuDevice();
        plugged.add(dfu);
        UsbManager manager = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
        shadowOf(manager).addOrUpdateUsbDevice(dfu.device, false);
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, dfu.device));
        return dfu;
    }

    /** Called by the UsbManager shadow for every device the app opens. */
    static void opened(UsbDevice device, UsbDeviceConnection connection) {
        synchronized (plugged) {
            for (DfuDevice dfu : plugged) {
                if (dfu.device.getDeviceName().equals(device.getDeviceName())) {
                    dfu.connection = connection;
                }
            }
        }
    }

    /** The flash from 0x08000000 up to the last byte written. */
    public synchronized byte[] image() {
        return Arrays.copyOf(flash, end);
    }

    /** Whether the download ended with the manifestation (the device would now run the new firmware). */
    public synchronized boolean manifested() {
        return manifested;
    }

    /** Leaves the device in dfuERROR, as a transfer cut short does. */
    public synchronized void fail() {
        stall(ERR_TARGET);
    }

    private synchronized int control(int type, int request, int value, byte[] buffer, int length) {
        if (type == 0x80 && request == 6) {
            return copy(descriptor(value), buffer, length);
        }
        if (type == 0x21 && request == 1 && (state == IDLE || state == DNLOAD_IDLE)) {
            if (length == 0) {
                if (state != DNLOAD_IDLE) {
                    return stall(ERR_STALLEDPKT);
                }
                state = MANIFEST_SYNC;
                return 0;
            }
            if (length > TRANSFER_SIZE) {
                return stall(ERR_STALLEDPKT);
            }
            block = value;
            pending = Arrays.copyOf(buffer, length);
            state = DNLOAD_SYNC;
            return length;
        }
        if (type == 0xA1 && request == 3 && length >= 6) {
            int poll = 0;
            if (state == DNLOAD_SYNC) {
                execute();
                if (state != ERROR) {
                    state = DNBUSY;
                    poll = 1;
                }
            } else if (state == DNBUSY) {
                state = DNLOAD_IDLE;
            } else if (state == MANIFEST_SYNC) {
                manifested = true;
                state = MANIFEST;
            }
            byte[] answer = {(byte) status, (byte) poll, 0, 0, (byte) state, 0};
            return copy(answer, buffer, length);
        }
        if (type == 0x21 && request == 4 && state == ERROR) {
            state = IDLE;
            status = 0;
            return 0;
        }
        if (type == 0xA1 && request == 5 && length >= 1) {
            buffer[0] = (byte) state;
            return 1;
        }
        if (type == 0x21 && request == 6 && state != ERROR && state != DNBUSY) {
            state = IDLE;
            return 0;
        }
        return stall(ERR_STALLEDPKT);
    }

    private void execute() {
        if (block == 0) {
            int address = pending.length == 5 ? le32(pending, 1) - FLASH : -1;
            if (address < 0 || address >= flash.length) {
                stall(pending.length == 5 ? ERR_ADDRESS : ERR_TARGET);
            } else if ((pending[0] & 0xFF) == 0x21) {
                pointer = FLASH + address;
            } else if ((pending[0] & 0xFF) == 0x41 && address % PAGE == 0) {
                Arrays.fill(flash, address, address + PAGE, (byte) 0xFF);
            } else {
                stall(ERR_TARGET);
            }
        } else if (block >= 2) {
            int at = pointer - FLASH + (block - 2) * TRANSFER_SIZE;
            if (at + pending.length > flash.length) {
                stall(ERR_ADDRESS);
                return;
            }
            for (int i = 0; i < pending.length; i++) {
                if (flash[at + i] != (byte) 0xFF) {
                    stall(ERR_CHECK_ERASED);
                    return;
                }
            }
            System.arraycopy(pending, 0, flash, at, pending.length);
            end = Math.max(end, at + pending.length);
        } else {
            stall(ERR_TARGET);
        }
    }

    private int stall(int error) {
        status = error;
        state = ERROR;
        return -1;
    }

    private static int le32(byte[] bytes, int offset) {
        return (bytes[offset] & 0xFF) | (bytes[offset + 1] & 0xFF) << 8 | (bytes[offset + 2] & 0xFF) << 16
                | (bytes[offset + 3] & 0xFF) << 24;
    }

    private static int copy(byte[] from, byte[] to, int length) {
        if (from == null) {
            return -1;
        }
        int n = Math.min(length, from.length);
        System.arraycopy(from, 0, to, 0, n);
        return n;
    }

    private static byte[] descriptor(int value) {
        int index = value & 0xFF;
        switch (value >> 8) {
            case 1:
                return bytes(18, 1, 0x00, 0x01, 0, 0, 0, 64, VENDOR_ID & 0xFF, VENDOR_ID >> 8, PRODUCT_ID & 0xFF,
                        PRODUCT_ID >> 8, 0x00, 0x22, 1, 2, 3, 1);
            case 2:
                return bytes(9, 2, 27, 0, 1, 1, 0, 0xC0, 50,
                        9, 4, 0, 0, 0, 0xFE, 0x01, 0x02, 4,
                        9, 0x21, 0x0B, 0xFF, 0x00, TRANSFER_SIZE & 0xFF, TRANSFER_SIZE >> 8, 0x1A, 0x01);
            case 3:
                if (index == 0) {
                    return bytes(4, 3, 0x09, 0x04);
                }
                String[] strings = {"Morpx", "MU DFU", "DFU", LAYOUT};
                if (index > strings.length) {
                    return null;
                }
                byte[] text = strings[index - 1].getBytes(StandardCharsets.UTF_16LE);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                out.write(text.length + 2);
                out.write(3);
                out.write(text, 0, text.length);
                return out.toByteArray();
            default:
                return null;
        }
    }

    private static byte[] bytes(int... values) {
        byte[] bytes = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            bytes[i] = (byte) values[i];
        }
        return bytes;
    }

    private static DfuDevice of(UsbDeviceConnection connection) {
        synchronized (plugged) {
            for (DfuDevice dfu : plugged) {
                if (dfu.connection == connection) {
                    return dfu;
                }
            }
        }
        return null;
    }

    /** UsbDeviceConnection: a connection to a DfuDevice reaches the device. */
    @Implements(UsbDeviceConnection.class)
    public static class Control extends ShadowUsbDeviceConnection {
        @RealObject
        private UsbDeviceConnection real;

        @Implementation
        protected int controlTransfer(int requestType, int request, int value, int index, byte[] buffer, int length,
                int timeout) {
            DfuDevice dfu = of(real);
            if (dfu == null) {
                return super.controlTransfer(requestType, request, value, index, buffer, length, timeout);
            }
            return dfu.control(requestType, request, value, buffer, length);
        }

        /** The device descriptor and the configuration descriptor, as usbfs gives them. */
        @Implementation
        protected byte[] getRawDescriptors() {
            DfuDevice dfu = of(real);
            if (dfu == null) {
                return null;
            }
            byte[] device = descriptor(0x0100);
            byte[] configuration = descriptor(0x0200);
            byte[] raw = Arrays.copyOf(device, device.length + configuration.length);
            System.arraycopy(configuration, 0, raw, device.length, configuration.length);
            return raw;
        }
    }
}
