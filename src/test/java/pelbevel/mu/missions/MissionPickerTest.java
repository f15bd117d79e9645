/*
 * Checks where the mission lists come from: MissionSelectActivity's pages and AllRobotActivity's
 * mission carousel both show a robot's task tree. Robots are identified by id 14 (KuGe) and 13.
 * Tests first load the tree while the stub server is up, clear the singletons with freshProcess,
 * then set the server offline and expect the same tasks from the per-robot cache. Taps that open a
 * mission are checked through the intent the app started, read with MissionSteps.started, whose
 * extras carry the task position, subposition and robot id. One test counts requests on the http
 * library's executor to see how often a down server is asked.
 */
package pelbevel.mu.missions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static pelbevel.mu.missions.MissionSteps.open;
import static pelbevel.mu.missions.MissionSteps.pass;
import static pelbevel.mu.missions.MissionSteps.rows;
import static pelbevel.mu.missions.MissionSteps.started;
import static pelbevel.mu.missions.MissionSteps.tapPage;
import static pelbevel.mu.missions.MissionSteps.tapRow;
import static pelbevel.mu.missions.MissionSteps.until;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.http.RequestManager;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import pelbevel.mu.R;
import pelbevel.mu.StubServerCalls;
import pelbevel.mu.bean.TaskTreeBeanInstance;
import pelbevel.mu.ui.activity.AllRobotActivity;
import pelbevel.mu.ui.activity.BlockCodingActivity;
import pelbevel.mu.ui.activity.ControlActivity;
import pelbevel.mu.ui.activity.MissionSelectActivity;
import pelbevel.mu.ui.activity.RobotConnectBleActivity;
import pelbevel.mu.utils.SharedPreferenceUtil;
import stubrobot.BleRobot;
import stubserver.StubServer;

/**
 * MissionSelectActivity's pages and the robot hub's mission carousel: the task tree of version 1.1, cached
 * per robot. MissionSelectActivity asks over https, where Robolectric's Conscrypt client can stall in the
 * handshake with the stub server, so the JDK's TLS is used.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class MissionPickerTest {
    /**
     * The three tasks the server gives robot 14, in page order.
     */
    private static final List<String> KUGE_TASKS = Arrays.asList("Remote basics", "KuGe sounds", "KuGe dance");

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

    /** The first page of tasks, once it is shown. */
    private static RecyclerView firstPage(MissionSelectActivity screen) throws Exception {
        final ViewPager pages = (ViewPager) screen.findViewById(R.id.activity_missionselect_viewpager);
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pages.getAdapter() != null && pages.getChildCount() > 0;
            }
        });
        // All three tasks fit on one page, so the pager has exactly one.
        assertEquals(1, pages.getAdapter().getCount());
        return (RecyclerView) pages.getChildAt(0);
    }

    @Test
    public void pagesShowTheServersTasksAndOpenOneInTheEditor() throws Exception {
        ControlActivity hub = MissionSteps.connect(MissionSteps.launcher(), BleRobot.install("M-KUGE-6A"));
        hub.findViewById(R.id.activity_controll_iv_loop).performClick();
        RecyclerView page = firstPage(open(MissionSelectActivity.class));
        assertEquals(KUGE_TASKS, rows(page, R.id.item_selectmission_tv));

        tapRow(page, 1);
        Intent coding = started(BlockCodingActivity.class);
        // Row 1 gives position 1, subposition 0 and robot id 14 in the editor's intent.
        assertEquals(1, coding.getIntExtra("POSITION", -1));
        assertEquals(0, coding.getIntExtra("BlockCodingActivity Subposition", -1));
        assertEquals(14, coding.getIntExtra("id", 0));
        assertEquals("3378321ae9745cd6", coding.getStringExtra("identfier"));
        // The tree is also held in memory by TaskTreeBeanInstance, under the same task order.
        assertEquals("KuGe sounds", TaskTreeBeanInstance.getInstance().getModel().getData().getTaskList().get(1).getName());
    }

    /** Back to Last with no mission left before (MissionCodingTest leaves one and comes back to it). */
    @Test
    public void backToLastWithoutALastMissionSaysSo() throws Exception {
        ControlActivity hub = MissionSteps.connect(MissionSteps.launcher(), BleRobot.install("M-KUGE-6B"));
        hub.findViewById(R.id.activity_control_layout_backmission).performClick();
        final MissionSelectActivity screen = open(MissionSelectActivity.class);
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.getString(R.string.nolasttask).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // After the toast, 3 s more pass and the screen is still not finishing, unlike the case
        // where a last mission exists.
        pass(3000);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void pagesShowTheRobotsCachedTasksWhenTheServerIsDown() throws Exception {
        Intent intent = new Intent(StubServerCalls.context(), MissionSelectActivity.class).putExtra("id", 14);
        // Opening the screen once with the server up stores robot 14's tasks.
        firstPage(Robolectric.buildActivity(MissionSelectActivity.class, intent).setup().get());
        MissionSteps.freshProcess();
        StubServer.setOffline(true);
        try {
            // Built after freshProcess has cleared the singletons and with the server down, so the
            // three tasks can only come from the cache.
            MissionSelectActivity again = Robolectric.buildActivity(MissionSelectActivity.class, intent).setup().get();
            pass(500);
            assertEquals(KUGE_TASKS, rows(firstPage(again), R.id.item_selectmission_tv));
        } finally {
            // The server is brought back even if an assertion fails, so later tests reach it.
            StubServer.setOffline(false);
        }
    }

    /**
     * The language changed since the tasks were cached: the screen asks the down server for the tasks once for
     * that and once on resume, as always, and does not ask again on each failure.
     */
    @Test
    public void pagesAskADownServerOnceAfterTheLanguageChanged() throws Exception {
        // A language differing from the cached one makes the screen ask for the tree on top of the
        // request on resume.
        SharedPreferenceUtil.getInstance(StubServerCalls.context()).putString("language1", "zh");
        // The executor's task count grows by one for each request submitted, so the difference
        // counts requests.
        ThreadPoolExecutor requests = ReflectionHelpers.getField(RequestManager.getInstance(), "mExecutor");
        StubServer.setOffline(true);
        try {
            long before = requests.getTaskCount();
            Intent intent = new Intent(StubServerCalls.context(), MissionSelectActivity.class).putExtra("id", 14);
            Robolectric.buildActivity(MissionSelectActivity.class, intent).setup();
            pass(2000);
            // Exactly 2 after 2 s: a failed request is not repeated.
            assertEquals("task tree requests", 2, requests.getTaskCount() - before);
        } finally {
            StubServer.setOffline(false);
        }
    }

    /** The hub's mission carousel for the robot on this page, once it holds the robot's tasks. */
    private static ViewPager carousel(AllRobotActivity hub, final int robot, final int tasks) throws Exception {
        final ViewPager robots = (ViewPager) hub.findViewById(R.id.activity_allrobot_robot_viewpager);
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return robots.getAdapter().getCount() > robot;
            }
        });
        tapPage(robots, robot);
        // Page 4 of the control pager opens the mission carousel for the chosen robot.
        tapPage((ViewPager) hub.findViewById(R.id.activity_allrobot_control_viewpager), 4);
        final ViewPager missions = (ViewPager) hub.findViewById(R.id.activity_allrobot_mission_viewpager);
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for the exact task count, since the carousel may first show a different
                // count.
                return missions.getAdapter().getCount() == tasks;
            }
        });
        return missions;
    }

    @Test
    public void hubCarouselShowsTheRobotsCachedTasksWhenTheServerIsDown() throws Exception {
        // The scan screen's menu opens AllRobotActivity, where robot page 1 has three tasks.
        MissionSteps.muButton(MissionSteps.launcher(), RobotConnectBleActivity.class)
                .findViewById(R.id.activity_robotconnectble_iv_menu).performClick();
        carousel(open(AllRobotActivity.class), 1, 3);
        MissionSteps.freshProcess();
        StubServer.setOffline(true);
        try {
            AllRobotActivity hub = Robolectric.buildActivity(AllRobotActivity.class).setup().get();
            ViewPager missions = carousel(hub, 1, 3);
            tapPage(missions, 2);
            // Carousel page 2 is the task "Patrol".
            assertEquals("Patrol", ((TextView) hub.findViewById(R.id.activity_allrobot_mission_tv)).getText().toString());
            ((ViewGroup) hub.findViewById(R.id.activity_allrobot_mission_index_child_layout)).getChildAt(0).performClick();
            pass(900);
            Intent coding = started(BlockCodingActivity.class);
            assertEquals(2, coding.getIntExtra("POSITION", -1));
            assertEquals(0, coding.getIntExtra("BlockCodingActivity Subposition", -1));
            // Its first index entry opens position 2, subposition 0, for robot 13.
            assertEquals(13, coding.getIntExtra("id", 0));
        } finally {
            StubServer.setOffline(false);
        }
    }
}
