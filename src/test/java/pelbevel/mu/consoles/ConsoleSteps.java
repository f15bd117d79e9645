package pelbevel.mu.consoles;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.DatagramSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import pelbevel.mu.R;
import pelbevel.mu.model.AppInfo;
import pelbevel.mu.model.BleUtils;
import pelbevel.mu.model.ConnectedStateInfo;
import pelbevel.mu.model.GetAllRobotAndReportDeviceModel;
import pelbevel.mu.model.USBUtils;
import pelbevel.mu.model.UsedSlotIdInfo;
import pelbevel.mu.service.UsbService;
import pelbevel.mu.ui.activity.AllRobotActivity;
import pelbevel.mu.ui.activity.BlockCodingActivity;
import pelbevel.mu.ui.activity.ControlActivity;
import pelbevel.mu.ui.activity.ProgressActivity;
import pelbevel.mu.ui.activity.RobotConnectActivity;
import pelbevel.mu.ui.activity.RobotConnectBleActivity;
import pelbevel.mu.utils.SharedPreferenceUtil;
import pelbevel.mu.utils.SoundPoolUtils;
import pelbevel.mu.utils.WifiAdmin;
import stubrobot.BleRobot;
import stubrobot.Frames;

/** Steps of the console tests: a fresh app process, time passing, fingers on the controls. */
final class ConsoleSteps {
    private ConsoleSteps() {
    }

    /** The app's singletons dropped (Robolectric keeps statics between tests), its UDP port closed. */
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
        ShadowChoreographer.setPaused(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }

    /** Lets ms of the app's time pass, with real time for the server and the robots to answer. */
    static void pass(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 20) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    static void until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            pass(20);
        }
        assertTrue("not reached in time", condition.call());
    }

    /** The next screen of this class that the app starts. */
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

    static <T extends Activity> T open(Class<T> screen) throws InterruptedException {
        T activity = Robolectric.buildActivity(screen, started(screen)).setup().get();
        pass(200);
        return activity;
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** RobotConnectBleActivity connects the robot and its hub opens. */
    static ControlActivity connected(BleRobot robot) throws Exception {
        RobotConnectBleActivity scan = Robolectric.buildActivity(RobotConnectBleActivity.class).setup().get();
        pass(200);
        robot.advertise();
        tapRow((RecyclerView) scan.findViewById(R.id.activity_robotconnectble_recyclerview), 0);
        pass(1500);
        return open(ControlActivity.class);
    }

    /** Taps row n of a list, as a finger does. */
    static void tapRow(RecyclerView list, int n) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        list.findViewHolderForAdapterPosition(n).itemView.performClick();
    }

    /** AllRobotActivity with its robots listed and the one at this position picked. */
    static AllRobotActivity hub(int robot) throws Exception {
        AllRobotActivity hub = Robolectric.buildActivity(AllRobotActivity.class).setup().get();
        final ViewPager robots = (ViewPager) hub.findViewById(R.id.activity_allrobot_robot_viewpager);
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return robots.getAdapter().getCount() > 0;
            }
        });
        tapPage(robots, robot);
        return hub;
    }

    /** Swipes the hub's pager to the page and taps it. */
    static void tapPage(ViewPager pager, int position) throws InterruptedException {
        pager.setCurrentItem(position, false);
        pass(100);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (Integer.valueOf(position).equals(pager.getChildAt(i).getTag(R.id.tag_first))) {
                clickable(pager.getChildAt(i)).performClick();
                pass(400);
                return;
            }
        }
        fail("no page " + position);
    }

    /** The hub's function "Control" (the third card) for the picked robot. */
    static void control(AllRobotActivity hub) throws InterruptedException {
        tapPage((ViewPager) hub.findViewById(R.id.activity_allrobot_control_viewpager), 2);
        pass(600);
    }

    /** A finger on the view at (x, y) of the view. */
    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    static void press(View view) {
        touch(view, MotionEvent.ACTION_DOWN, 1, 1);
    }

    static void release(View view) {
        touch(view, MotionEvent.ACTION_UP, 1, 1);
    }

    static List<String> hex(List<byte[]> frames) {
        List<String> out = new ArrayList<String>();
        for (byte[] frame : frames) {
            out.add(Frames.hex(frame));
        }
        return out;
    }

    /** The programs a robot received: the text of the tree chunks that follow each tree header. */
    static List<String> programs(List<byte[]> frames) {
        List<String> out = new ArrayList<String>();
        boolean tree = false;
        for (byte[] frame : frames) {
            if ((frame[3] & 0xFF) == 0x20 && (frame[4] & 0xFF) == 0x10) {
                tree = (frame[8] & 0xFF) == 0xB0;
                if (tree) {
                    out.add("");
                }
            } else if ((frame[3] & 0xFF) == 0x20 && (frame[4] & 0xFF) == 0x11 && tree) {
                out.set(out.size() - 1, out.get(out.size() - 1)
                        + new String(frame, 12, frame.length - 13, StandardCharsets.UTF_8));
            }
        }
        return out;
    }

    /** The views under this one, depth first, whose click does something. */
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
