package pelbevel.mu.robots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pelbevel.mu.robots.RobotSteps.open;
import static pelbevel.mu.robots.RobotSteps.pass;
import static pelbevel.mu.robots.RobotSteps.started;
import static pelbevel.mu.robots.RobotSteps.tapRow;
import static pelbevel.mu.robots.RobotSteps.until;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import pelbevel.mu.MainActivity;
import pelbevel.mu.R;
import pelbevel.mu.NetRequest.GetClassifyRobotRequest;
import pelbevel.mu.StubServerCalls;
import pelbevel.mu.bean.AllRobotBean;
import pelbevel.mu.model.GetAllRobotAndReportDeviceModel;
import pelbevel.mu.ui.activity.ControlActivity;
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
        StubServerCalls.logIn("demo", "demo1234");
    }

    @After
    public void end() {
        RobotSteps.freshProcess();
    }

    /** The launcher, with the robot list loaded, taps MU. */
    private static <T extends android.app.Activity> T muButton(Class<T> next) throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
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
        kuge.advertise();
        speaker.advertise();
        RecyclerView list = (RecyclerView) scan.findViewById(R.id.activity_robotconnectble_recyclerview);
        assertEquals(2, list.getAdapter().getItemCount()); // the robot and the list's footer
        tapRow(list, 0);
        pass(1500);
        assertTrue(kuge.connected());
        Intent hub = started(ControlActivity.class);
        assertEquals(14, hub.getIntExtra("id", 0));
        assertEquals("3378321ae9745cd6", hub.getStringExtra("identfier"));
        assertTrue(reported(14));
    }

    @Test
    public void usbRobotIsIdentifiedBySerialNumberAndOpensItsHub() throws Exception {
        muButton(RobotConnectBleActivity.class).findViewById(R.id.activity_robotconnectble_iv_usb).performClick();
        open(RobotConnectActivity.class);
        String sn = "53504143454230540000000000000" + String.format("%03d", System.nanoTime() % 1000);
        UsbRobot robot = UsbRobot.attach(sn);
        started(ProgressActivity.class);
        Intent hub = started(ControlActivity.class);
        assertEquals(13, hub.getIntExtra("id", 0));
        assertEquals(Arrays.asList("FFFE011014010101DA", "FFFE01101401000101DA"), hex(robot.frames()));
        assertTrue(reported(13));
    }

    /** Whether the user's robot list marks this robot as reported by one of the user's devices. */
    private static boolean reported(int robotId) throws Exception {
        GetClassifyRobotRequest request = new GetClassifyRobotRequest(StubServerCalls.context());
        request.setmPost(false);
        AllRobotBean robots = new Gson().fromJson(StubServerCalls.send(request), AllRobotBean.class);
        for (AllRobotBean.DataBean.PelbevelRobotInfoBean.RobotListBean robot : robots.getData().getPelbevelRobotInfo().getRobotList()) {
            if (robot.getId() == robotId) {
                return robot.getLastReportDeviceBean() != null;
            }
        }
        return false;
    }

    static List<String> hex(List<byte[]> frames) {
        List<String> out = new ArrayList<String>();
        for (byte[] frame : frames) {
            out.add(Frames.hex(frame));
        }
        return out;
    }
}
