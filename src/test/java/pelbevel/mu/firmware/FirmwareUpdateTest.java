/*
 * Robolectric tests that drive the firmware screens against a stub server, which is started once
 * for the class, with a new logged-in user for each test who has no device yet. The first test
 * walks from the Me tab through the firmware list, the details, the device choice (binding a
 * device through two dialogs) and the feedback screen, then flashes into a stub DfuDevice and
 * compares the result with the served file. The other tests cover the DFU screen flashing a local
 * MU.bin, a failed download, and the login redirect. The Steps helpers wait by idling the main
 * looper and sleeping, so server and device threads keep running in real time.
 */
package pelbevel.mu.firmware;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pelbevel.mu.firmware.Steps.answer;
import static pelbevel.mu.firmware.Steps.newDialog;
import static pelbevel.mu.firmware.Steps.open;
import static pelbevel.mu.firmware.Steps.shows;
import static pelbevel.mu.firmware.Steps.tap;
import static pelbevel.mu.firmware.Steps.tapRow;
import static pelbevel.mu.firmware.Steps.until;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Random;
import java.util.concurrent.Callable;

import pelbevel.mu.MainActivity;
import pelbevel.mu.R;
import pelbevel.mu.StubServerCalls;
import pelbevel.mu.ui.activity.ChoiceMuUpdateActivity;
import pelbevel.mu.ui.activity.DfuActivity;
import pelbevel.mu.ui.activity.FirmWareListActivity;
import pelbevel.mu.ui.activity.FirmWareUpdateActivity;
import pelbevel.mu.ui.activity.FirmWareUpdatefeedbackActivity;
import pelbevel.mu.ui.activity.LoginAndRegActivity;
import pelbevel.mu.utils.SharedPreferenceUtil;
import stubrobot.DfuDevice;

/** Firmware update: the list, the details, the device to update, the download and the flashing over USB DFU. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdateTest {
    @BeforeClass
    public static void server() {
        // Runs once per class, so every test here talks to the same stub server.
        StubServerCalls.start();
    }

    @Before
    public void start() throws Exception {
        // Clears the app's singletons and registers and logs in a fresh user, so no earlier test's
        // device is bound.
        Steps.newUser();
    }

    @Test
    public void aFirmwarePickedInTheListIsFlashedIntoTheDeviceBoundOnTheWay() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.activity_main_tab_personal));
        tap(main.findViewById(R.id.fragment_persoanal_layout_my_firmware));
        // Fails unless the personal-tab tap started FirmWareListActivity; open builds the screen
        // from that started intent.
        FirmWareListActivity list = open(main, FirmWareListActivity.class);
        // Waits until row 0 is laid out, which happens once the list has arrived, then taps the
        // clickable view inside it.
        tapRow((RecyclerView) list.findViewById(R.id.activity_firmwarelist_recyclerview), 0);
        FirmWareUpdateActivity details = open(list, FirmWareUpdateActivity.class);
        shows(details.getWindow().getDecorView(), "Smoother turns");
        tap(details.findViewById(R.id.activity_fwupdate_bt_next));

        // the new user has no device: the screen offers to bind one by its serial number
        ChoiceMuUpdateActivity choice = open(details, ChoiceMuUpdateActivity.class);
        // The first dialog only gets OK; the second gets the serial typed into its text field.
        answer(newDialog(), null);
        // Sixteen upper-case hex digits from nanoTime give a serial that differs on each run; for
        // nanoTime 0x1A2B it is "0000000000001A2B".
        String sn = String.format("%016X", System.nanoTime());
        answer(newDialog(), sn);
        // The bound device is listed by the last four hex digits of its serial, so that example
        // shows as "MU-1A2B".
        shows(choice.getWindow().getDecorView(), "MU-" + sn.substring(12));
        tapRow((RecyclerView) choice.findViewById(R.id.activity_muchoice_recyclerview), 0);

        final FirmWareUpdatefeedbackActivity update = open(choice, FirmWareUpdatefeedbackActivity.class);
        // The mode dialog must be showing before the USB choice can be tapped, and the device is
        // attached before that tap so it is present when flashing starts.
        Dialog mode = newDialog();
        DfuDevice device = DfuDevice.attach();
        tap(mode.findViewById(R.id.iv_mode_usb));
        // Polls up to 1000 times with 20 ms of app time each, failing after roughly 20 s of app
        // time.
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return update.findViewById(R.id.activity_updatefeedback_layout_success).isShown();
            }
        });
        // The device must hold exactly the bytes of the seed firmware file.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/seed/files/firmware-1.bin")), device.image());
        assertTrue(device.manifested());
        // The progress bar has to end at 100, not merely show the success layout.
        assertEquals(100, ((ProgressBar) update.findViewById(R.id.activity_updatefeedback_progressbar)).getProgress());
    }

    /** The test screen: a device plugged in while it shows, left in dfuERROR by an earlier try, takes MU.bin. */
    @Test
    public void theDfuScreenClearsAnErrorAndFlashesMuBinIntoADevicePluggedInLater() throws Exception {
        // A fixed seed gives the same 700 bytes on every run, so a failure repeats.
        byte[] firmware = new byte[700];
        new Random(7).nextBytes(firmware);
        File bin = new File(Environment.getExternalStorageDirectory(), "MU/MU.bin");
        // External storage has no MU folder yet in a fresh sandbox, so it is created before
        // writing.
        bin.getParentFile().mkdirs();
        Files.write(bin.toPath(), firmware);
        // The screen is up before the device is attached, so it has to notice a device that
        // arrives later.
        final DfuActivity screen = Robolectric.buildActivity(DfuActivity.class).setup().get();
        DfuDevice device = DfuDevice.attach();
        // Leaves the device in its error state before the screen talks to it.
        device.fail();
        // Matched exactly as the screen spells it.
        shows(screen.getWindow().getDecorView(), "Status:Conected");
        tap(screen.findViewById(R.id.activity_dfu_button));
        shows(screen.getWindow().getDecorView(), "Update finished");
        assertArrayEquals(firmware, device.image());
    }

    @Test
    public void aFailedDownloadSaysSo() throws Exception {
        // Id "99" is a firmware whose download fails, as the assertions below expect.
        Intent intent = new Intent().putExtra("id", "99").putExtra("deviceId", "1");
        FirmWareUpdatefeedbackActivity update = Robolectric.buildActivity(FirmWareUpdatefeedbackActivity.class, intent)
                .setup().get();
        View screen = update.getWindow().getDecorView();
        shows(screen, update.getString(R.string.transfererror));
        // After the failure, the downloading layout must not stay visible.
        assertTrue(!update.findViewById(R.id.activity_updatefeedback_layout_downloading).isShown());
    }

    @Test
    public void choosingTheDeviceAsksToLogInFirst() throws Exception {
        // An empty token counts as logged out.
        SharedPreferenceUtil.getInstance(StubServerCalls.context()).putString("token", "");
        ChoiceMuUpdateActivity choice = Robolectric.buildActivity(ChoiceMuUpdateActivity.class,
                new Intent().putExtra("id", "1")).setup().get();
        // Fails unless the choice screen started the login screen as soon as it was set up.
        open(choice, LoginAndRegActivity.class);
    }
}
