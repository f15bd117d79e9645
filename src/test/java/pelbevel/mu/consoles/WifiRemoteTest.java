/*
 * Checks the bytes of each UDP frame that the hub's Wi-Fi remote sends to a simulated
 * MoonBot-family robot. remote() and pick() open the remote and confirm a robot type; WifiJoinTest
 * reuses them along with EXIT. Frames leave on their own threads, so received() and until() poll
 * in real time until the expected frames appear, and assertions then compare the hex of each
 * datagram in order. The tests cover the joystick, held and edited panel buttons, repeated
 * robot-type taps, LED rings, the voice row, a switch button, gamepad input and leaving the
 * remote.
 */
package pelbevel.mu.consoles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pelbevel.mu.consoles.ConsoleSteps.hex;
import static pelbevel.mu.robots.RobotSteps.pass;
import static pelbevel.mu.consoles.ConsoleSteps.press;
import static pelbevel.mu.consoles.ConsoleSteps.release;
import static pelbevel.mu.consoles.ConsoleSteps.touch;
import static pelbevel.mu.robots.RobotSteps.until;

import android.support.v4.app.DialogFragment;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import pelbevel.mu.robots.RobotSteps;
import pelbevel.mu.R;
import pelbevel.mu.StubServerCalls;
import pelbevel.mu.ui.activity.AllRobotActivity;
import pelbevel.mu.ui.fragment.RemoteControlSelectSureDialog;
import pelbevel.mu.view.LanguageView;
import stubrobot.WifiRobot;

/** The MoonBot family's remote over Wi-Fi (RemoteControlFragment in the hub): each action's UDP frame. */
@RunWith(RobolectricTestRunner.class)
public class WifiRemoteTest {
    /**
     * Expected as the first frame after a robot type is confirmed and again each time the remote
     * is left.
     */
    static final String EXIT = "FFFE6070100100040103000019";
    /**
     * Expected twice after the joystick is released.
     */
    private static final String STOP = "FFFE608003010005010000000018";
    private WifiRobot moonBot;

    @BeforeClass
    public static void server() {
        StubServerCalls.start();
    }

    @Before
    public void start() throws Exception {
        RobotSteps.freshProcess();
        StubServerCalls.logIn("demo", "demo1234");
        moonBot = WifiRobot.start("PELBEVEL-MU-RG");
    }

    @After
    public void end() {
        moonBot.stop();
        RobotSteps.freshProcess();
    }

    /** The hub's remote for MoonBot; its first start asks for the robot type. */
    static AllRobotActivity remote() throws Exception {
        // ConsoleSteps opens the hub; control() then opens the remote, whose first start shows the
        // robot-type selector.
        AllRobotActivity hub = ConsoleSteps.hub(3);
        ConsoleSteps.control(hub);
        return hub;
    }

    /** The user picks the robot type and confirms it. */
    static void pick(AllRobotActivity hub, int robotType) throws InterruptedException {
        ((DialogFragment) hub.getSupportFragmentManager().findFragmentByTag("remoteControlSelectFragment")).getDialog()
                .findViewById(robotType).performClick();
        // Lets the confirmation dialog appear before its done button is tapped.
        pass(200);
        ((RemoteControlSelectSureDialog) hub.getSupportFragmentManager().findFragmentByTag("remoteControlSelectSureDialog"))
                .mTvDone.performClick();
    }

    private List<String> sent() {
        return hex(moonBot.datagrams());
    }

    /** Waits (in real time: each frame leaves on its own thread) until the robot has all these frames. */
    private void received(final String... frames) throws Exception {
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // Sleeping in the poll keeps the check from spinning while the sending threads
                // run.
                Thread.sleep(10);
                return sent().containsAll(Arrays.asList(frames));
            }
        });
    }

    /** The panel button in slot 0 set, in edit mode, to the editor's item. */
    private static View editFirstButton(AllRobotActivity hub, int item) throws InterruptedException {
        // The first button of the first row of the panel.
        View first = ((ViewGroup) ((ViewGroup) hub.findViewById(R.id.dialog_remotecontrol_layout_bt)).getChildAt(0)).getChildAt(0);
        View edit = hub.findViewById(R.id.dialog_remotecontrol_layout_controledit);
        pass(100); // ButterKnife takes one click at a time
        // The first edit tap enters edit mode, so tapping the button opens the panel editor
        // instead of sending a command.
        edit.performClick();
        first.performClick();
        pass(300);
        DialogFragment editor = (DialogFragment) hub.getSupportFragmentManager().findFragmentByTag("panelEditFragment");
        ViewGroup rows = (ViewGroup) editor.getDialog().findViewById(R.id.dialog_paneledit_layout_total);
        List<View> items = new ArrayList<View>();
        // Flattens the editor's rows in row-major order, so item counts across all rows: item 7 is
        // the eighth entry overall.
        for (int i = 0; i < rows.getChildCount(); i++) {
            for (int j = 0; j < ((ViewGroup) rows.getChildAt(i)).getChildCount(); j++) {
                items.add(((ViewGroup) rows.getChildAt(i)).getChildAt(j));
            }
        }
        items.get(item).performClick();
        pass(300);
        // The second edit tap leaves edit mode, so later presses send the newly assigned command.
        edit.performClick();
        return first;
    }

    @Test
    public void joystickAndPanelButtonsDriveTheRobotAndAnEditedButtonSendsItsNewCommand() throws Exception {
        AllRobotActivity hub = remote();
        pick(hub, R.id.layout_moonbot);
        received(EXIT, "FFFE6070100100040103010018");
        // Exactly two frames: exit, then the MoonBot mode frame sent 300 ms later.
        assertEquals(Arrays.asList(EXIT, "FFFE6070100100040103010018"), sent()); // the mode 300 ms after the exit

        View joystick = hub.findViewById(R.id.dialog_remotecontrol_ptzview);
        // c is half the joystick's width, so (c, 0.1c) is near the top centre and (1.9c, c) near
        // the right edge, assuming a square view.
        float c = joystick.getWidth() / 2f;
        touch(joystick, MotionEvent.ACTION_DOWN, c, c * 0.1f); // full up: 90 degrees, speed 100
        touch(joystick, MotionEvent.ACTION_MOVE, c * 1.9f, c); // within 100 ms: not sent
        touch(joystick, MotionEvent.ACTION_UP, c * 1.9f, c);
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                Thread.sleep(10);
                // Waits for two mode frames, one drive frame and two stops, five in all.
                return sent().size() == 5;
            }
        });
        assertEquals(Arrays.asList("FFFE60800301000501005A00645A", STOP, STOP), sent().subList(2, 5));

        View first = ((ViewGroup) ((ViewGroup) hub.findViewById(R.id.dialog_remotecontrol_layout_bt)).getChildAt(0)).getChildAt(0);
        press(first); // left arm up, repeated while held
        Thread.sleep(250);
        release(first);
        Thread.sleep(100);
        int held = Collections.frequency(sent(), "FFFE60720201000304020222");
        // Held for 250 ms, the repeating command must have been sent at least twice.
        assertTrue(held >= 2);
        Thread.sleep(200);
        // The count staying the same 200 ms after release proves the repetition stopped.
        assertEquals(held, Collections.frequency(sent(), "FFFE60720201000304020222"));

        first = editFirstButton(hub, 7); // MoonBot's "dance 1": one frame on press, another on release
        int before = sent().size();
        press(first);
        pass(100);
        release(first);
        received("FFFE60800101000290018D", "FFFE60800101000290028C");
        // The edited button sends exactly its press frame and its release frame, nothing else.
        assertEquals(Arrays.asList("FFFE60800101000290018D", "FFFE60800101000290028C"), sent().subList(before, sent().size()));
    }

    @Test
    public void aRobotTypeTappedTwiceAsksOnceAndSendsItsMode() throws Exception {
        AllRobotActivity hub = remote();
        ((DialogFragment) hub.getSupportFragmentManager().findFragmentByTag("remoteControlSelectFragment")).getDialog()
                .findViewById(R.id.layout_moonbot).performClick();
        pass(200);
        // Tapping the same type a second time must not open a second confirmation, and only one
        // exit-and-mode pair goes out.
        pick(hub, R.id.layout_moonbot); // the second tap, then confirming
        received(EXIT, "FFFE6070100100040103010018");
        assertEquals(Arrays.asList(EXIT, "FFFE6070100100040103010018"), sent());
    }

    @Test
    public void ledRingsVoiceRowSwitchButtonGamepadAndLeaving() throws Exception {
        AllRobotActivity hub = remote();
        DialogFragment select = (DialogFragment) hub.getSupportFragmentManager().findFragmentByTag("remoteControlSelectFragment");
        select.getDialog().findViewById(R.id.dialog_remotecontrol_slect_iv_close).performClick();
        // Closing the selector without a type only shows a toast and leaves the dialog in place.
        assertEquals(hub.getString(R.string.remotecontrolalert1), ShadowToast.getTextOfLatestToast());
        assertTrue(select.isAdded()); // a robot type must be picked first
        pass(100);
        pick(hub, R.id.layout_moonmesh);
        // MoonMesh's mode frame differs from MoonBot's.
        received(EXIT, "FFFE6070100100040103020017");

        View ring = hub.findViewById(R.id.remotecontrol_led_control_index);
        ring.performClick();
        ring.performClick(); // only the last position is sent, 500 ms after the last tap
        received("FFFE608001010002C1015C");
        // Waits past the 500 ms debounce so a late extra send would be caught.
        Thread.sleep(600);
        assertEquals(1, Collections.frequency(sent(), "FFFE608001010002C1015C"));
        // The other ring frame must never be sent.
        assertEquals(0, Collections.frequency(sent(), "FFFE608001010002C0015D"));

        hub.findViewById(R.id.dailog_remotecontrol_iv_sound).performClick();
        LanguageView voices = (LanguageView) hub.findViewById(R.id.dialog_remotecontrol_languageview);
        ((View) voices.imageViewList.get(0).getParent()).performClick(); // the buzzer's first tune
        received("FFFE608001010002B0016D");

        View first = editFirstButton(hub, 7); // MoonMech's "catch ball" switch
        first.performClick();
        received("FFFE60800101000281019C");
        // The second tap turns the switch off; the off frame follows about 500 ms later.
        first.performClick();
        received("FFFE60800101000281029B"); // off, 500 ms later

        // A gamepad button B key-down, dispatched to the activity like input from a real
        // controller.
        hub.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_B, 0, 0, 0, 305));
        received("FFFE60720201000303030222"); // button B presses slot 1: arm down, held briefly
        MotionEvent.PointerProperties[] finger = {new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] stick = {new MotionEvent.PointerCoords()};
        stick[0].setAxisValue(MotionEvent.AXIS_X, -0.5f);
        // A joystick-source move with the X axis at -0.5 is expected to map to 180 degrees at 50
        // %.
        hub.dispatchGenericMotionEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, finger, stick, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_JOYSTICK, 0));
        received("FFFE6080030100050100B4003232"); // 180 degrees at 50 %

        int exits = Collections.frequency(sent(), EXIT);
        hub.onBackPressed();
        pass(600);
        Thread.sleep(100);
        // Leaving the remote sends exactly one more exit frame.
        assertEquals(exits + 1, Collections.frequency(sent(), EXIT));
    }
}
