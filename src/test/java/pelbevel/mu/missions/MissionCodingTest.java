/*
 * Drives the mission editor from start to finish under Robolectric. Each test clears the app's
 * statics and registers a fresh user, then connects a stub SpaceBot over BLE through the launcher
 * and hub. It then picks a mission so that MissionSteps.editor builds BlockCodingActivity from the
 * intent the picker started. The editor's WebView is the shadow EditorPage: its recorded calls
 * show what the app sent, and fields such as steps and soundMenuOpen decide what the page answers.
 * The pass and until helpers move the main looper forward in 20 ms ticks and let each registered
 * page serve. What the app reported is read back from the stub server with onServer here and in
 * MissionCommentTest.
 */
package pelbevel.mu.missions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static pelbevel.mu.missions.MissionSteps.open;
import static pelbevel.mu.missions.MissionSteps.pass;
import static pelbevel.mu.missions.MissionSteps.until;

import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import pelbevel.mu.NetRequest.GetTaskTreeRequest;
import pelbevel.mu.R;
import pelbevel.mu.StubServerCalls;
import pelbevel.mu.bean.TaskTreeBean;
import pelbevel.mu.blocks.EditorPage;
import pelbevel.mu.ui.activity.BlockCodingActivity;
import pelbevel.mu.ui.activity.ControlActivity;
import pelbevel.mu.ui.activity.MissionSelectActivity;
import stubrobot.BleRobot;

/**
 * A mission coded in BlockCodingActivity, opened from MissionSelectActivity for a SpaceBot connected
 * over BLE: its program and sidebar, its dialogs, the answer checked and the status on the server. The
 * pages are the shadow EditorPage; MissionSelectActivity asks over https (see MissionPickerTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EditorPage.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MissionCodingTest {
    /**
     * The program the first mission's page is told to load at the start: only the undeletable
     * start block at 20,20. The right-answer test expects a recorded call equal to "adrloadxml "
     * followed by exactly this text.
     */
    private static final String GO_FORWARD_PRESET = "<xml xmlns=\"http://www.w3.org/1999/xhtml\"><block type=\"mu_start\" "
            + "deletable=\"false\" x=\"20\" y=\"20\"></block></xml>";

    @BeforeClass
    public static void server() {
        // The stub server is started once for the class; each test still gets its own user from
        // newUser, so completions and comments are stored under a new account.
        StubServerCalls.start();
    }

    @Before
    public void start() throws Exception {
        // Clears the statics Robolectric keeps between tests, including the registered pages,
        // before the new user registers and logs in with a unique email.
        MissionSteps.freshProcess();
        MissionSteps.newUser();
    }

    @After
    public void end() {
        // Cleared again after the test so WifiAdmin's UDP socket is closed and the next test
        // starts without this test's singletons.
        MissionSteps.freshProcess();
    }

    /** SpaceBot's hub, with the robot connected from the launcher. */
    private static ControlActivity hub() throws Exception {
        // A unique name per call gives each test a robot not seen before; connect advertises it,
        // taps the first row of the scan list, asserts the link and opens the hub.
        return MissionSteps.connect(MissionSteps.launcher(), BleRobot.install(StubServerCalls.unique("PELBEVEL-SPACEBOT-")));
    }

    /** The first mission of SpaceBot's first task, picked in the hub's mission pages. */
    private static ActivityController<BlockCodingActivity> firstMission(ControlActivity hub) throws Exception {
        // The hub's loop icon starts MissionSelectActivity, which open then builds from that
        // intent.
        hub.findViewById(R.id.activity_controll_iv_loop).performClick();
        final ViewPager pages = (ViewPager) open(MissionSelectActivity.class).findViewById(R.id.activity_missionselect_viewpager);
        // The pager has no children until the task tree has come back from the server, so this
        // waits for the first page (at most 20 s of app time).
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pages.getChildCount() > 0;
            }
        });
        // Row 0 of the first page is the first task; the tap starts the editor, and editor()
        // returns once its page has been told to load a program.
        MissionSteps.tapRow((RecyclerView) pages.getChildAt(0), 0);
        return MissionSteps.editor();
    }

    private static EditorPage page(BlockCodingActivity editor) {
        // Registering the page makes every later pass call serve on it, so the page answers the
        // editor's calls for the rest of the test.
        return MissionSteps.page(editor.getWindow().getDecorView(), R.id.activity_blockcoding_webview);
    }

    /** Lets time pass until the page has been told to load a program. */
    private static void loaded(final EditorPage page) throws Exception {
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Checks the joined text rather than list membership, because any load call counts
                // here whatever program it carries.
                return page.calls.toString().contains("adrloadxml");
            }
        });
    }

    /** The dialog with this tag, once it is shown. */
    private static DialogFragment dialog(final BlockCodingActivity editor, final String tag) throws Exception {
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                DialogFragment dialog = (DialogFragment) editor.getSupportFragmentManager().findFragmentByTag(tag);
                // The tag can be found before the fragment is added or before its Dialog exists,
                // and getDialog is null until then.
                return dialog != null && dialog.isAdded() && dialog.getDialog() != null;
            }
        });
        // 300 ms more lets the work queued on the main looper run before the fragment is fetched
        // again.
        pass(300);
        return (DialogFragment) editor.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** The user reads the mission that the editor shows at the start, and closes it. */
    private static void read(BlockCodingActivity editor) throws Exception {
        dialog(editor, "missionDialog").getDialog().findViewById(R.id.dialog_mission_tv_next).performClick();
        pass(100);
    }

    private static String text(DialogFragment dialog, int id) {
        return ((TextView) dialog.getDialog().findViewById(id)).getText().toString();
    }

    /** SpaceBot's subtask as the server holds it for the user. */
    private static TaskTreeBean.DataBean.TaskListBean.SubTaskBean onServer(int task, int subtask) throws Exception {
        GetTaskTreeRequest request = new GetTaskTreeRequest(StubServerCalls.context());
        request.setmAppVersion("1.1");
        request.setKeyandValue("robotId", "13");
        request.setmPost(false);
        // Task then subtask index into the tree the server returns for robot 13 and app version
        // 1.1, sent as GET; onServer(0, 0) is the subtask that firstMission opens.
        return new Gson().fromJson(StubServerCalls.send(request), TaskTreeBean.class).getData().getTaskList().get(task)
                .getSubTask().get(subtask);
    }

    @Test
    public void rightAnswerCompletesTheMissionOnTheServerAndOpensTheNext() throws Exception {
        final BlockCodingActivity editor = firstMission(hub()).get();
        final EditorPage page = page(editor);
        // contains needs one recorded call equal to the whole sidebar text; the message shows
        // every call if it fails.
        assertTrue(page.calls.toString(), page.calls.contains("speclist4 <xml><block type=\"move_forward\"></block>"
                + "<block type=\"turn_left\"></block></xml>"));
        assertTrue(page.calls.contains("adrloadxml " + GO_FORWARD_PRESET));
        DialogFragment mission = dialog(editor, "missionDialog");
        assertEquals("MISSION1", text(mission, R.id.dialog_mission_tv_title));
        assertEquals("Drive forward for one second", text(mission, R.id.dialog_mission_tv));
        // Closes the mission dialog the editor shows at the start, so the mission icon can open
        // the background story.
        mission.getDialog().findViewById(R.id.dialog_mission_tv_next).performClick();

        editor.findViewById(R.id.activity_blockcoding_iv_mission).performClick();
        DialogFragment story = dialog(editor, "BackgroundStoryDialog");
        assertEquals("Make SpaceBot move", text(story, R.id.diaolog_backgroundstory_tv));
        story.getDialog().findViewById(R.id.dialog_backgroundstory_tv_next).performClick();
        pass(100);
        // 100 ms after "next", the story fragment has been removed.
        assertFalse(story.isAdded());

        // The page's steps is left as it is, unlike the wrong-answer test, so the run is judged
        // right.
        editor.findViewById(R.id.activity_blockcoding_iv_run).performClick();
        // The completion dialog's tag "missiondialog" is lower case and differs from the mission
        // dialog's "missionDialog"; tags are matched exactly.
        DialogFragment completed = dialog(editor, "missiondialog");
        assertEquals(editor.getString(R.string.nextlevel), text(completed, R.id.dialog_mission_complete_tv_continue));
        // The level text is the level string followed by the number 1.
        assertEquals(editor.getString(R.string.level) + 1, text(completed, R.id.dialog_mission_complete_tv_level));
        TaskTreeBean.DataBean.TaskListBean.SubTaskBean done = onServer(0, 0);
        assertEquals(1, done.getTaskCompleted());
        // The server stores exactly the program and behavior tree the page produced for the run.
        assertEquals(page.xml(), done.getTaskStatus().getLastXml());
        assertEquals(page.tree(), done.getTaskStatus().getLastBehaviorTree());

        // Clearing the calls makes loaded() wait for the next mission's load rather than match the
        // first one.
        page.calls.clear();
        completed.getDialog().findViewById(R.id.dialog_mission_complete_tv_continue).performClick();
        mission = dialog(editor, "missionDialog");
        loaded(page);
        assertEquals("MISSION2", text(mission, R.id.dialog_mission_tv_title));
        assertEquals("Turn left twice", text(mission, R.id.dialog_mission_tv));
    }

    /** A sound picked in a mission that has no sounds of its own goes into the program, in slot 1. */
    @Test
    public void soundPickedInAMissionWithoutSoundsIsInserted() throws Exception {
        final BlockCodingActivity editor = firstMission(hub()).get();
        EditorPage page = page(editor);
        read(editor);
        // Makes the page report its sound menu open; the editor answers by showing mSoundDialog.
        page.soundMenuOpen = true;
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return editor.mSoundDialog != null && editor.mSoundDialog.isShowing();
            }
        });
        ViewGroup tabs = (ViewGroup) editor.mSoundDialog.findViewById(R.id.dialog_voice_layout_item);
        // Tabs and tiles are found by their labels, and each match is clicked.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if ("Animals".equals(((TextView) tabs.getChildAt(i).findViewById(R.id.dialog_voice_tv_suggest)).getText().toString())) {
                tabs.getChildAt(i).performClick();
            }
        }
        ViewGroup tiles = editor.mSoundDialog.mSuggestFlowLayout;
        for (int i = 0; i < tiles.getChildCount(); i++) {
            if ("Dog".equals(((TextView) tiles.getChildAt(i).findViewById(R.id.item_recorder_tv_des)).getText().toString())) {
                tiles.getChildAt(i).performClick();
            }
        }
        pass(500);
        editor.mSoundDialog.findViewById(R.id.dialog_voice_tv_done).performClick();
        pass(500);
        // The page received slot "1" for the inserted sound.
        assertEquals("1", page.slot);
    }

    @Test
    public void wrongAnswerIsNotStoredAndTheAnswerCanBeLookedAt() throws Exception {
        final BlockCodingActivity editor = firstMission(hub()).get();
        read(editor);
        // Two steps make the run a wrong answer.
        page(editor).steps = 2;
        editor.findViewById(R.id.activity_blockcoding_iv_run).performClick();
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return editor.findViewById(R.id.activity_blockcoding_layout_message_iv).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(editor.getString(R.string.errorresult),
                ((TextView) editor.findViewById(R.id.activity_blockcoding_layout_message_tv)).getText().toString());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.activity_blockcoding_layout_prompt).getVisibility());
        assertTrue(ShadowToast.showedToast(editor.getString(R.string.errorresult)));
        // A null status means the wrong run was not stored.
        assertNull(onServer(0, 0).getTaskStatus());

        editor.findViewById(R.id.activity_blockcoding_layout_message).performClick();
        DialogFragment check = dialog(editor, "checkAnswerDialog");
        // The answer dialog has its own WebView, so it is registered to be served too.
        final EditorPage answer = MissionSteps.page(check.getDialog().getWindow().getDecorView(), R.id.fragment_answer_webview);
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The answer page loads a program of a single move_forward block.
                return answer.calls.contains("adrloadxml <xml xmlns=\"http://www.w3.org/1999/xhtml\">"
                        + "<block type=\"move_forward\"></block></xml>");
            }
        });
        assertTrue(answer.url, answer.url.contains("/app-scratch-blocks/intro.html?"));
    }

    @Test
    public void subtaskPickerOpensAnotherMissionWithItsComments() throws Exception {
        BlockCodingActivity editor = firstMission(hub()).get();
        EditorPage page = page(editor);
        read(editor);
        page.calls.clear();
        // The background layout opens the subtask picker; its entry at index 2 opens MISSION2.
        editor.findViewById(R.id.activity_blockcoding_layout_bg).performClick();
        ViewGroup entries = (ViewGroup) dialog(editor, "MissionSelectDialog").getDialog()
                .findViewById(R.id.dialog_missionselect_indexlayout);
        entries.getChildAt(2).performClick();
        loaded(page);
        assertEquals("MISSION2", text(dialog(editor, "missionDialog"), R.id.dialog_mission_tv_title));

        editor.findViewById(R.id.activity_blockcoding_iv_comment).performClick();
        DialogFragment comments = dialog(editor, "missionCommentFragment");
        // A unique text makes the server lookup for task 102, MISSION2's task here, match only
        // this post.
        final String record = StubServerCalls.unique("Two lefts ");
        ((EditText) comments.getDialog().findViewById(R.id.dialog_mission_comment_et_input)).setText(record);
        comments.getDialog().findViewById(R.id.dialog_mission_comment_iv_comment).performClick();
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return MissionCommentTest.onServer(102, record) != null;
            }
        });
    }

    @Test
    public void leftMissionIsStoredAndBackToLastReopensIt() throws Exception {
        ControlActivity hub = hub();
        ActivityController<BlockCodingActivity> editor = firstMission(hub);
        final EditorPage page = page(editor.get());
        read(editor.get());
        // Three steps change the program, so the stored XML is this run's and not the preset.
        page.steps = 3;
        String program = page.xml();
        // Pausing the editor reports the program without completing it, so taskCompleted stays 0.
        editor.pause();
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return onServer(0, 0).getTaskStatus() != null;
            }
        });
        assertEquals(program, onServer(0, 0).getTaskStatus().getLastXml());
        assertEquals(0, onServer(0, 0).getTaskCompleted());
        editor.stop().destroy();

        // Back to Last starts MissionSelectActivity, which starts the editor with the "Back to
        // Last" extra and finishes itself.
        hub.findViewById(R.id.activity_control_layout_backmission).performClick();
        MissionSelectActivity picker = open(MissionSelectActivity.class);
        BlockCodingActivity again = MissionSteps.editor().get();
        assertTrue(picker.isFinishing());
        assertTrue(again.getIntent().getBooleanExtra("Back to Last", false));
        // The reopened editor loads exactly the program stored on pause.
        assertTrue(page(again).calls.contains("adrloadxml " + program));
    }
}
