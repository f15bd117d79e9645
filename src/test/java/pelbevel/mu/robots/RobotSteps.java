package pelbevel.mu.robots;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.DatagramSocket;
import java.time.Duration;
import java.util.concurrent.Callable;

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

/** Steps shared by the robot tests: a fresh app process, time passing, the screens a tap opens. */
public final class RobotSteps {
    private RobotSteps() {
    }

    /**
     * Robolectric keeps the app's static singletons between tests (they would hold the previous test's
     * application); a new process starts without them, and the old one's UDP port is closed. Bluetooth
     * is on and the user has granted the app's permissions.
     */
    public static void freshProcess() {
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
        // Animations move with the app's clock instead of running to their end whenever the looper idles.
        ShadowChoreographer.setPaused(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }

    /** Lets ms of the app's time pass, with real time for the server and the robots to answer. */
    public static void pass(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 20) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Lets time pass until the condition holds, at most 20 s of the app's time. */
    public static void until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            pass(20);
        }
        assertTrue("not reached in time", condition.call());
    }

    /**
     * The next screen the app starts that is of this class (others started before it are skipped),
     * waiting for it at most 20 s of the app's time.
     */
    public static Intent started(Class<? extends Activity> screen) throws InterruptedException {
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

    /** Opens the screen the app started, as Android does, and lets its services bind. */
    public static <T extends Activity> T open(Class<T> screen) throws InterruptedException {
        T activity = Robolectric.buildActivity(screen, started(screen)).setup().get();
        pass(200);
        return activity;
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Taps row n of a list, as a finger does. */
    static void tapRow(RecyclerView list, int n) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        clickable(list.findViewHolderForAdapterPosition(n).itemView).performClick();
    }

    static View clickable(View view) {
        if (view.hasOnClickListeners() || !(view instanceof ViewGroup)) {
            return view;
        }
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View child = clickable(((ViewGroup) view).getChildAt(i));
            if (child.hasOnClickListeners()) {
                return child;
            }
        }
        return view;
    }
}
