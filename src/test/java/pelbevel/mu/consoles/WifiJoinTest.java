/*
 * Tests joining a robot's Wi-Fi access point from the hub's remote, against a stub server and a
 * simulated Wi-Fi robot. Setup puts the phone on "HomeNet" and fakes a scan that shows a robot
 * access point, one network starting with "MU" and the home network. The test picks eye colours to
 * name the access point, checks that the app asks Android to join it, then switches the phone's
 * connection and checks that the dialog closes and the mode frame reaches the robot. It then
 * reaches the search dialog, where the list shows only "MU" networks and a QR scan, once camera
 * permission is granted, supplies a network name to join.
 */
package pelbevel.mu.consoles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pelbevel.mu.consoles.ConsoleSteps.hex;
import static pelbevel.mu.robots.RobotSteps.pass;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.client.android.Intents;
import com.journeyapps.barcodescanner.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pelbevel.mu.robots.RobotSteps;
import pelbevel.mu.R;
import pelbevel.mu.StubServerCalls;
import pelbevel.mu.ui.activity.AllRobotActivity;
import pelbevel.mu.view.ColorBlockView;
import stubrobot.WifiRobot;

/** Joining the robot's access point from the remote: by its eye colours, or from the list of "MU" networks. */
@RunWith(RobolectricTestRunner.class)
public class WifiJoinTest {
    /**
     * Started fresh in each setup and stopped in end(); it records every datagram the app sends.
     */
    private WifiRobot moonBot;
    private WifiManager wifi;

    @BeforeClass
    public static void server() {
        StubServerCalls.start();
    }

    @Before
    public void start() throws Exception {
        RobotSteps.freshProcess();
        StubServerCalls.logIn("demo", "demo1234");
        moonBot = WifiRobot.start("PELBEVEL-MU-RG");
        wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        onNetwork("HomeNet");
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("PELBEVEL-MU-BR", "02:00:00:00:00:01", "[WPA2-PSK]", -40, 2412),
                ShadowScanResult.newInstance("MU-5F", "02:00:00:00:00:02", "[WPA2-PSK]", -50, 2412),
                ShadowScanResult.newInstance("HomeNet", "02:00:00:00:00:03", "[WPA2-PSK]", -60, 2412)));
    }

    @After
    public void end() {
        moonBot.stop();
        RobotSteps.freshProcess();
    }

    /** The phone is on this network, and Android says so. */
    private void onNetwork(String ssid) {
        // Network id 7 is reused for the connection info so the app sees a consistent current
        // network.
        shadowOf(wifi).setConnectionInfo(new WifiInfo.Builder().setSsid(ssid.getBytes(StandardCharsets.UTF_8))
                .setNetworkId(7).build());
        // The broadcast makes the app's connectivity receivers react to the switch, as Android
        // would after a real network change.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** The network the app last asked Android to join, with the robots' password. */
    private String joining() {
        // The shadow records the id passed to the last enableNetwork call; that id selects the
        // configuration the app added.
        int id = shadowOf(wifi).getLastEnabledNetwork().first;
        for (WifiConfiguration network : wifi.getConfiguredNetworks()) {
            if (network.networkId == id) {
                // WifiConfiguration stores an ASCII pre-shared key wrapped in double quotes, so
                // every robot join must use this quoted password.
                assertEquals("\"12345678\"", network.preSharedKey);
                // SSIDs are stored quoted as well; the quotes are stripped so the name compares as
                // plain text, and null comes back when no configured network has that id.
                return network.SSID.replace("\"", "");
            }
        }
        return null;
    }

    /**
     * Collects ColorBlockViews depth-first in child order, so list indexes follow the layout's
     * order of colour blocks.
     */
    private static List<ColorBlockView> colours(View view, List<ColorBlockView> out) {
        if (view instanceof ColorBlockView) {
            out.add((ColorBlockView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                colours(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    @Test
    public void eyeColoursNameTheAccessPointThenTheRemoteSelectsTheRobot() throws Exception {
        AllRobotActivity hub = WifiRemoteTest.remote();
        WifiRemoteTest.pick(hub, R.id.layout_moonbot);
        pass(600);
        // Frames from the earlier robot-type pick are skipped by counting what had arrived before
        // the join.
        int before = moonBot.datagrams().size();
        hub.findViewById(R.id.dialog_remotecontrol_layout_wifi).performClick();
        pass(300);
        DialogFragment join = (DialogFragment) hub.getSupportFragmentManager().findFragmentByTag("wifiConnectFragment");
        colours(join.getDialog().findViewById(R.id.dialog_wificonnect_colorselect_left), new ArrayList<ColorBlockView>())
                .get(2).performClick(); // blue
        colours(join.getDialog().findViewById(R.id.dialog_wificonnect_colorselect_right), new ArrayList<ColorBlockView>())
                .get(0).performClick(); // red
        join.getDialog().findViewById(R.id.tv_connect).performClick();
        pass(300);
        assertEquals("PELBEVEL-MU-BR", joining());
        onNetwork("PELBEVEL-MU-BR"); // the phone is on the robot's access point
        pass(600);
        // The short real-time sleep lets frames sent from background threads reach the simulated
        // robot before the assertion.
        Thread.sleep(100);
        assertFalse(join.isAdded());
        // After joining, the robot should get the exit frame followed by the MoonBot mode frame.
        assertEquals(Arrays.asList(WifiRemoteTest.EXIT, "FFFE6070100100040103010018"),
                hex(moonBot.datagrams().subList(before, moonBot.datagrams().size())));

        // The remote's own button opens WifiConnectFragment; its search dialog is reached by the method it binds.
        ReflectionHelpers.callInstanceMethod(hub.getSupportFragmentManager().findFragmentByTag("remoteControlFragment"),
                "showWifiDialg");
        pass(300);
        DialogFragment search = (DialogFragment) hub.getSupportFragmentManager().findFragmentByTag("wifiSearchFragment");
        assertTrue(search.getDialog().isShowing());
        RecyclerView list = (RecyclerView) search.getDialog().findViewById(R.id.dialog_wifi_connection_recyclerview);
        // Of the three scanned networks only "MU-5F" starts with "MU"; "PELBEVEL-MU-BR" and
        // "HomeNet" are filtered out.
        assertEquals(1, list.getAdapter().getItemCount()); // only names that start with "MU"
        ConsoleSteps.tapRow(list, 0);
        assertEquals("MU-5F", joining());

        View qr = search.getDialog().findViewById(R.id.dialog_wifisearch_layout_qr);
        // Without camera permission the first tap only requests it, so nothing is scanned yet.
        qr.performClick();
        assertEquals(Manifest.permission.CAMERA, shadowOf(hub).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        pass(100);
        // With the permission granted, the second tap starts the barcode scanner for a result.
        qr.performClick();
        Intent scan = shadowOf(hub).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // A scan result is fed back as if the scanner read "MU-77", and the app joins that
        // network.
        shadowOf(hub).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, "MU-77"));
        assertEquals("MU-77", joining());
    }
}
