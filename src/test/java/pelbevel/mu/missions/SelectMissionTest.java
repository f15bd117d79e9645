/*
 * Robolectric tests drive the task grid that the launcher's MU button opens for a connected robot,
 * against a stub server started once for the class. Each test runs between two
 * MissionSteps.freshProcess calls, and setup also makes a new user through MissionSteps.newUser.
 * The grid helper polls until the adapter holds an exact row count, because the server's tasks
 * arrive after the screen is up. The tests then read row labels, tap rows and check the Intent
 * started for BlockCodingActivity or the toast shown. The last test opens the screen twice, the
 * second time with the stub server offline, so that its grid can only come from the cached reply.
 */
package pelbevel.mu.missions;

import static org.junit.Assert.assertEquals;
import static pelbevel.mu.missions.MissionSteps.pass;
import static pelbevel.mu.missions.MissionSteps.rows;
import static pelbevel.mu.missions.MissionSteps.started;
import static pelbevel.mu.missions.MissionSteps.tapRow;
import static pelbevel.mu.missions.MissionSteps.until;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.Callable;

import pelbevel.mu.MainActivity;
import pelbevel.mu.R;
import pelbevel.mu.StubServerCalls;
import pelbevel.mu.bean.TaskTreeBean;
import pelbevel.mu.bean.TaskTreeBeanInstance;
import pelbevel.mu.ui.activity.BlockCodingActivity;
import pelbevel.mu.ui.activity.SelectMissionActivity;
import stubrobot.BleRobot;
import stubserver.StubServer;

/** The first task grid, which the launcher's MU button opens while a robot is connected. */
@RunWith(RobolectricTestRunner.class)
public class SelectMissionTest {
    @BeforeClass
    public static void server() {
        // Runs once for the class and before any @Before, so every test talks to the same stub
        // server.
        StubServerCalls.start();
    }

    @Before
    public void start() throws Exception {
        MissionSteps.freshProcess();
        MissionSteps.newUser();
    }

    @After
    public void end() {
        // Resetting after each test as well as before it means the last test of the class also
        // leaves nothing behind.
        MissionSteps.freshProcess();
    }

    /** The grid once the server's tasks are in (the first row is free coding). */
    private static RecyclerView grid(SelectMissionActivity screen, final int rows) throws Exception {
        // The cast assumes the view with this id is a RecyclerView; any other view type fails here
        // with ClassCastException.
        final RecyclerView grid = (RecyclerView) screen.findViewById(R.id.activity_selectmission_recyclerview);
        // The check is for an exact count, so the wait ends only when the adapter holds rows
        // items: for example 4, which is the free-coding row plus three server tasks.
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getAdapter().getItemCount() == rows;
            }
        });
        return grid;
    }

    @Test
    public void gridShowsTheServersTasksAndOpensThemInTheEditor() throws Exception {
        MainActivity main = MissionSteps.launcher();
        MissionSteps.connect(main, BleRobot.install("PELBEVEL-SPACEBOT-5A"));
        // Recorded before the grid opens, so whatever it changes on the server is already in place
        // when the grid fetches its tasks.
        MissionSteps.completed(13, 201);
        SelectMissionActivity screen = MissionSteps.muButton(main, SelectMissionActivity.class);
        RecyclerView grid = grid(screen, 4);
        assertEquals(Arrays.asList(screen.getString(R.string.blockly), "First steps", "Lights and sounds", "Patrol"),
                rows(grid, R.id.item_selectmission_tv));

        // Row 0 is free coding: the editor gets POSITION -1, robot id 13 and that robot's
        // identifier.
        tapRow(grid, 0);
        Intent coding = started(BlockCodingActivity.class);
        // The default of 0 differs from the expected -1, so a missing extra cannot pass.
        assertEquals(-1, coding.getIntExtra("POSITION", 0));
        assertEquals(13, coding.getIntExtra("id", 0));
        assertEquals("3429d1bc64b41929", coding.getStringExtra("identfier"));

        // Rows are shifted by the free-coding row, so row 2 opens task position 1, which is
        // "Lights and sounds".
        tapRow(grid, 2);
        coding = started(BlockCodingActivity.class);
        assertEquals(1, coding.getIntExtra("POSITION", -1));
        assertEquals(13, coding.getIntExtra("id", 0));
        // Reads the TaskTreeBeanInstance singleton that the grid filled, to confirm that POSITION
        // 1 indexes the task with that label and that its first subtask is flagged as completed.
        TaskTreeBean.DataBean.TaskListBean task = TaskTreeBeanInstance.getInstance().getModel().getData().getTaskList().get(1);
        assertEquals("Lights and sounds", task.getName());
        assertEquals(1, task.getSubTask().get(0).getTaskCompleted());
    }

    @Test
    public void taskWithoutSubtasksSaysSo() throws Exception {
        MainActivity main = MissionSteps.launcher();
        MissionSteps.connect(main, BleRobot.install("M-KUGE-5B"));
        SelectMissionActivity screen = MissionSteps.muButton(main, SelectMissionActivity.class);
        // A KuGe robot gets five rows; row 4 is a task with no subtasks, so tapping it shows the
        // nosubtask toast instead of opening the editor.
        RecyclerView grid = grid(screen, 5);
        assertEquals("KuGe dance", rows(grid, R.id.item_selectmission_tv).get(4));
        tapRow(grid, 4);
        // Gives the tap's handling 100 ms to run before the latest toast is read.
        pass(100);
        assertEquals(screen.getString(R.string.nosubtask), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gridShowsTheCachedTasksWhenTheServerIsDown() throws Exception {
        // Opens the screen directly, passing "ROBOT ID" as the string "13" and skipping the
        // launcher and the robot connection.
        Intent intent = new Intent(StubServerCalls.context(), SelectMissionActivity.class).putExtra("ROBOT ID", "13");
        ActivityController<SelectMissionActivity> first = Robolectric.buildActivity(SelectMissionActivity.class, intent).setup();
        grid(first.get(), 4);
        first.pause().resume(); // the screen comes back: the last reply goes into the cache
        first.pause().stop().destroy();

        MissionSteps.freshProcess();
        // After the reset the server is offline, so the second screen can only fill its grid from
        // what the first screen cached.
        StubServer.setOffline(true);
        try {
            SelectMissionActivity again = Robolectric.buildActivity(SelectMissionActivity.class, intent).setup().get();
            // Gives the failed request time to fail before grid() starts waiting for the four
            // rows.
            pass(500);
            assertEquals(Arrays.asList(again.getString(R.string.blockly), "First steps", "Lights and sounds", "Patrol"),
                    rows(grid(again, 4), R.id.item_selectmission_tv));
        } finally {
            // Runs even when an assertion fails, because the server is shared by every test in the
            // class.
            StubServer.setOffline(false);
        }
    }
}
