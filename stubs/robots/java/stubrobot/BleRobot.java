// Stand-in for a robot that the app reaches over Bluetooth LE (SpaceBot, KuGe): written for this project,
// it plays the peripheral through Robolectric's Bluetooth shadows.
package stubrobot;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * A peripheral with a name (e.g. "PELBEVEL-SPACEBOT-01", "M-KUGE-01") that offers service FFE0 with
 * characteristic FFE1 (write, write without response, notify). It cuts the app's writes into frames,
 * answers each complete frame with one notification (see {@link Frames#reply}) and needs no CCCD write.
 * Notifications hold at most 20 bytes (the default ATT MTU), so a longer reply takes several.
 * Everything it does is posted to the main looper, as the Bluetooth stack reports it.
 */
public final class BleRobot {
    public static final UUID SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID CHARACTERISTIC = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    /** The serial number in GetSN replies. */
    public static final String SN = "4D5530000000000000000000000000B1";
    private static int count;

    private final BluetoothDevice device;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Frames.Reader reader = new Frames.Reader();
    private final List<byte[]> writes = Collections.synchronizedList(new ArrayList<byte[]>());
    private final List<byte[]> frames = Collections.synchronizedList(new ArrayList<byte[]>());
    private final List<byte[]> replies = Collections.synchronizedList(new ArrayList<byte[]>());
    private Frames.Answer answer = Frames.robot(SN);
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic characteristic;
    private BluetoothGattCallback app;

    private BleRobot(String name) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The phone's Bluetooth is on.
        shadowOf(adapter).setEnabled(true);
        count++;
        device = adapter.getRemoteDevice(String.format("C8:FD:19:00:00:%02X", count & 0xFF));
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(new ShadowBluetoothDevice.BluetoothGattConnectionInterceptor() {
            @Override
            public void onNewGattConnection(BluetoothGatt newGatt) {
                accept(newGatt);
            }
        });
    }

    /** A robot, switched on and in range, that advertises under this name. */
    public static BleRobot install(String name) {
        return new BleRobot(name);
    }

    /** One advertisement, seen by every LE scan the app is running. */
    public void advertise() {
        for (BluetoothAdapter.LeScanCallback scan : shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks()) {
            scan.onLeScan(device, -50, new byte[0]);
        }
    }

    public boolean connected() {
        return gatt != null && shadowOf(gatt).isConnected();
    }

    /** Every write the app made, as written (at most 20 bytes each). */
    public List<byte[]> writes() {
        return copy(writes);
    }

    /** The complete frames cut from the writes. */
    public List<byte[]> frames() {
        return copy(frames);
    }

    /** The replies sent, one per answered frame. */
    public List<byte[]> replies() {
        return copy(replies);
    }

    /** Replaces the robot's answers, e.g. to stay silent or to ask for a resend. */
    public void answerWith(Frames.Answer answer) {
        this.answer = answer;
    }

    /** Sends bytes to the app as notifications of FFE1. */
    public void notifyApp(byte[] value) {
        for (int i = 0; i < value.length; i += 20) {
            final byte[] piece = Arrays.copyOfRange(value, i, Math.min(value.length, i + 20));
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (connected()) {
                        characteristic.setValue(piece);
                        app.onCharacteristicChanged(gatt, characteristic, piece);
                    }
                }
            });
        }
    }

    private void accept(BluetoothGatt newGatt) {
        gatt = newGatt;
        final ShadowBluetoothGatt shadow = shadowOf(newGatt);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        characteristic = new BluetoothGattCharacteristic(CHARACTERISTIC,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE
                        | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        service.addCharacteristic(characteristic);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(characteristic);
        app = shadow.getGattCallback();
        shadow.setGattCallback(new Link());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                shadow.notifyConnection(device.getAddress());
            }
        });
    }

    private void received(byte[] value) {
        writes.add(value);
        for (byte[] frame : reader.add(value)) {
            frames.add(frame);
            byte[] reply = answer.reply(frame);
            if (reply != null) {
                replies.add(reply);
                notifyApp(reply);
            }
        }
    }

    private static List<byte[]> copy(List<byte[]> list) {
        synchronized (list) {
            return new ArrayList<byte[]>(list);
        }
    }

    /** Passes the link's events to the app's callback; the robot reads each write on the way. */
    private final class Link extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            received(c.getValue().clone());
            app.onCharacteristicWrite(g, c, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            app.onCharacteristicRead(g, c, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            app.onDescriptorWrite(g, d, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            app.onMtuChanged(g, mtu, status);
        }
    }
}
