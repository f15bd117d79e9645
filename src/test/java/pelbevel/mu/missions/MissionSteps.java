package pelbevel.mu.missions;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.DatagramSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import pelbevel.mu.MainActivity;
import pelbevel.mu.NetRequest.RegisterByEmailRequest;
import pelbevel.mu.NetRequest.UpdateTaskStatusRequest;
import pelbevel.mu.R;
import pelbevel.mu.StubServerCalls;
import pelbevel.mu.bean.TaskTreeBeanInstance;
import pelbevel.mu.blocks.EditorPage;
import pelbevel.mu.model.AppInfo;
import pelbevel.mu.model.BleUtils;
import pelbevel.mu.model.ConnectedStateInfo;
import pelbevel.mu.model.GetAllRobotAndReportDeviceModel;
import pelbevel.mu.model.GetTaskTreeModel;
import pelbevel.mu.model.PersonalInfoModel;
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
import stubrobot.BleRobot;

/** Steps of the mission tests: a fresh app process and user, time passing, a robot connected, taps. */
final class MissionSteps {
    private static final List<EditorPage> pages = new ArrayList<EditorPage>();

    private MissionSteps() {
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
                ProgressActivity.class, ControlActivity.class, BlockCodingActivity.class, GetTaskTreeModel.class,
                TaskTreeBeanInstance.class, PersonalInfoModel.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                        && field.getType() == type) {
                    ReflectionHelpers.setStaticField(field, null);
                }
            }
        }
        UsbService.SERVICE_CONNECTED = false;
        pages.clear();
        ShadowChoreographer.setPaused(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }

    /** A user the server has just registered, logged in; returns the user's name. */
    static String newUser() throws Exception {
        String email = StubServerCalls.unique("player") + "@test.example";
        RegisterByEmailRequest register = new RegisterByEmailRequest(StubServerCalls.context());
        register.setKeyandValue("birthday", "1990-01-01");
        register.setKeyandValue("email", email);
        register.setKeyandValue("password", "play1234");
        StubServerCalls.send(register);
        StubServerCalls.logIn(email, "play1234");
        return email;
    }

    /** The user has completed this subtask of the robot (the coding screen's report of a right answer). */
    static void completed(int robotId, int taskId) throws Exception {
        UpdateTaskStatusRequest request = new UpdateTaskStatusRequest(StubServerCalls.context());
        request.setKeyandValue("lastBehaviorTree", "");
        request.setKeyandValue("lastXml", Base64.encodeToString("<xml/>".getBytes("UTF-8"), Base64.DEFAULT));
        request.setKeyandValue("robotId", "" + robotId);
        request.setKeyandValue("status", "1");
        request.setKeyandValue("taskId", "" + taskId);
        StubServerCalls.send(request);
    }

    /**
     * Lets ms of the app's time pass, with real time for the server and the robots to answer; the pages
     * of the WebViews (when a test gives them the shadow EditorPage) answer the app's calls meanwhile.
     */
    static void pass(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 20) {
            Thread.sleep(4);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            for (EditorPage page : pages) {
                page.serve();
            }
        }
    }

    /** The page of the WebView with this id in the view tree, answered from now on. */
    static EditorPage page(View root, int webViewId) {
        EditorPage page = Shadow.extract(root.findViewById(webViewId));
        if (!pages.contains(page)) {
            pages.add(page);
        }
        return page;
    }

    /** Opens the mission editor that the app started; its page has loaded the mission's program. */
    static ActivityController<BlockCodingActivity> editor() throws Exception {
        ActivityController<BlockCodingActivity> editor = Robolectric.buildActivity(BlockCodingActivity.class,
                started(BlockCodingActivity.class)).setup();
        final EditorPage page = page(editor.get().getWindow().getDecorView(), R.id.activity_blockcoding_webview);
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return page.calls.toString().contains("adrloadxml");
            }
        });
        pass(500);
        return editor;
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

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens the screen the app started, as Android does. */
    static <T extends Activity> T open(Class<T> screen) throws InterruptedException {
        T activity = Robolectric.buildActivity(screen, started(screen)).setup().get();
        pass(200);
        return activity;
    }

    /** The launcher, with the robot list loaded. */
    static MainActivity launcher() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return GetAllRobotAndReportDeviceModel.getInstance(main).model != null;
            }
        });
        return main;
    }

    /** The launcher's MU button opens the screen. */
    static <T extends Activity> T muButton(MainActivity main, Class<T> next) throws Exception {
        main.findViewById(R.id.activity_main_iv_mu).performClick();
        return open(next);
    }

    /** The robot connected from the scan screen that the launcher's MU button opens; its hub opens. */
    static ControlActivity connect(MainActivity main, BleRobot robot) throws Exception {
        RobotConnectBleActivity scan = muButton(main, RobotConnectBleActivity.class);
        robot.advertise();
        tapRow((RecyclerView) scan.findViewById(R.id.activity_robotconnectble_recyclerview), 0);
        pass(1500);
        assertTrue(robot.connected());
        return open(ControlActivity.class);
    }

    /** Swipes the pager to the page and taps it. */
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

    /** Lays the list out on a phone's screen. */
    static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1920, list.getMeasuredHeight());
        return list;
    }

    /** The texts of the list's rows, in order. */
    static List<String> rows(RecyclerView list, int textId) {
        laidOut(list);
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(textId)).getText().toString());
        }
        return out;
    }

    /** The row of the list that shows this text (in the view with this id), or null. */
    static View row(RecyclerView list, int textId, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1920, list.getMeasuredHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = (TextView) list.getChildAt(i).findViewById(textId);
            if (view != null && view.getText().toString().equals(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Taps row n of a list, as a finger does. */
    static void tapRow(RecyclerView list, int n) {
        clickable(laidOut(list).findViewHolderForAdapterPosition(n).itemView).performClick();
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
