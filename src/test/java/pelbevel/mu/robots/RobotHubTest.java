/*
 * Robolectric tests cover the two robot hubs, AllRobotActivity and ControlActivity. They check
 * listing robots, the first-start introduction, connecting from the hub over BLE, USB or a MoonBot
 * access point, and the screens that ControlActivity opens. The static helpers connected, robots,
 * hubWith and tapPage are package-visible, and RobotFramingTest uses connected. tapPage moves a
 * ViewPager and clicks the child whose tag_first tag equals the position, because a pager keeps
 * neighbouring pages as children too. The tests wait with pass and until, then check the Intents
 * started, drawable resource ids through Robolectric shadows, or which dialog fragments are added.
 * Each test logs in as demo after a RobotSteps.freshProcess reset.
 */
package pelbevel.mu.robots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static pelbevel.mu.robots.RobotSteps.open;
import static pelbevel.mu.robots.RobotSteps.pass;
import static pelbevel.mu.robots.RobotSteps.started;
import static pelbevel.mu.robots.RobotSteps.tapRow;
import static pelbevel.mu.robots.RobotSteps.until;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import pelbevel.mu.R;
import pelbevel.mu.StubServerCalls;
import pelbevel.mu.ui.activity.AllRobotActivity;
import pelbevel.mu.ui.activity.BlockCodingActivity;
import pelbevel.mu.ui.activity.ControlActivity;
import pelbevel.mu.ui.activity.MissionSelectActivity;
import pelbevel.mu.ui.activity.PersonalInfoActivity;
import pelbevel.mu.ui.activity.RemoteControllerActivity;
import pelbevel.mu.ui.activity.RobotConnectBleActivity;
import pelbevel.mu.utils.ScreenUtils;
import stubrobot.BleRobot;
import stubrobot.UsbRobot;
import stubrobot.WifiRobot;

/** The robot hubs: ControlActivity and AllRobotActivity. */
@RunWith(RobolectricTestRunner.class)
public class RobotHubTest {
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
    public void allRobotHubListsTheRobotsOnceAndOpensProgrammingAndMissions() throws Exception {
        // The hub is reached from the launcher's MU button and then the scan screen's menu icon.
        RobotConnectBleActivity scan = RobotConnectTest.muButton(RobotConnectBleActivity.class);
        scan.findViewById(R.id.activity_robotconnectble_iv_menu).performClick();
        AllRobotActivity hub = open(AllRobotActivity.class);
        ViewPager robots = robots(hub);
        // The mask is visible because this is the first hub start in the fresh process, so the
        // introduction is showing.
        assertEquals(View.VISIBLE, hub.findViewById(R.id.activity_allrobot_layout_mask).getVisibility());
        // The count after refreshData is still 4, so refreshing does not add the robots a second
        // time.
        hub.refreshData();
        pass(500);
        assertEquals(4, robots.getAdapter().getCount());
        assertEquals("SpaceBot", ((TextView) hub.findViewById(R.id.activity_allrobot_tv)).getText().toString());

        // Picking page 1 gives a function pager with five pages; page 3 opens the editor for robot
        // 13, and the 900 ms pause gives it time to start.
        tapPage(robots, 1);
        ViewPager functions = (ViewPager) hub.findViewById(R.id.activity_allrobot_control_viewpager);
        assertEquals(5, functions.getAdapter().getCount());
        tapPage(functions, 3);
        pass(900);
        Intent coding = started(BlockCodingActivity.class);
        assertEquals(13, coding.getIntExtra("id", 0));
        assertEquals("3429d1bc64b41929", coding.getStringExtra("identfier"));

        tapPage(functions, 4);
        final ViewPager missions = (ViewPager) hub.findViewById(R.id.activity_allrobot_mission_viewpager);
        // More than one page is needed before tapping page 1, because the tasks load from the
        // server.
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return missions.getAdapter().getCount() > 1;
            }
        });
        tapPage(missions, 1);
        ViewGroup subtasks = (ViewGroup) hub.findViewById(R.id.activity_allrobot_mission_index_child_layout);
        // Mission page 1 and subtask child 2 reach the editor as POSITION 1 and Subposition 1.
        subtasks.getChildAt(2).performClick();
        pass(900);
        coding = started(BlockCodingActivity.class);
        assertEquals(1, coding.getIntExtra("POSITION", -1));
        assertEquals(1, coding.getIntExtra("BlockCodingActivity Subposition", -1));
        assertEquals(13, coding.getIntExtra("id", 0));
    }

    @Test
    public void introductionRunsOnTheFirstStartAndFromTheHelpIcon() throws Exception {
        AllRobotActivity first = Robolectric.buildActivity(AllRobotActivity.class).setup().get();
        pass(200);
        View mask = first.findViewById(R.id.activity_allrobot_layout_mask);
        assertEquals(View.VISIBLE, mask.getVisibility());
        // Three Next taps end the introduction; after 1000 ms the mask has slid down by the screen
        // height, within 1 pixel.
        for (int step = 0; step < 3; step++) {
            first.findViewById(R.id.activity_allrobot_bt_next).performClick();
            pass(100);
        }
        pass(1000);
        assertEquals(ScreenUtils.getScreenHeight(first), mask.getTranslationY(), 1);

        // A second hub, built after the first one has been through the introduction, starts with
        // the mask GONE.
        AllRobotActivity again = Robolectric.buildActivity(AllRobotActivity.class).setup().get();
        mask = again.findViewById(R.id.activity_allrobot_layout_mask);
        assertEquals(View.GONE, mask.getVisibility());
        // The help icon brings the mask back, and the intro2 view shows the allrobotintro1 text.
        again.findViewById(R.id.activity_allrobot_layout_help).performClick();
        pass(200);
        assertEquals(View.VISIBLE, mask.getVisibility());
        assertEquals(first.getString(R.string.allrobotintro1),
                ((TextView) again.findViewById(R.id.activity_allrobot_tv_intro2)).getText().toString());
    }

    @Test
    public void connectionFragmentConnectsTheHubsRobotOverBleAndUsb() throws Exception {
        BleRobot spaceBot = BleRobot.install("PELBEVEL-SPACEBOT-9C");
        AllRobotActivity hub = hubWith(1).get();
        ImageView connection = (ImageView) hub.findViewById(R.id.activity_allrobot_iv_ble);
        // getCreatedFromResId gives the resource the drawable was loaded from, so the icon state
        // can be checked by id.
        assertEquals(R.mipmap.bluetooth_off, shadowOf(connection.getDrawable()).getCreatedFromResId());
        connection.performClick();
        pass(200);
        // The dialog is found by its tag; the robot advertises only after the dialog is open, and
        // then row 0 connects it.
        DialogFragment dialog = (DialogFragment) hub.getSupportFragmentManager().findFragmentByTag("connectionFragment");
        spaceBot.advertise();
        tapRow((RecyclerView) dialog.getDialog().findViewById(R.id.dialog_connection_ble_recyclerview), 0);
        pass(1500);
        assertTrue(spaceBot.connected());
        // A BLE connection both removes the dialog and switches the icon to bluetooth_on.
        assertFalse(dialog.isAdded());
        assertEquals(R.mipmap.bluetooth_on, shadowOf(connection.getDrawable()).getCreatedFromResId());

        connection.performClick();
        pass(200);
        // Reopening the dialog and tapping USB lets the attached cable open ControlActivity for
        // robot 13, which also removes the dialog.
        dialog.getDialog().findViewById(R.id.dialog_connection_iv_usb).performClick();
        pass(200);
        UsbRobot cable = UsbRobot.attach("5350414345424F540000000000000077");
        assertEquals(13, started(ControlActivity.class).getIntExtra("id", 0));
        assertFalse(dialog.isAdded());
        cable.detach();
        pass(100);
    }

    @Test
    public void moonBotShowsWhetherThePhoneIsOnItsAccessPoint() throws Exception {
        // Page 3 is the MoonBot, whose icon shows nowifi until its access point is up.
        ActivityController<AllRobotActivity> screen = hubWith(3);
        ImageView connection = (ImageView) screen.get().findViewById(R.id.activity_allrobot_iv_ble);
        assertEquals(R.mipmap.nowifi, shadowOf(connection.getDrawable()).getCreatedFromResId());
        WifiRobot moonBot = WifiRobot.start("PELBEVEL-MU-RG");
        // The icon is checked again on resume, which turns it to wifi once the access point
        // exists.
        screen.pause().resume();
        assertEquals(R.mipmap.wifi, shadowOf(connection.getDrawable()).getCreatedFromResId());
        connection.performClick();
        pass(200);
        assertTrue(screen.get().getSupportFragmentManager().findFragmentByTag("wifiConnectFragment").isAdded());
        moonBot.stop();
    }

    @Test
    public void controlActivityOpensItsScreensForTheRobotAndDisconnects() throws Exception {
        BleRobot kuge = BleRobot.install("M-KUGE-01");
        ControlActivity hub = connected(kuge);
        // Gives 1700 ms after the hub opens before its buttons are tapped.
        pass(1700);
        hub.findViewById(R.id.activity_control_layout_freecreation).performClick();
        Intent coding = started(BlockCodingActivity.class);
        assertEquals(-1, coding.getIntExtra("POSITION", 0));
        assertEquals(14, coding.getIntExtra("id", 0));
        assertEquals("3378321ae9745cd6", coding.getStringExtra("identfier"));
        hub.findViewById(R.id.activity_controll_iv_loop).performClick();
        assertEquals(14, started(MissionSelectActivity.class).getIntExtra("id", 0));
        hub.findViewById(R.id.activity_control_layout_backmission).performClick();
        // The default of false means only an explicit true extra can pass this check.
        assertTrue(started(MissionSelectActivity.class).getBooleanExtra("Back to Last", false));
        hub.findViewById(R.id.activity_control_layout_controller).performClick();
        assertEquals(14, started(RemoteControllerActivity.class).getIntExtra("id", 0));

        hub.findViewById(R.id.activity_control_iv_set).performClick();
        // The settings icon opens a popup window; its personal item opens PersonalInfoActivity.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.layout_item_select_personal).performClick();
        started(PersonalInfoActivity.class);

        hub.findViewById(R.id.activity_control_iv_ble).performClick();
        // On ControlActivity the BLE icon asks for confirmation, and the positive button
        // disconnects the robot.
        AlertDialog disconnect = ShadowAlertDialog.getLatestAlertDialog();
        disconnect.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pass(100);
        assertFalse(kuge.connected());
        // Back from the hub opens AllRobotActivity for the same robot, id 14.
        hub.onBackPressed();
        assertEquals(14, started(AllRobotActivity.class).getIntExtra("id", 0));
    }

    /** RobotConnectBleActivity connects the robot; its hub opens. */
    static ControlActivity connected(BleRobot robot) throws Exception {
        RobotConnectBleActivity scan = Robolectric.buildActivity(RobotConnectBleActivity.class).setup().get();
        // The scan screen gets 200 ms before the robot advertises; row 0 is then tapped and given
        // 1500 ms to connect.
        pass(200);
        robot.advertise();
        tapRow((RecyclerView) scan.findViewById(R.id.activity_robotconnectble_recyclerview), 0);
        pass(1500);
        return open(ControlActivity.class);
    }

    /** The hub's robot carousel, once the robots are listed. */
    static ViewPager robots(AllRobotActivity hub) throws Exception {
        final ViewPager robots = (ViewPager) hub.findViewById(R.id.activity_allrobot_robot_viewpager);
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for at least one robot page, since the list comes from the server.
                return robots.getAdapter().getCount() > 0;
            }
        });
        return robots;
    }

    /** The hub with its robots listed, the robot at this position picked. */
    static ActivityController<AllRobotActivity> hubWith(int robot) throws Exception {
        ActivityController<AllRobotActivity> hub = Robolectric.buildActivity(AllRobotActivity.class).setup();
        tapPage(robots(hub.get()), robot);
        return hub;
    }

    /** Swipes the pager to the page and taps it. */
    static void tapPage(ViewPager pager, int position) throws InterruptedException {
        // false skips the smooth-scroll animation; the pause lets the pager lay out the page.
        pager.setCurrentItem(position, false);
        pass(100);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Integer.valueOf(position).equals(tag) is false for a null tag, so untagged children
            // are skipped without unboxing.
            if (Integer.valueOf(position).equals(pager.getChildAt(i).getTag(R.id.tag_first))) {
                // Clicks the view that RobotSteps.clickable picks from the page, then gives the
                // click 400 ms to take effect.
                RobotSteps.clickable(pager.getChildAt(i)).performClick();
                pass(400);
                return;
            }
        }
        // Reached only when no child carries the position's tag, for example a page that is not
        // laid out.
        fail("no page " + position);
    }
}
