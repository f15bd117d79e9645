/*
 * Checks what the remote controller writes to a stub BLE robot in three cases: a full session
 * opened from ControlActivity, a pad press cancelled by its parent, and a remote opened from the
 * hub before any robot is connected. Writes are compared as hex strings of the frames. The first
 * two tests compare only the writes after a point they mark, leaving out earlier ones.
 * ConsoleSteps supplies the connection, the hub navigation and the touches, and each test starts
 * and ends with a fresh process.
 */
package pelbevel.mu.consoles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pelbevel.mu.consoles.ConsoleSteps.hex;
import static pelbevel.mu.robots.RobotSteps.open;
import static pelbevel.mu.robots.RobotSteps.pass;
import static pelbevel.mu.consoles.ConsoleSteps.press;
import static pelbevel.mu.consoles.ConsoleSteps.release;
import static pelbevel.mu.consoles.ConsoleSteps.touch;

import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import pelbevel.mu.robots.RobotSteps;
import pelbevel.mu.R;
import pelbevel.mu.StubServerCalls;
import pelbevel.mu.ui.activity.ControlActivity;
import pelbevel.mu.ui.activity.RemoteControllerActivity;
import stubrobot.BleRobot;

/** KuGe's remote (RemoteControllerActivity): raw codes over BLE while the pads are held. */
@RunWith(RobolectricTestRunner.class)
public class RemoteControllerTest {
    @BeforeClass
    public static void server() {
        StubServerCalls.start();
    }

    @Before
    public void start() throws Exception {
        RobotSteps.freshProcess();
        StubServerCalls.logIn("demo", "demo1234");
    }

    @After
    public void end() {
        RobotSteps.freshProcess();
    }

    @Test
    public void remoteEntersRemoteModeSendsThePadCodesAndLeaves() throws Exception {
        BleRobot kuge = BleRobot.install("M-KUGE-21");
        ControlActivity hub = ConsoleSteps.connected(kuge);
        // Writes so far are counted, so that only those made after this point are compared.
        int before = kuge.writes().size();
        hub.findViewById(R.id.activity_control_layout_controller).performClick();
        RemoteControllerActivity remote = open(RemoteControllerActivity.class);
        // 1500 ms for the remote to start and send its first writes.
        pass(1500);
        View up = remote.findViewById(R.id.activity_remotecontroller_iv_up);
        press(up);
        release(up);
        View slide = remote.findViewById(R.id.activity_remotecontroller_slidebutton);
        touch(slide, MotionEvent.ACTION_DOWN, 1, 1);
        // The slide starts at x=1 and ends at x=10000, far past the slider's end, moving it all
        // the way across.
        touch(slide, MotionEvent.ACTION_UP, 10000, 1);
        View left = remote.findViewById(R.id.activity_remotecontroller_iv_left);
        press(left);
        release(left);
        View modifier = remote.findViewById(R.id.activity_remotecontroller_bt);
        // The modifier is held down across a second left press, so that press happens with the
        // modifier active.
        press(modifier);
        press(left);
        release(left);
        release(modifier);
        // Going back is part of the session; whatever it writes within the 100 ms pause is in the
        // compared list.
        remote.onBackPressed();
        pass(100);
        // Ten writes in gesture order; the first two are the same as what the third test sees when
        // the remote connects by itself.
        assertEquals(Arrays.asList("A5A5A5A5A5", "A6A6A6A6A6", "2000", "2400", "A7A7A7A7A7", "AA", "B0", "AE", "B0",
                "A7A7A7A7A7"), hex(kuge.writes().subList(before, kuge.writes().size())));
    }

    @Test
    public void padPressTakenByTheParentStillSendsTheRelease() throws Exception {
        BleRobot kuge = BleRobot.install("M-KUGE-23");
        ControlActivity hub = ConsoleSteps.connected(kuge);
        hub.findViewById(R.id.activity_control_layout_controller).performClick();
        RemoteControllerActivity remote = open(RemoteControllerActivity.class);
        pass(1500);
        // Here the count is taken after the remote opened, so only the pad's writes remain.
        int before = kuge.writes().size();
        View up = remote.findViewById(R.id.activity_remotecontroller_iv_up);
        press(up);
        touch(up, MotionEvent.ACTION_CANCEL, 1, 1); // the parent takes the touch
        pass(100);
        // The cancel still yields the second write, the same pair that the up press and release
        // make in the first test.
        assertEquals(Arrays.asList("2000", "2400"), hex(kuge.writes().subList(before, kuge.writes().size())));
    }

    @Test
    public void remoteFromTheHubSendsNothingUntilConnectedThenEntersRemoteMode() throws Exception {
        BleRobot kuge = BleRobot.install("M-KUGE-22");
        // hub(2) picks the robot at pager position 2, and control opens its remote.
        ConsoleSteps.control(ConsoleSteps.hub(2));
        RemoteControllerActivity remote = open(RemoteControllerActivity.class);
        // The remote is started with id extra 14.
        assertEquals(14, remote.getIntent().getIntExtra("id", 0));
        View up = remote.findViewById(R.id.activity_remotecontroller_iv_up);
        // These presses happen while no robot is connected; the final assert finds none of their
        // writes.
        press(up);
        release(up);
        remote.findViewById(R.id.activity_remotecontroller_iv_ble).performClick();
        pass(200);
        DialogFragment connection = (DialogFragment) remote.getSupportFragmentManager().findFragmentByTag("connectionFragment");
        kuge.advertise();
        // Connects from the remote's own dialog: advertise puts the robot in the list, and row 0
        // connects it.
        ConsoleSteps.tapRow((RecyclerView) connection.getDialog().findViewById(R.id.dialog_connection_ble_recyclerview), 0);
        pass(3500);
        assertTrue(kuge.connected());
        // The whole write list is compared, not a tail: only the two opening writes, nothing from
        // the earlier presses.
        assertEquals(Arrays.asList("A5A5A5A5A5", "A6A6A6A6A6"), hex(kuge.writes()));
    }
}
