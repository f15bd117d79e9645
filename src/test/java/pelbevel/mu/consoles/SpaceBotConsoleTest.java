/*
 * Drives SpaceBot's console end to end against a stub server and a simulated Bluetooth robot.
 * Setup logs in and uploads a generated WAV sound plus a project whose attachment names that
 * sound. The first test then presses the drive pad, binds the project to a slot through
 * ProjectActivity, runs it, and checks both the programs and the sound frames the robot received.
 * The second test checks that destroying the console leaves no new java.util.Timer thread alive.
 * RobotSteps.freshProcess runs before and after each test, so no test depends on another's state.
 */
package pelbevel.mu.consoles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pelbevel.mu.robots.RobotSteps.open;
import static pelbevel.mu.robots.RobotSteps.pass;
import static pelbevel.mu.consoles.ConsoleSteps.press;
import static pelbevel.mu.consoles.ConsoleSteps.programs;
import static pelbevel.mu.consoles.ConsoleSteps.release;
import static pelbevel.mu.robots.RobotSteps.started;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pelbevel.mu.robots.RobotSteps;
import pelbevel.mu.NetRequest.CreateProjectRequest;
import pelbevel.mu.NetRequest.CreateSoundRequest;
import pelbevel.mu.NetRequest.GetBindProjectRequest;
import pelbevel.mu.R;
import pelbevel.mu.StubServerCalls;
import pelbevel.mu.ui.activity.ControlActivity;
import pelbevel.mu.ui.activity.ProjectActivity;
import pelbevel.mu.ui.activity.SpaceBotControlActivity;
import stubrobot.BleRobot;

/** SpaceBot's console (SpaceBotControlActivity): the drive pad's programs and the six project slots. */
@RunWith(RobolectricTestRunner.class)
public class SpaceBotConsoleTest {
    @BeforeClass
    public static void server() {
        // Runs once for the class; every test and the setup's requests talk to this stub server.
        StubServerCalls.start();
    }

    @Before
    public void start() throws Exception {
        RobotSteps.freshProcess();
        StubServerCalls.logIn("demo", "demo1234");
        CreateSoundRequest sound = new CreateSoundRequest(StubServerCalls.context());
        sound.setKeyandValue("name", "Beep");
        sound.setKeyandValue("soundFile", StubServerCalls.file(".wav", wav()));
        // Takes the first "id" number in the sound upload's reply; group(1) below needs this find
        // to have matched, and with no match it throws IllegalStateException and setup fails.
        Matcher id = Pattern.compile("\"id\":(\\d+)").matcher(StubServerCalls.send(sound));
        id.find();
        CreateProjectRequest project = new CreateProjectRequest(StubServerCalls.context());
        project.setKeyandValue("name", "Forward and beep");
        // Robot id 13 must match the id the test later queries with GetBindProjectRequest, or the
        // binding check finds nothing.
        project.setKeyandValue("robotId", "13");
        // NO_WRAP keeps each encoded value on one line, so it goes into the form field without
        // embedded newlines.
        project.setKeyandValue("xml", base64("<xml/>"));
        project.setKeyandValue("behaviorTree", base64("MuTree{#B960=02,2,000f,3#B9B0=04}X"));
        // Links sound slot entry 4 of the project to the sound just created, using the id parsed
        // above.
        project.setKeyandValue("projectAttachment", "[{\"slotId\":\"4\",\"soundId\":\"" + id.group(1) + "\"}]");
        StubServerCalls.send(project);
    }

    static String base64(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** 300 samples of a square wave at half scale, 16-bit mono at 11025 Hz. */
    static byte[] wav() {
        // A standard 44-byte RIFF/WAVE header plus 600 data bytes, which is 300 samples of 2
        // bytes; little-endian as WAV requires.
        ByteBuffer wav = ByteBuffer.allocate(44 + 600).order(ByteOrder.LITTLE_ENDIAN);
        // RIFF size is file length minus 8 (644 - 8 = 636); byte rate is 11025 samples/s * 2 bytes
        // = 22050; block align 2 and 16 bits match mono 16-bit PCM.
        wav.put("RIFF".getBytes()).putInt(36 + 600).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(11025).putInt(22050).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(600);
        for (int i = 0; i < 300; i++) {
            // Samples alternate +16384 and -16384, half of the 16-bit range of 32767, giving the
            // square wave.
            wav.putShort((short) (i % 2 == 0 ? 16384 : -16384));
        }
        return wav.array();
    }

    @After
    public void end() {
        RobotSteps.freshProcess();
    }

    @Test
    public void padSendsItsProgramsAndASlotRunsTheBoundProject() throws Exception {
        BleRobot spaceBot = BleRobot.install("PELBEVEL-SPACEBOT-31");
        ControlActivity hub = ConsoleSteps.connected(spaceBot);
        // Tapping the hub's controller tile starts SpaceBotControlActivity, which open() then
        // builds from the started intent.
        hub.findViewById(R.id.activity_control_layout_controller).performClick();
        SpaceBotControlActivity console = open(SpaceBotControlActivity.class);
        View up = console.findViewById(R.id.activity_spacebotcontrol_iv_up);
        press(up);
        release(up);
        View down = console.findViewById(R.id.activity_spacebotcontrol_iv_down);
        press(down); // dropped: the up program is still on its way
        release(down);
        // Waits long enough for the up program to finish, so the left press is not dropped the way
        // down was.
        pass(2000);
        View left = console.findViewById(R.id.activity_spacebotcontrol_iv_left);
        press(left);
        release(left);
        pass(2000);
        RecyclerView slots = (RecyclerView) console.findViewById(R.id.activity_spacebotcontrol_recyclerview);
        // Row 2 of the slot list starts ProjectActivity for a result; started() returns that
        // intent so the result can be routed back.
        ConsoleSteps.tapRow(slots, 2);
        Intent pick = started(ProjectActivity.class);
        ProjectActivity projects = Robolectric.buildActivity(ProjectActivity.class, pick).setup().get();
        // Gives ProjectActivity time to load the uploaded project into its first container before
        // it is tapped.
        pass(1000);
        ((ViewGroup) projects.findViewById(R.id.activity_project_container1)).getChildAt(0).performClick();
        // Delivers the picked project back to the console as if ProjectActivity had finished with
        // RESULT_OK.
        shadowOf(console).receiveResult(pick, Activity.RESULT_OK, shadowOf(projects).getResultIntent());
        pass(500);
        View edit = console.findViewById(R.id.activity_spacebotcontrol_layout_edit);
        edit.performClick();
        pass(1500);
        // the first run only downloads the slot's sound and goes back to editing
        TextView state = (TextView) console.findViewById(R.id.activity_spacebotcontrol_tv_edit);
        assertEquals(console.getString(R.string.edit), state.getText().toString());
        // The second tap runs the edit action again; the longer wait lets the sound transfer and
        // binding complete.
        edit.performClick();
        pass(4000);
        // Tapping the same slot row now runs the bound project on the robot.
        ConsoleSteps.tapRow(slots, 2);
        pass(3000);
        // programs() pulls the behavior-tree programs out of every frame the robot got; order
        // matters here, and the dropped down press must not appear.
        assertEquals(Arrays.asList("MuTree{#B960=02,2,000f,3}X", "MuTree{#B960=01,2,000f,3}X", "MuTree{#B9B0=01}X",
                "MuTree{#B960=02,2,000f,3#B9B0=01}X"), programs(spaceBot.frames()));
        // the sound goes first, to sound slot 1: 300 samples in 3 chunks
        assertTrue(ConsoleSteps.hex(spaceBot.frames()).containsAll(Arrays.asList(
                "FFFE01261001000101C8", "FFFE01201001000B300000012C000000030080E5")));
        GetBindProjectRequest bound = new GetBindProjectRequest(StubServerCalls.context());
        bound.setKeyandValue("robotId", "13");
        bound.setmPost(false);
        // The server's bind record for robot 13 must now carry slot 6 under the field name as
        // spelled here.
        assertTrue(StubServerCalls.send(bound).contains("\"soltId\":6"));
    }

    /** Closed, the console leaves no watchdog timer thread behind (one would hold the screen for good). */
    @Test
    public void closedConsoleStopsItsWatchdogTimer() throws Exception {
        Set<Thread> before = timers();
        // Runs the full lifecycle through destroy, which is when the console's timer has to be
        // cancelled.
        Robolectric.buildActivity(SpaceBotControlActivity.class).setup().pause().stop().destroy();
        Set<Thread> left = timers();
        // A cancelled Timer thread ends asynchronously, so this polls up to 100 * 20 ms = 2 s
        // until no thread outside the starting set is left.
        for (int i = 0; i < 100 && !before.containsAll(left); i++) {
            Thread.sleep(20);
            left = timers();
        }
        // Thread identity is compared, so Timer threads that were already alive before the console
        // opened are ignored.
        left.removeAll(before);
        assertEquals(new HashSet<Thread>(), left);
    }

    /** The live threads of java.util.Timer instances. */
    private static Set<Thread> timers() {
        Set<Thread> timers = new HashSet<Thread>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // java.util.Timer names its default threads "Timer-" plus a counter, which is how they
            // are told apart from other threads.
            if (thread.getName().startsWith("Timer-") && thread.isAlive()) {
                timers.add(thread);
            }
        }
        return timers;
    }
}
