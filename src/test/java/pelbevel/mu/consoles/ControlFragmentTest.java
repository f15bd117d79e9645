/*
 * Checks the SpaceBot console the hub shows behind its third card: binding a project as a
 * shortcut, deleting a recording and running a program from the steer web view. A second test
 * leaves the console at once. start() puts a project for robot 13 and a recording on the stub
 * server under unique names, which the main test later finds in the console's lists. Results are
 * checked three ways: the xUtils database, the server's sound list and the program frames the stub
 * robot received. Each test begins and ends with a fresh process, so neither inherits the other's
 * app state.
 */
package pelbevel.mu.consoles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pelbevel.mu.robots.RobotSteps.pass;
import static pelbevel.mu.consoles.ConsoleSteps.programs;

import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xutils.DbManager;
import org.xutils.x;

import java.util.Arrays;
import java.util.List;

import pelbevel.mu.robots.RobotSteps;
import pelbevel.mu.MyApplication;
import pelbevel.mu.NetRequest.CreateProjectRequest;
import pelbevel.mu.NetRequest.CreateSoundRequest;
import pelbevel.mu.NetRequest.UserSoundRequest;
import pelbevel.mu.R;
import pelbevel.mu.StubServerCalls;
import pelbevel.mu.bean.MyBindProjectBean;
import pelbevel.mu.model.RecoderBean;
import pelbevel.mu.ui.activity.AllRobotActivity;
import pelbevel.mu.ui.fragment.GernalDialogChosenFragment;
import pelbevel.mu.view.ItemProject;
import stubrobot.BleRobot;

/** The SpaceBot console in the hub (ControlFragment): bound shortcuts, the user's recordings, "steer". */
@RunWith(RobolectricTestRunner.class)
public class ControlFragmentTest {
    /**
     * The project name made in start(); the bound shortcut must carry it.
     */
    private String project;
    /**
     * The recording name made in start(); its tile is found by a prefix of it, and the name must
     * be gone from the server at the end.
     */
    private String sound;

    @BeforeClass
    public static void server() {
        StubServerCalls.start();
    }

    @Before
    public void start() throws Exception {
        RobotSteps.freshProcess();
        StubServerCalls.logIn("demo", "demo1234");
        project = StubServerCalls.unique("Spin ");
        CreateProjectRequest create = new CreateProjectRequest(StubServerCalls.context());
        create.setKeyandValue("name", project);
        create.setKeyandValue("robotId", "13");
        // Both XML and tree are sent base64-encoded; this tree is the first program the robot is
        // expected to receive, once the shortcut runs.
        create.setKeyandValue("xml", SpaceBotConsoleTest.base64("<xml/>"));
        create.setKeyandValue("behaviorTree", SpaceBotConsoleTest.base64("MuTree{#B960=01,3,000f,3}X"));
        StubServerCalls.send(create);
        sound = StubServerCalls.unique("Hello ");
        CreateSoundRequest recording = new CreateSoundRequest(StubServerCalls.context());
        recording.setKeyandValue("name", sound);
        // The sound is uploaded as a .wav file holding SpaceBotConsoleTest's WAV bytes.
        recording.setKeyandValue("soundFile", StubServerCalls.file(".wav", SpaceBotConsoleTest.wav()));
        StubServerCalls.send(recording);
    }

    private static DbManager db() {
        return x.getDb(((MyApplication) RuntimeEnvironment.getApplication()).getDaoConfig());
    }

    /** Taps a tile's delete mark and confirms. */
    private static void confirmDelete(AllRobotActivity hub, View mark) throws InterruptedException {
        // The mark opens a confirmation fragment; its done view performs the delete, and 500 ms
        // pass for it to finish.
        mark.performClick();
        pass(200);
        ((GernalDialogChosenFragment) hub.getSupportFragmentManager().findFragmentByTag("gernalDialogChosenFragment"))
                .mTvDone.performClick();
        pass(500);
    }

    @After
    public void end() {
        // Resetting after each test too leaves no app state for the tests that follow.
        RobotSteps.freshProcess();
    }

    @Test
    public void shortcutRecordingsAndSteerOfTheSpaceBotConsole() throws Exception {
        // hub(1) picks the robot at position 1 of the hub's pager.
        BleRobot spaceBot = BleRobot.install("PELBEVEL-SPACEBOT-41");
        ConsoleSteps.connected(spaceBot);
        AllRobotActivity hub = ConsoleSteps.hub(1);
        ConsoleSteps.control(hub);
        ViewGroup shortcuts = (ViewGroup) hub.findViewById(R.id.dialog_control_layout_shotcut);
        // Child 0 is the add tile; it opens the project picker.
        shortcuts.getChildAt(0).performClick();
        pass(1000);
        DialogFragment picker = (DialogFragment) hub.getSupportFragmentManager().findFragmentByTag("projectViewerFragment");
        ViewGroup mine = (ViewGroup) picker.getDialog().findViewById(R.id.dialog_project_container1);
        mine.getChildAt(0).performClick(); // robot 13's projects: only the one made above
        pass(300);
        shortcuts.getChildAt(2).performClick(); // the add tile, a spacer, the new shortcut
        // The 2000 ms wait lets the shortcut send its program, the first entry expected from
        // programs at the end.
        pass(2000);
        List<MyBindProjectBean> bound = db().findAll(MyBindProjectBean.class);
        assertEquals(project, bound.get(0).getName());
        // The stored robot id must equal the robotId the project was created with.
        assertEquals(13, bound.get(0).getRobotId());
        // Edit mode shows the delete marks; the new shortcut is still child 2.
        hub.findViewById(R.id.dialog_control_layout_edit).performClick();
        confirmDelete(hub, ((ItemProject) shortcuts.getChildAt(2)).mIvClose);
        assertEquals(0, db().findAll(MyBindProjectBean.class).size());

        hub.findViewById(R.id.dialog_control_tv_recorder).performClick();
        pass(1500);
        ViewGroup recordings = (ViewGroup) hub.findViewById(R.id.dialog_control_layout_record);
        ItemProject recording = null;
        for (int i = 2; i < recordings.getChildCount(); i += 2) { // the add tile, then a tile and a spacer each
            // The tile name is compared with the first 15 characters of the sound name; if several
            // match, the last is kept.
            if (((ItemProject) recordings.getChildAt(i)).mTvName.getText().toString().equals(sound.substring(0, 15))) {
                recording = (ItemProject) recordings.getChildAt(i);
            }
        }
        // The count is taken before the delete, so the assert expects exactly one fewer
        // RecoderBean row, whatever other recordings exist.
        int kept = db().findAll(RecoderBean.class).size();
        hub.findViewById(R.id.dialog_control_layout_edit).performClick();
        confirmDelete(hub, recording.mIvClose);
        assertEquals(-1, recordings.indexOfChild(recording));
        assertEquals(kept - 1, db().findAll(RecoderBean.class).size());
        UserSoundRequest sounds = new UserSoundRequest(StubServerCalls.context());
        sounds.setmPost(false);
        // The delete must also reach the server: its sound list no longer contains the name.
        assertFalse(StubServerCalls.send(sounds).contains(sound));

        hub.findViewById(R.id.dialog_control_tv_steer).performClick();
        WebView steer = (WebView) hub.findViewById(R.id.dialog_control_webview);
        // The steer tab loads the bundled scratch-blocks page, with android=1, into the web view.
        assertTrue(shadowOf(steer).getLastLoadedUrl().endsWith("/files/app-scratch-blocks/index.html?android=1"));
        hub.findViewById(R.id.dialog_control_layout_run).performClick();
        // Run asks the page for its tree by evaluating adruptree().
        assertEquals("javascript:adruptree()", shadowOf(steer).getLastEvaluatedJavascript());
        // The value comes as evaluateJavascript delivers it, a JSON string in quotes, while
        // programs yields the tree without them.
        shadowOf(steer).getLastEvaluatedJavascriptCallback().onReceiveValue("\"MuTree{#B960=02,3,000f,3}X\"");
        pass(2000);
        // programs collects the tree text from every frame the robot got: the shortcut's tree from
        // start(), then the one from steer.
        assertEquals(Arrays.asList("MuTree{#B960=01,3,000f,3}X", "MuTree{#B960=02,3,000f,3}X"), programs(spaceBot.frames()));
    }

    /** Left before its background is blurred (600 ms after it opens), the console closes without a crash. */
    @Test
    public void consoleLeftAtOnceClosesCleanly() throws Exception {
        AllRobotActivity hub = ConsoleSteps.hub(1);
        // Taps the control card without the extra 600 ms pause of control(), then goes back at
        // once.
        ConsoleSteps.tapPage((ViewPager) hub.findViewById(R.id.activity_allrobot_control_viewpager), 2);
        hub.onBackPressed();
        // 1000 ms is more than the 600 ms blur delay, so work scheduled for the blur comes due
        // after the fragment was left.
        pass(1000);
        assertNull(hub.getSupportFragmentManager().findFragmentByTag("controlFragment"));
    }
}
