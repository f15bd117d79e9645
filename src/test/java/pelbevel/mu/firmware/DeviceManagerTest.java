/*
 * Tests the device screens against the stub server and a stub BLE robot that BleRobot installs.
 * Steps.newUser runs before each test, and the rows the tests expect begin from an empty device
 * list. whenScanning waits until the screen has registered an LE scan callback, so the robot only
 * advertises once someone is listening. serverList fetches the raw device list JSON, so the tests
 * can check what binding, renaming and unbinding changed on the server. The tests tap and answer
 * dialogs through the Steps helpers and check list rows by position.
 */
package pelbevel.mu.firmware;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pelbevel.mu.firmware.Steps.answer;
import static pelbevel.mu.firmware.Steps.newDialog;
import static pelbevel.mu.firmware.Steps.row;
import static pelbevel.mu.firmware.Steps.rowShows;
import static pelbevel.mu.firmware.Steps.shows;
import static pelbevel.mu.firmware.Steps.tap;
import static pelbevel.mu.firmware.Steps.tapRow;
import static pelbevel.mu.firmware.Steps.until;

import android.bluetooth.BluetoothAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import pelbevel.mu.NetRequest.GetDeviceRequest;
import pelbevel.mu.R;
import pelbevel.mu.StubServerCalls;
import pelbevel.mu.ui.activity.MUActivity;
import pelbevel.mu.ui.activity.MuSearchActivity;
import stubrobot.BleRobot;
import stubrobot.Frames;

/** My MU (MUActivity): the user's devices, nearby MUs over BLE, binding, renaming, unbinding; and MuSearchActivity. */
@RunWith(RobolectricTestRunner.class)
public class DeviceManagerTest {
    @BeforeClass
    public static void server() {
        StubServerCalls.start();
    }

    @Before
    public void start() throws Exception {
        Steps.newUser();
    }

    private static void whenScanning() throws Exception {
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A registered LE scan callback means the screen has started scanning.
                return !shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty();
            }
        });
    }

    private static String serverList() throws Exception {
        GetDeviceRequest request = new GetDeviceRequest(StubServerCalls.context());
        request.setmPost(false);
        // Returns the raw response, which the tests search for a serial number or a name.
        return StubServerCalls.send(request);
    }

    @Test
    public void aNearbyMuIsBoundByTheSerialNumberItSendsOverBle() throws Exception {
        // 32 hex digits from nanoTime give a serial number unlikely to repeat between runs.
        // substring(28) keeps its last four digits for the row name.
        final String sn = String.format("%032X", System.nanoTime());
        BleRobot robot = BleRobot.install("MU-01");
        // Replies only to the frame that this check matches.
        robot.answerWith(new Frames.Answer() {
            @Override
            public byte[] reply(byte[] frame) {
                // old firmware's GetSN reply: one-byte LEN, the serial number in bytes 7..22
                return Frames.version(frame) == 1 && frame[3] == 0x10 && frame[4] == 0x14
                        ? Frames.frame("FFFE0110140110" + sn) : null;
            }
        });
        MUActivity mu = Robolectric.buildActivity(MUActivity.class).setup().get();
        RecyclerView list = (RecyclerView) mu.findViewById(R.id.activity_mu_recyclerview);
        whenScanning();
        // The robot advertises only after the scan has started.
        robot.advertise();
        // the header, the "no device" row, the nearby title, then MU-01
        rowShows(list, 3, "MU-01");
        // Tapping the nearby MU binds it. The list then shows at row 1 the name built from the
        // serial number that the robot replied with.
        tapRow(list, 3);
        rowShows(list, 1, "MU-" + sn.substring(28));
        // The server must now list the serial number, not only the screen.
        assertTrue(serverList().contains(sn));
        // Binding is expected to switch on the screen's blockly button.
        assertTrue(mu.mBtBlockly.isActivated());
    }

    /** Shows the bound row's rename or unbind control as the user does, with the list's Edit. */
    private static View manage(RecyclerView list, int control) throws Exception {
        // No tap is made when the control already shows. Otherwise the header's manager text is
        // tapped at most twice, so a toggle that starts in the other state still ends showing the
        // control.
        for (int i = 0; i < 2 && !row(list, 1).findViewById(control).isShown(); i++) {
            tap(row(list, 0).findViewById(R.id.item_head_mumanageradapter_tv_manager));
        }
        return row(list, 1).findViewById(control);
    }

    @Test
    public void aDeviceBoundByItsSerialNumberIsRenamedAndUnbound() throws Exception {
        MUActivity mu = Robolectric.buildActivity(MUActivity.class).setup().get();
        RecyclerView list = (RecyclerView) mu.findViewById(R.id.activity_mu_recyclerview);
        // the header, the "no device" row, the nearby title, the footer
        rowShows(list, 3, mu.getString(R.string.snadd));
        tap(row(list, 3).findViewById(R.id.mumaner_footer_tv_addsn));
        // 16 hex digits, where substring(12) gives the last four, for example a serial ending in
        // "1A2B" gives "MU-1A2B".
        String sn = String.format("%016X", System.nanoTime());
        // newDialog returns the dialog that the tap opened, and answer types the serial number
        // into it.
        answer(newDialog(), sn);
        rowShows(list, 1, "MU-" + sn.substring(12));

        tap(manage(list, R.id.item_bounddevicemanageradapter_tv_rename));
        answer(newDialog(), "Desk MU");
        rowShows(list, 1, "Desk MU");
        assertTrue(serverList().contains("Desk MU"));

        tap(manage(list, R.id.item_bounddevicemanageradapter_tv_unbound));
        // The unbind dialog is answered with null instead of a typed text. Row 1 must then show
        // nodevicefound again, and the server's list must lose the serial number.
        answer(newDialog(), null);
        rowShows(list, 1, mu.getString(R.string.nodevicefound));
        assertFalse(serverList().contains(sn));
    }

    @Test
    public void theSearchScreenRetriesAnEmptyScanAndConnectsTheMuTapped() throws Exception {
        BleRobot robot = BleRobot.install("MU-02");
        final MuSearchActivity search = Robolectric.buildActivity(MuSearchActivity.class).setup().get();
        // Before any robot advertises, the search screen shows NodeviceFound, and try again starts
        // a new scan.
        shows(search.getWindow().getDecorView(), search.getString(R.string.NodeviceFound));
        tap(search.findViewById(R.id.activity_musearch_bt_tryagain));
        whenScanning();
        robot.advertise();
        RecyclerView list = (RecyclerView) search.findViewById(R.id.activity_musearch_recyclerview);
        rowShows(list, 0, "MU-02");
        tapRow(list, 0);
        // After the tap, the row's text becomes "Connected", and the stub robot must report a live
        // connection.
        rowShows(list, 0, "Connected");
        assertTrue(robot.connected());
    }
}
