/*
 * Robolectric tests cover connecting a robot from the launcher's MU button, either by BLE scanning
 * or by USB attach, and cover share links opening the shared content. The stubrobot BleRobot and
 * UsbRobot classes play the robots, and the stub server answers the app's requests. muButton waits
 * until the launcher's robot list is loaded before it clicks. The tests then tap scan rows, let
 * time pass and check the Intent started for ControlActivity, BlockCodingActivity or
 * EventActivity. reported polls the server until the robot carries a device report. muButton and
 * hex are package-visible and are reused by RobotHubTest and RobotFramingTest. Every test runs
 * between RobotSteps.freshProcess resets and logs in as the demo user.
 */
package pelbevel.mu.robots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pelbevel.mu.robots.RobotSteps.open;
import static pelbevel.mu.robots.RobotSteps.pass;
import static pelbevel.mu.robots.RobotSteps.started;
import static pelbevel.mu.robots.RobotSteps.tapRow;
import static pelbevel.mu.robots.RobotSteps.until;

import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pelbevel.mu.MainActivity;
import pelbevel.mu.R;
import pelbevel.mu.NetRequest.GetClassifyRobotRequest;
import pelbevel.mu.NetRequest.ShareByResourceIdRequest;
import pelbevel.mu.NetRequest.ShareRequest;
import pelbevel.mu.StubServerCalls;
import pelbevel.mu.bean.AllRobotBean;
import pelbevel.mu.bean.ContentBeanSimple;
import pelbevel.mu.model.GetAllRobotAndReportDeviceModel;
import pelbevel.mu.ui.activity.BlockCodingActivity;
import pelbevel.mu.ui.activity.ControlActivity;
import pelbevel.mu.ui.activity.EventActivity;
import pelbevel.mu.ui.activity.ProgressActivity;
import pelbevel.mu.ui.activity.RobotConnectActivity;
import pelbevel.mu.ui.activity.RobotConnectBleActivity;
import stubrobot.BleRobot;
import stubrobot.Frames;
import stubrobot.UsbRobot;

/** The MU button connects a robot over BLE or USB and opens its hub. */
@RunWith(RobolectricTestRunner.class)
public class RobotConnectTest {
    @BeforeClass
    public static void server() {
        StubServerCalls.start();
    }

    @Before
    public void start() throws Exception {
        RobotSteps.freshProcess();
        // The login comes after the reset; the report checks below read this user's robot list
        // from the server.
        StubServerCalls.logIn("demo", "demo1234");
    }

    @After
    public void end() {
        RobotSteps.freshProcess();
    }

    /** The launcher, with the robot list loaded, taps MU. */
    static <T extends android.app.Activity> T muButton(Class<T> next) throws Exception {
        // setup() takes the launcher through create, start and resume, which is where it begins
        // loading the robot list.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MU is clicked only after the GetAllRobotAndReportDeviceModel singleton for this launcher
        // has a non-null model.
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return GetAllRobotAndReportDeviceModel.getInstance(main).model != null;
            }
        });
        main.findViewById(R.id.activity_main_iv_mu).performClick();
        return open(next);
    }

    @Test
    public void bleRobotIsListedConnectedAndOpensItsHub() throws Exception {
        BleRobot kuge = BleRobot.install("M-KUGE-7F");
        BleRobot speaker = BleRobot.install("JBL Flip 5");
        RobotConnectBleActivity scan = muButton(RobotConnectBleActivity.class);
        // Both devices advertise, but the list holds only the robot and a footer, so the speaker's
        // name is filtered out.
        kuge.advertise();
        speaker.advertise();
        RecyclerView list = (RecyclerView) scan.findViewById(R.id.activity_robotconnectble_recyclerview);
        assertEquals(2, list.getAdapter().getItemCount()); // the robot and the list's footer
        // Row 0 is the KuGe; the 1500 ms pause gives the connection time to finish before the
        // checks.
        tapRow(list, 0);
        pass(1500);
        assertTrue(kuge.connected());
        Intent hub = started(ControlActivity.class);
        // The KuGe comes through as robot id 14 with its identifier; reported then polls for the
        // device report that the app sends on its own thread.
        assertEquals(14, hub.getIntExtra("id", 0));
        assertEquals("3378321ae9745cd6", hub.getStringExtra("identfier"));
        assertTrue(reported(14));
    }

    @Test
    public void usbRobotIsIdentifiedBySerialNumberAndOpensItsHub() throws Exception {
        // The USB icon on the BLE scan screen leads to RobotConnectActivity, which must be open
        // when the cable is attached.
        muButton(RobotConnectBleActivity.class).findViewById(R.id.activity_robotconnectble_iv_usb).performClick();
        open(RobotConnectActivity.class);
        // Attaching starts ProgressActivity first and then ControlActivity, with robot id 13
        // worked out from the serial number.
        UsbRobot robot = UsbRobot.attach("5350414345424F540000000000000001");
        started(ProgressActivity.class);
        Intent hub = started(ControlActivity.class);
        assertEquals(13, hub.getIntExtra("id", 0));
        // Frames are compared as hex strings; subList(0, 2) checks only the first two frames
        // written to the cable and ignores any later traffic.
        assertEquals(Arrays.asList("FFFE011014010101DA", "FFFE01101401000101DA"), hex(robot.frames()).subList(0, 2));
        assertTrue(reported(13));
        // Detaching and then letting 100 ms pass gives the app time to handle the detach before
        // the teardown reset.
        robot.detach();
        pass(100);
    }

    @Test
    public void scanEndsAfterTenSecondsAndATapOnTheResultScansAgain() throws Exception {
        // Built directly, so the scan starts by itself with no robot installed.
        RobotConnectBleActivity scan = Robolectric.buildActivity(RobotConnectBleActivity.class).setup().get();
        TextView status = (TextView) scan.findViewById(R.id.activity_robotconnectble_tv_connecting);
        // 10100 ms is just past the ten-second scan, so the status already shows NodeviceFound.
        pass(10100);
        assertEquals(scan.getString(R.string.NodeviceFound), status.getText().toString());
        BleRobot robot = BleRobot.install("PELBEVEL-SPACEBOT-33");
        // Tapping the status text restarts the scan; the text changes to scaning at once, and
        // because a robot advertises during this scan the scan ends with scanfinish instead of
        // NodeviceFound.
        status.performClick();
        assertEquals(scan.getString(R.string.scaning), status.getText().toString());
        robot.advertise();
        pass(10100);
        assertEquals(scan.getString(R.string.scanfinish), status.getText().toString());
    }

    @Test
    public void usbRobotThatNeverAnswersIsGivenUpAfterTenSeconds() throws Exception {
        Robolectric.buildActivity(RobotConnectActivity.class).setup();
        pass(200);
        UsbRobot robot = UsbRobot.attach("5350414345424F540000000000000013");
        // The answer returns null for every frame, so the robot never replies to identification.
        robot.answerWith(new Frames.Answer() {
            @Override
            public byte[] reply(byte[] frame) {
                return null;
            }
        });
        ProgressActivity progress = open(ProgressActivity.class);
        // After ten seconds with no reply, ProgressActivity finishes itself and shows the
        // identifyerror toast.
        pass(10000);
        assertTrue(progress.isFinishing());
        assertEquals(progress.getString(R.string.identifyerror), ShadowToast.getTextOfLatestToast());
        robot.detach();
        pass(100);
    }

    @Test
    public void shareLinkOpensTheSharedEventOrProgram() throws Exception {
        ShareByResourceIdRequest event = new ShareByResourceIdRequest(StubServerCalls.context());
        event.setKeyandValue("resourceId", "1");
        String eventLink = link(StubServerCalls.send(event));
        ShareRequest program = new ShareRequest(StubServerCalls.context());
        program.setKeyandValue("robotId", "14");
        // The xml is sent Base64-encoded with NO_WRAP, and the editor is later expected to receive
        // the plain "<xml/>".
        program.setKeyandValue("xml", Base64.encodeToString("<xml/>".getBytes("UTF-8"), Base64.NO_WRAP));
        String programLink = link(StubServerCalls.send(program));

        // The scan screen handles ACTION_VIEW share links: an event link opens EventActivity with
        // a "Content bean" extra, and a program link opens BlockCodingActivity as free coding
        // (POSITION -1) for robot 14.
        Robolectric.buildActivity(RobotConnectBleActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(eventLink))).setup();
        ContentBeanSimple content = (ContentBeanSimple) started(EventActivity.class).getSerializableExtra("Content bean");
        assertEquals(1, content.getId());
        Robolectric.buildActivity(RobotConnectBleActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(programLink))).setup();
        Intent coding = started(BlockCodingActivity.class);
        assertEquals(14, coding.getIntExtra("id", 0));
        assertEquals(-1, coding.getIntExtra("POSITION", 0));
        assertEquals("<xml/>", coding.getStringExtra("xml"));
    }

    /** The app's link for a share, as the share page's button opens it. */
    private static String link(String shared) {
        // Takes the first run of lowercase hex digits after "uniqueKey="; if the reply has no
        // match, the test fails with the reply as its message.
        Matcher key = Pattern.compile("uniqueKey=([0-9a-f]+)").matcher(shared);
        assertTrue(shared, key.find());
        return "pelbevel://share?uniqueKey=" + key.group(1);
    }

    /** Whether the user's robot list marks this robot as reported by one of the user's devices. */
    /** Whether the server holds a device report for the robot; the app sends it on its own thread. */
    private static boolean reported(int robotId) throws Exception {
        // Tries up to 50 times, and pass(100) runs in the loop update after each miss, for about
        // five seconds in all.
        for (int attempt = 0; attempt < 50; attempt++, pass(100)) {
            GetClassifyRobotRequest request = new GetClassifyRobotRequest(StubServerCalls.context());
            request.setmPost(false);
            // The robot list is fetched with setmPost(false) and parsed with Gson into
            // AllRobotBean.
            AllRobotBean robots = new Gson().fromJson(StubServerCalls.send(request), AllRobotBean.class);
            for (AllRobotBean.DataBean.PelbevelRobotInfoBean.RobotListBean robot : robots.getData().getPelbevelRobotInfo().getRobotList()) {
                // A robot counts only when both the id matches and a last report is present; a
                // robot that is listed but not yet reported keeps the polling going.
                if (robot.getId() == robotId && robot.getLastReportDeviceBean() != null) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Converts the frames to hex strings in the same order, because assertEquals on lists of
     * byte[] compares the arrays by identity, not by content.
     */
    static List<String> hex(List<byte[]> frames) {
        List<String> out = new ArrayList<String>();
        for (byte[] frame : frames) {
            out.add(Frames.hex(frame));
        }
        return out;
    }
}
