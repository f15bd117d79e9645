/*
 * Robolectric tests check how frames are cut and joined on the USB and BLE links. For USB,
 * attached connects a stub SpaceBot through the scan screen, and takingInto replaces the app's
 * UsbService handler so that each message's object is collected as a string. send writes one reply
 * and then waits 200 ms. Before sending, the tests set the service's firmware version and command
 * type, then compare the collected strings. For BLE, a connected SpaceBot gets a command and a
 * 315-character tree; the test rebuilds the expected frames with BigDataUtils and checks that
 * every single write stays within 20 bytes.
 */
package pelbevel.mu.robots;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pelbevel.mu.robots.RobotConnectTest.hex;
import static pelbevel.mu.robots.RobotSteps.pass;
import static pelbevel.mu.robots.RobotSteps.started;
import static pelbevel.mu.robots.RobotSteps.until;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import pelbevel.mu.StubServerCalls;
import pelbevel.mu.listener.OnDataTransferFinishListenner;
import pelbevel.mu.model.BleUtils;
import pelbevel.mu.model.USBUtils;
import pelbevel.mu.service.UsbService;
import pelbevel.mu.ui.activity.BlockCodingActivity;
import pelbevel.mu.ui.activity.ControlActivity;
import pelbevel.mu.ui.activity.RobotConnectActivity;
import pelbevel.mu.utils.BigDataUtils;
import stubrobot.BleRobot;
import stubrobot.Frames;
import stubrobot.UsbRobot;

/** How the app's frames and the robots' replies are cut and joined on each link. */
@RunWith(RobolectricTestRunner.class)
public class RobotFramingTest {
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

    /** A USB SpaceBot attached while the scan screen is open, once the control screen has started. */
    private static UsbRobot attached() throws Exception {
        // The scan screen is created and given 200 ms before the cable is attached; the attach
        // then leads to ControlActivity.
        Robolectric.buildActivity(RobotConnectActivity.class).setup();
        pass(200);
        UsbRobot robot = UsbRobot.attach("5350414345424F540000000000000042");
        started(ControlActivity.class);
        return robot;
    }

    /** The app's USB port, its replies going to taken. */
    private static UsbService takingInto(final List<String> taken) {
        // Takes the UsbService held by the USBUtils singleton, so the handler set here is the one
        // the app's reads post to.
        UsbService port = USBUtils.getInstance(StubServerCalls.context()).usbService;
        // The handler runs on the main looper, and it casts each message's obj to String.
        port.setHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                taken.add((String) message.obj);
            }
        });
        return port;
    }

    @Test
    public void usbRepliesAreTakenAtTheirExactLengthAndMarker() throws Exception {
        UsbRobot robot = attached();
        List<String> taken = new ArrayList<String>();
        UsbService port = takingInto(taken);
        // The firmware version and command type set before each send decide how the next reply is
        // cut.
        port.setFirmWareVerdion(2);
        port.setTypeCommand(1);
        byte[] header = Frames.frame("FFFE012010010001B0");
        send(robot, Arrays.copyOf(header, 4));
        // Arrays.copyOfRange pads past the end with zeros, so the nine-byte reply arrives as a
        // 4-byte piece and then a 6-byte piece whose last byte is zero; the handler receives one
        // joined string.
        send(robot, Arrays.copyOfRange(header, 4, 10));
        // These two replies differ only in their last byte: the first one is taken, and the second
        // one puts "ERROR" into taken.
        send(robot, Frames.frame("FFFE0120110100050000000155"));
        send(robot, Frames.frame("FFFE0120110100050000000166"));
        port.setTypeCommand(5);
        send(robot, Frames.frame("FFFE01201001000130"));
        port.setFirmWareVerdion(1);
        port.setTypeCommand(1);
        // Under firmware version 1, a reply of 8 bytes, one shorter than the version 2 replies, is
        // taken whole.
        send(robot, Frames.frame("FFFE0120100101B0"));
        assertEquals(Arrays.asList("fffe012010010001b01f", "fffe012011010005000000015574", "ERROR",
                "fffe012010010001309f", "fffe0120100101b01f"), taken);
        robot.detach();
        pass(100);
    }

    @Test
    public void usbLastChunkWithAWrongMarkerIsDroppedAndTheNextRepliesAreTaken() throws Exception {
        UsbRobot robot = attached();
        List<String> taken = new ArrayList<String>();
        UsbService port = takingInto(taken);
        port.setFirmWareVerdion(2);
        // Under type 2, the reply ending 66 adds nothing to taken and the reply ending 55 is
        // taken.
        port.setTypeCommand(2);
        send(robot, Frames.frame("FFFE0120110100050000000266"));
        send(robot, Frames.frame("FFFE0120110100050000000355"));
        port.setTypeCommand(200);
        // Under type 200 the same reply that was just taken adds nothing, and under type 0 the
        // next reply is taken, which leaves two entries.
        send(robot, Frames.frame("FFFE0120110100050000000355"));
        port.setTypeCommand(0);
        send(robot, Frames.frame("FFFE012B1001000100"));
        assertEquals(Arrays.asList("fffe012011010005000000035572", "ff35349de35a4accd832"), taken);
        robot.detach();
        pass(100);
    }

    /** One reply on the cable, and time for the app to read it before the next. */
    private static void send(UsbRobot robot, byte[] reply) throws InterruptedException {
        robot.send(reply);
        pass(200);
    }

    @Test
    public void bleFramesGoOutIn20ByteWritesAndEachReplyMovesTheUploadOn() throws Exception {
        BleRobot spaceBot = BleRobot.install("PELBEVEL-SPACEBOT-02");
        // Connects through the scan screen with the hub test's helper, so the writes go to this
        // robot.
        RobotHubTest.connected(spaceBot);
        BleUtils ble = BleUtils.getInstanse(StubServerCalls.context());
        ble.setAttachedClass(BlockCodingActivity.class.getName());
        // "MuTree{#B960=" plus 300 sevens plus "}X" gives 315 characters; new char[300] is all
        // '\0', and replace turns each of those into '7'.
        String tree = "MuTree{#B960=" + new String(new char[300]).replace('\0', '7') + "}X";
        ble.setTree(tree);
        // A one-element array lets the anonymous listener set a flag the test can read, since a
        // captured local must be effectively final.
        final boolean[] finished = new boolean[1];
        ble.setOnDataTransferFinishListenner(new OnDataTransferFinishListenner() {
            @Override
            public void onFinish() {
                finished[0] = true;
            }
        });
        // Writing the command starts the upload; until then waits for onFinish to be called.
        ble.writeData("FFFE012B1001000101C3", 0);
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return finished[0];
            }
        });
        // Expected frames, in order: the command, the header from getCharacterBytes(tree, 128),
        // then each chunk that getmList(tree, 128) cuts, as getDataBytesByte frames it.
        List<byte[]> expected = new ArrayList<byte[]>();
        expected.add(Frames.bytes("FFFE012B1001000101C3"));
        expected.add(BigDataUtils.getCharacterBytes(tree, 128));
        List<byte[]> chunks = BigDataUtils.getmList(tree, 128);
        for (int i = 0; i < chunks.size(); i++) {
            expected.add(BigDataUtils.getDataBytesByte(chunks, i));
        }
        assertEquals(hex(expected), hex(spaceBot.frames()));
        // The robot sends exactly five replies during the upload.
        assertEquals(5, spaceBot.replies().size());
        // frames() gives the joined frames, while writes() gives each BLE write on its own, and
        // every one of those must fit in 20 bytes.
        for (byte[] write : spaceBot.writes()) {
            assertTrue(write.length <= 20);
        }
    }
}
