package pelbevel.mu.blocks;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;

import com.jude.http.RequestListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.DatagramSocket;
import java.time.Duration;
import java.util.concurrent.Callable;

import pelbevel.mu.MainActivity;
import pelbevel.mu.NetRequest.BaseRequest;
import pelbevel.mu.R;
import pelbevel.mu.model.AppInfo;
import pelbevel.mu.model.BleUtils;
import pelbevel.mu.model.ConnectedStateInfo;
import pelbevel.mu.model.GetAllRobotAndReportDeviceModel;
import pelbevel.mu.model.USBUtils;
import pelbevel.mu.model.UsedSlotIdInfo;
import pelbevel.mu.service.UsbService;
import pelbevel.mu.ui.activity.BlockCodingActivity;
import pelbevel.mu.ui.activity.ControlActivity;
import pelbevel.mu.ui.activity.ProgressActivity;
import pelbevel.mu.ui.activity.RobotConnectActivity;
import pelbevel.mu.ui.activity.RobotConnectBleActivity;
import pelbevel.mu.utils.SharedPreferenceUtil;
import pelbevel.mu.utils.SoundPoolUtils;
import pelbevel.mu.utils.WifiAdmin;

/** Steps of the block coding tests: a fresh app process, time passing, the editor and its page. */
final class BlockSteps {
    /** The editor's page, answered whenever time passes. */
    static EditorPage page;

    private BlockSteps() {
    }

    /**
     * The app's singletons gone (Robolectric keeps statics between tests) and the old UDP port closed;
     * Bluetooth is on and the permissions are granted.
     */
    static void freshProcess() {
        WifiAdmin wifi = ReflectionHelpers.getStaticField(WifiAdmin.class, "wifiAdmin");
        DatagramSocket socket = wifi == null ? null : (DatagramSocket) ReflectionHelpers.getField(wifi, "datagramSocket");
        if (socket != null) {
            socket.close();
        }
        for (Class<?> type : new Class<?>[] {BleUtils.class, USBUtils.class, GetAllRobotAndReportDeviceModel.class,
                ConnectedStateInfo.class, SharedPreferenceUtil.class, SoundPoolUtils.class, WifiAdmin.class,
                AppInfo.class, UsedSlotIdInfo.class, RobotConnectBleActivity.class, RobotConnectActivity.class,
                ProgressActivity.class, ControlActivity.class, BlockCodingActivity.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                        && field.getType() == type) {
                    ReflectionHelpers.setStaticField(field, null);
                }
            }
        }
        UsbService.SERVICE_CONNECTED = false;
        page = null;
        ShadowChoreographer.setPaused(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }

    /** The launcher, which unpacks the editor's pages. */
    static MainActivity launcher() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        pass(200);
        return main;
    }

    /** Lets ms of the app's time pass, with real time for the server and the robots to answer. */
    static void pass(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 20) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (page != null) {
                page.serve();
            }
        }
    }

    /** Lets time pass until the condition holds, at most 20 s of the app's time. */
    static void until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            pass(20);
        }
        assertTrue("not reached in time", condition.call());
    }

    /** The next screen of this class that the app started (others are skipped). */
    static Intent started(Class<? extends Activity> screen) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            for (Intent intent = next(); intent != null; intent = next()) {
                if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) {
                    return intent;
                }
            }
            pass(20);
        }
        fail(screen.getSimpleName() + " was not started");
        return null;
    }

    /**
     * Sends the request and returns the body of its reply, letting the app's time pass meanwhile
     * (StubServerCalls.send only runs the main looper, which here may leave the reply waiting).
     */
    static String ask(BaseRequest request) throws Exception {
        final String[] reply = new String[2];
        request.send(new RequestListener() {
            @Override
            public void onRequest() {
            }

            @Override
            public void onSuccess(String body) {
                reply[0] = body;
            }

            @Override
            public void onError(String error) {
                reply[1] = error;
            }
        });
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return reply[0] != null || reply[1] != null;
            }
        });
        assertNull(reply[1]);
        return reply[0];
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens the editor that the app started, and waits until its page has loaded its program. */
    static BlockCodingActivity editor() throws Exception {
        final BlockCodingActivity editor = Robolectric.buildActivity(BlockCodingActivity.class,
                started(BlockCodingActivity.class)).setup().get();
        page = Shadow.extract(editor.findViewById(R.id.activity_blockcoding_webview));
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return page.calls.toString().contains("adrloadxml");
            }
        });
        pass(500);
        return editor;
    }
}
