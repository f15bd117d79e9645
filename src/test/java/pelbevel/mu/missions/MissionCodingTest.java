package pelbevel.mu.missions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static pelbevel.mu.missions.MissionSteps.open;
import static pelbevel.mu.missions.MissionSteps.pass;
import static pelbevel.mu.missions.MissionSteps.until;

import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;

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
    private static final String GO_FORWARD_PRESET = "<xml xmlns=\"http://www.w3.org/1999/xhtml\"><block type=\"mu_start\" "
            + "deletable=\"false\" x=\"20\" y=\"20\"></block></xml>";

    @BeforeClass
    public static void server() {
        StubServerCalls.start();
    }

    @Before
    public void start() throws Exception {
        MissionSteps.freshProcess();
        MissionSteps.newUser();
    }

    @After
    public void end() {
        MissionSteps.freshProcess();
    }

    /** The first mission of SpaceBot's first task, picked in the hub's mission pages. */
    private static BlockCodingActivity firstMission(BleRobot robot) throws Exception {
        ControlActivity hub = MissionSteps.connect(MissionSteps.launcher(), robot);
        hub.findViewById(R.id.activity_controll_iv_loop).performClick();
        final ViewPager pages = (ViewPager) open(MissionSelectActivity.class).findViewById(R.id.activity_missionselect_viewpager);
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pages.getChildCount() > 0;
            }
        });
        MissionSteps.tapRow((RecyclerView) pages.getChildAt(0), 0);
        return MissionSteps.editor();
    }

    /** The dialog with this tag, once it is shown. */
    private static DialogFragment dialog(final BlockCodingActivity editor, final String tag) throws Exception {
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                DialogFragment dialog = (DialogFragment) editor.getSupportFragmentManager().findFragmentByTag(tag);
                return dialog != null && dialog.isAdded() && dialog.getDialog() != null;
            }
        });
        pass(300);
        return (DialogFragment) editor.getSupportFragmentManager().findFragmentByTag(tag);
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
        return new Gson().fromJson(MissionSteps.ask(request), TaskTreeBean.class).getData().getTaskList().get(task)
                .getSubTask().get(subtask);
    }

    @Test
    public void rightAnswerCompletesTheMissionOnTheServerAndOpensTheNext() throws Exception {
        final BleRobot robot = BleRobot.install("PELBEVEL-SPACEBOT-8D");
        final BlockCodingActivity editor = firstMission(robot);
        final EditorPage page = MissionSteps.page(editor.getWindow().getDecorView(), R.id.activity_blockcoding_webview);
        assertTrue(page.calls.toString(), page.calls.contains("speclist4 <xml><block type=\"move_forward\"></block>"
                + "<block type=\"turn_left\"></block></xml>"));
        assertTrue(page.calls.contains("adrloadxml " + GO_FORWARD_PRESET));
        DialogFragment mission = dialog(editor, "missionDialog");
        assertEquals("MISSION1", text(mission, R.id.dialog_mission_tv_title));
        assertEquals("Drive forward for one second", text(mission, R.id.dialog_mission_tv));
        mission.getDialog().findViewById(R.id.dialog_mission_tv_next).performClick();

        editor.findViewById(R.id.activity_blockcoding_iv_mission).performClick();
        DialogFragment story = dialog(editor, "BackgroundStoryDialog");
        assertEquals("Make SpaceBot move", text(story, R.id.diaolog_backgroundstory_tv));
        story.getDialog().findViewById(R.id.dialog_backgroundstory_tv_next).performClick();
        pass(100);
        assertFalse(story.isAdded());

        editor.findViewById(R.id.activity_blockcoding_iv_run).performClick();
        DialogFragment completed = dialog(editor, "missiondialog");
        assertEquals(editor.getString(R.string.nextlevel), text(completed, R.id.dialog_mission_complete_tv_continue));
        assertEquals(editor.getString(R.string.level) + 1, text(completed, R.id.dialog_mission_complete_tv_level));
        TaskTreeBean.DataBean.TaskListBean.SubTaskBean done = onServer(0, 0);
        assertEquals(1, done.getTaskCompleted());
        assertEquals(page.xml(), done.getTaskStatus().getLastXml());
        assertEquals(page.tree(), done.getTaskStatus().getLastBehaviorTree());

        page.calls.clear();
        completed.getDialog().findViewById(R.id.dialog_mission_complete_tv_continue).performClick();
        mission = dialog(editor, "missionDialog");
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return page.calls.toString().contains("adrloadxml");
            }
        });
        assertEquals("MISSION2", text(mission, R.id.dialog_mission_tv_title));
        assertEquals("Turn left twice", text(mission, R.id.dialog_mission_tv));
    }
}
