// Stand-in for a robot that the app reaches over a USB cable (SpaceBot, Lego): written for this project,
// it plays a USB CDC serial device through Robolectric's USB shadows.
package stubrobot;

import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.hardware.usb.UsbRequest;
import android.os.Parcelable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbManager;
import org.robolectric.shadows.ShadowUsbRequest;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A v2 robot on the cable: a CDC-ACM device, vendor 0x6D6F, with a serial number of 16 bytes (32 hex
 * digits). It reads the bytes the app sends (bulk OUT), cuts them into frames and answers each one it
 * knows with one reply of the exact length the app waits for (see {@link Frames#reply}); it ignores
 * the v1 GetSN. Plugging it in is what Android does: the device is listed by UsbManager and
 * USB_DEVICE_ATTACHED is broadcast.
 *
 * <p>Two shadows (set in src/test/resources/robolectric.properties) fill what Robolectric's USB shadows
 * leave out: {@link Permission} answers UsbManager.requestPermission as a user who taps OK does, and
 * {@link Packet} makes a queued bulk-IN request end with whatever the device has sent (a short packet),
 * where Robolectric's waits for the whole buffer.
 */
public final class UsbRobot {
    public static final int VENDOR_ID = 0x6D6F;
    public static final int PRODUCT_ID = 0x5740;
    private static final List<UsbRobot> plugged = Collections.synchronizedList(new ArrayList<UsbRobot>());
    private static int count;

    private final UsbDevice device;
    private final Frames.Reader reader = new Frames.Reader();
    private final List<byte[]> frames = Collections.synchronizedList(new ArrayList<byte[]>());
    private final List<byte[]> replies = Collections.synchronizedList(new ArrayList<byte[]>());
    private volatile Frames.Answer answer;
    private volatile UsbDeviceConnection connection;
    private Thread firmware;

    private UsbRobot(final String sn) {
        answer = Frames.robot(sn);
        UsbInterface control = new UsbInterface(0, 0, "CDC ACM", UsbConstants.USB_CLASS_COMM, 2, 1);
        control.setEndpoints(new Parcelable[] {
                new UsbEndpoint(0x83, UsbConstants.USB_ENDPOINT_XFER_INT, 16, 16)});
        UsbInterface data = new UsbInterface(1, 0, "CDC Data", UsbConstants.USB_CLASS_CDC_DATA, 0, 0);
        data.setEndpoints(new Parcelable[] {
                new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0),
                new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
        UsbConfiguration configuration = new UsbConfiguration(1, "", 0x80, 50);
        configuration.setInterfaces(new Parcelable[] {control, data});
        count++;
        device = new UsbDevice.Builder(String.format("/dev/bus/usb/001/%03d", count + 1), VENDOR_ID, PRODUCT_ID,
                UsbConstants.USB_CLASS_COMM, 0, 0, "Morpx", "MU", "1.00", new UsbConfiguration[] {configuration},
                sn, false, false, false, false, false).build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return sn;
                    }
                });
    }

    /** Plugs a robot with this serial number (32 hex digits) into the phone. */
    public static UsbRobot attach(String sn) {
        UsbRobot robot = new UsbRobot(sn);
        plugged.add(robot);
        shadowOf(usbManager()).addOrUpdateUsbDevice(robot.device, false);
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, robot.device));
        return robot;
    }

    /** Pulls the cable. */
    public void detach() {
        plugged.remove(this);
        shadowOf(usbManager()).removeUsbDevice(device);
        if (firmware != null) {
            firmware.interrupt();
        }
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, device));
    }

    /** Whether the app has opened the serial port. */
    public boolean open() {
        return firmware != null;
    }

    /** The complete frames the app sent. */
    public List<byte[]> frames() {
        return copy(frames);
    }

    /** The replies sent, one per answered frame. */
    public List<byte[]> replies() {
        return copy(replies);
    }

    /** Replaces the robot's answers, e.g. to stay silent or to send a wrong marker. */
    public void answerWith(Frames.Answer answer) {
        this.answer = answer;
    }

    /** Sends bytes to the app (bulk IN). */
    public void send(byte[] bytes) {
        shadowOf(connection).writeIncomingData(bytes);
    }

    private static UsbManager usbManager() {
        return (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
    }

    private static UsbRobot robotOf(UsbDevice device) {
        synchronized (plugged) {
            for (UsbRobot robot : plugged) {
                if (robot.device.getDeviceName().equals(device.getDeviceName())) {
                    return robot;
                }
            }
        }
        return null;
    }

    private static UsbRobot robotOf(UsbDeviceConnection connection) {
        synchronized (plugged) {
            for (UsbRobot robot : plugged) {
                if (robot.connection == connection) {
                    return robot;
                }
            }
        }
        return null;
    }

    /** The app reads from the port, so it has claimed its interfaces: the robot starts listening. */
    private synchronized void portOpened() {
        if (firmware != null) {
            return;
        }
        final InputStream in = shadowOf(connection).getOutgoingDataStream();
        firmware = new Thread("UsbRobot " + device.getDeviceName()) {
            @Override
            public void run() {
                byte[] buffer = new byte[1024];
                try {
                    while (true) {
                        int n = in.available();
                        if (n == 0) {
                            Thread.sleep(2);
                            continue;
                        }
                        n = in.read(buffer, 0, Math.min(n, buffer.length));
                        for (byte[] frame : reader.add(Arrays.copyOf(buffer, n))) {
                            frames.add(frame);
                            byte[] reply = answer.reply(frame);
                            if (reply != null) {
                                replies.add(reply);
                                send(reply);
                            }
                        }
                    }
                } catch (IOException | InterruptedException e) {
                    // the cable was pulled
                }
            }
        };
        firmware.setDaemon(true);
        firmware.start();
    }

    private static List<byte[]> copy(List<byte[]> list) {
        synchronized (list) {
            return new ArrayList<byte[]>(list);
        }
    }

    /** UsbManager: the user accepts the permission dialog; an opened device is connected to its robot (or DfuDevice). */
    @Implements(UsbManager.class)
    public static class Permission extends ShadowUsbManager {
        @Implementation
        protected void requestPermission(UsbDevice device, PendingIntent pi) {
            grantPermission(device);
            Intent answer = new Intent()
                    .putExtra(UsbManager.EXTRA_DEVICE, device)
                    .putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true);
            try {
                pi.send(RuntimeEnvironment.getApplication(), 0, answer);
            } catch (PendingIntent.CanceledException e) {
                throw new IllegalStateException(e);
            }
        }

        @Implementation
        protected UsbDeviceConnection openDevice(UsbDevice device) {
            UsbDeviceConnection connection = super.openDevice(device);
            UsbRobot robot = robotOf(device);
            if (robot != null) {
                robot.connection = connection;
            }
            DfuDevice.opened(device, connection);
            return connection;
        }
    }

    /** UsbRequest: a queued read ends with the bytes that have arrived, at least one. */
    @Implements(UsbRequest.class)
    public static class Packet extends ShadowUsbRequest {
        @Implementation
        protected boolean initialize(UsbDeviceConnection connection, UsbEndpoint endpoint) {
            boolean initialized = super.initialize(connection, endpoint);
            UsbRobot robot = robotOf(connection);
            if (initialized && robot != null && endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
                robot.portOpened();
            }
            return initialized;
        }

        @Implementation
        protected boolean queue(ByteBuffer buffer, int length) {
            PipedInputStream in = ReflectionHelpers.getField(this, "incomingDataPipedInputStream");
            try {
                while (in.available() == 0) {
                    Thread.sleep(2);
                }
                byte[] packet = new byte[Math.min(length, buffer.remaining())];
                int n = in.read(packet, 0, packet.length);
                if (n < 0) {
                    return false;
                }
                buffer.put(packet, 0, n);
                return true;
            } catch (IOException | InterruptedException e) {
                return false;
            }
        }
    }
}
