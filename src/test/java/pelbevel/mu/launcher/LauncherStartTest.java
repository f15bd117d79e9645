/*
 * Robolectric tests of what MainActivity does at start and on its own buttons, against a stub
 * server started once per class. Each test first drops the singletons an earlier test left, so the
 * launcher starts as in a new process. The tests wait through StubServerCalls.await or by reading
 * preferences and started intents. They cover unpacking the refreshed Blockly bundle, token
 * refresh and logout, the stored BLE name prefixes, login gating of the MU tab, the restart after
 * a language change, and the double back press that exits.
 */
package pelbevel.mu.launcher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.DataInputStream;
import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.zip.ZipFile;

import pelbevel.mu.MainActivity;
import pelbevel.mu.R;
import pelbevel.mu.StubServerCalls;
import pelbevel.mu.ui.activity.LoginAndRegActivity;
import pelbevel.mu.ui.activity.RobotConnectBleActivity;
import pelbevel.mu.utils.SharedPreferenceUtil;

/** What the launcher does at start and on its own buttons, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class LauncherStartTest {

    @BeforeClass
    public static void server() {
        // One stub server serves every test in the class.
        StubServerCalls.start();
    }

    @Before
    public void newProcess() throws Exception {
        // Without this, a preference or robot singleton from an earlier test would carry over into
        // the next launcher start.
        Launcher.newProcess();
    }

    private static SharedPreferenceUtil prefs() {
        // Looked up on each call, because newProcess drops the instance and the next call builds a
        // new one.
        return SharedPreferenceUtil.getInstance(StubServerCalls.context());
    }

    private static void awaitPref(final String key, final String value) throws Exception {
        StubServerCalls.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A missing key reads as "", so waiting for "" also succeeds once a key is
                // removed.
                return value.equals(prefs().getString(key, ""));
            }
        });
    }

    @Test
    public void laterStartUnpacksRefreshedBundleIntoJs() throws Exception {
        Context app = StubServerCalls.context();
        // The Blockly directory exists before the launcher starts; mkdirs returns false for an
        // existing directory, so this also fails if a leftover directory is present.
        assertTrue(new File(app.getFilesDir(), MainActivity.BLOCKLYPATH).mkdirs());
        Launcher.start();
        final File js = new File(app.getFilesDir(), MainActivity.BLOCKLYPATH + "/js/apprefresh.js");
        StubServerCalls.await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A non-zero length shows the file has been written, not just created.
                return js.length() > 0;
            }
        });
        ZipFile served = new ZipFile("stubs/server/seed/files/apprefresh.zip");
        // The expected bytes come straight from the entry in the served zip, sized by the length
        // the zip records for it.
        byte[] expected = new byte[(int) served.getEntry("apprefresh.js").getSize()];
        new DataInputStream(served.getInputStream(served.getEntry("apprefresh.js"))).readFully(expected);
        served.close();
        assertArrayEquals(expected, Files.readAllBytes(js.toPath()));
    }

    @Test
    public void startRefreshesTokenAndLoadsProfile() throws Exception {
        // Logs in first so there is a token for the launcher to refresh.
        String token = StubServerCalls.logIn("demo", "demo1234").data.token;
        Launcher.start();
        // The username appears only after the profile has loaded with the refreshed token.
        awaitPref("username", "demo");
        assertNotEquals(token, prefs().getString("token", ""));
    }

    @Test
    public void refreshTokenRefusedWith530LogsOut() throws Exception {
        // Stored tokens that the stub server does not know, so the refresh is refused.
        prefs().putString("token", "old-token");
        prefs().putString("retoken", "unknown-refresh-token");
        MainActivity activity = Launcher.start();
        // The logout shows as the token being cleared to "".
        awaitPref("token", "");
        assertEquals("login expired, please log in again", ShadowToast.getTextOfLatestToast());
        assertTrue(Launcher.started(activity, LoginAndRegActivity.class, null));
    }

    @Test
    public void startStoresBleNamePrefixesAndAsksPermissions() throws Exception {
        MainActivity activity = Launcher.start();
        // The prefixes are stored comma-joined, with a trailing comma.
        awaitPref("BLE REG", "PELBEVEL-SPACEBOT,M-KUGE,");
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // The last permission request must ask for exactly one permission, RECORD_AUDIO.
        assertEquals(Arrays.asList(Manifest.permission.RECORD_AUDIO), Arrays.asList(asked.requestedPermissions));
    }

    @Test
    public void muTabAsksForLoginThenOpensRobotConnect() throws Exception {
        MainActivity activity = Launcher.start();
        // No token is stored in this fresh sandbox, so this tap must lead to login.
        activity.findViewById(R.id.activity_main_iv_mu).performClick();
        assertTrue(Launcher.started(activity, LoginAndRegActivity.class, null));
        // With a token stored, the MU tab opens robot connection instead.
        prefs().putString("token", "some-token");
        activity.findViewById(R.id.activity_main_tab_mu).performClick();
        assertTrue(Launcher.started(activity, RobotConnectBleActivity.class, null));
    }

    @Test
    public void languageChangeReopensLauncherOnMeTab() throws Exception {
        prefs().putBoolean("language_changed", true);
        MainActivity activity = Launcher.start();
        // The default of true makes this fail if start removed the flag instead of resetting it to
        // false.
        assertFalse(prefs().getBoolean("language_changed", true));
        Intent restart = shadowOf(activity).getNextStartedActivity();
        // Skips other started intents until the launcher restarts itself; if none came, a null
        // intent throws and the test fails.
        while (!MainActivity.class.getName().equals(restart.getComponent().getClassName())) {
            restart = shadowOf(activity).getNextStartedActivity();
        }
        MainActivity reopened = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        assertEquals(1, reopened.mCurrentPage);
        // A default of -1 makes a missing current_tab fail the check.
        assertEquals(0, prefs().getInt("current_tab", -1));
    }

    @Test
    public void secondBackPressLeaves() throws Exception {
        MainActivity activity = Launcher.start();
        activity.onBackPressed();
        // The first back press only warns with a toast.
        assertEquals(activity.getString(R.string.exitalert), ShadowToast.getTextOfLatestToast());
        ExitTrap trap = new ExitTrap();
        // The second press calls System.exit, which this trap turns into a SecurityException so
        // the test JVM survives.
        System.setSecurityManager(trap);
        try {
            activity.onBackPressed();
        } catch (SecurityException expected) {
            // the exit the trap stopped
        } finally {
            // Removed in finally so later tests run without the trap even if the press throws
            // something else.
            System.setSecurityManager(null);
        }
        assertEquals(Integer.valueOf(0), trap.status);
    }

    /** Stops System.exit so the test JVM lives on, and keeps the status it was called with. */
    static class ExitTrap extends SecurityManager {
        /**
         * Stays null unless exit was attempted, so the last assertion also proves an exit
         * happened.
         */
        Integer status;

        @Override
        public void checkPermission(Permission permission) {
        }

        @Override
        public void checkExit(int status) {
            this.status = status;
            // Throwing stops the exit from going ahead; the test catches this.
            throw new SecurityException("exit " + status);
        }
    }
}
