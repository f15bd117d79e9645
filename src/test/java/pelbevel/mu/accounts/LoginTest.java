/*
 * Drives the login screen through Robolectric against the stub server. A good login must store the
 * token and move on to the robot-connection screen. Blank fields and a wrong password must each
 * give their toast and store no token. A reply that is not a login reply must give the
 * network-error toast. Each test starts from Ui.newProcess, so no cached profile or toast carries
 * over from an earlier test, and the stub server is started once for the whole class.
 */
package pelbevel.mu.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import pelbevel.mu.R;
import pelbevel.mu.StubServerCalls;
import pelbevel.mu.ui.activity.LoginActivity;
import pelbevel.mu.ui.activity.LoginAndRegActivity;
import pelbevel.mu.ui.activity.RobotConnectBleActivity;
import stubserver.StubServer;

/** Log in (LoginActivity) from the log-in-or-register chooser. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @BeforeClass
    public static void server() {
        // Starts the stub server once, before any activity of this class is built.
        StubServerCalls.start();
    }

    @Before
    public void newProcess() throws Exception {
        // Clears static singletons that outlive Robolectric's per-test application, so an earlier
        // test's preferences or cached profile cannot leak in.
        Ui.newProcess();
    }

    @Test
    public void logInKeepsTheTokenAndOpensTheRobotScreen() throws Exception {
        LoginAndRegActivity chooser = Ui.open(LoginAndRegActivity.class, null);
        Ui.tap(chooser.getWindow().getDecorView(), R.id.activity_loginandreg_bt_login);
        // Ui.follow builds the intent the tap started, as the system would, and fails if the
        // chooser started anything but LoginActivity.
        LoginActivity login = Ui.follow(chooser, LoginActivity.class);
        View screen = login.getWindow().getDecorView();
        Ui.type(screen, R.id.activity_log_et_username, "demo");
        Ui.type(screen, R.id.activity_log_et_password, "demo1234");
        Ui.tap(screen, R.id.activity_log_button1_log);

        // Ui.started(login) only peeks at the next started intent, waiting through the login reply
        // until one appears.
        Intent next = Ui.started(login);
        assertEquals(RobotConnectBleActivity.class.getName(), next.getComponent().getClassName());
        // Both the login screen and the chooser that opened it must be finishing once the robot
        // screen starts.
        assertTrue(login.isFinishing() && chooser.isFinishing());
        // Ui.me asks the server with the stored token, so this also proves the saved token belongs
        // to the demo user.
        assertEquals("demo", Ui.me().getUserName());
    }

    @Test
    public void emptyFieldsAndAWrongPasswordAreRefused() throws Exception {
        LoginActivity login = Ui.open(LoginActivity.class, null);
        View screen = login.getWindow().getDecorView();
        // Each tap checks one rule in turn: blank username first, then blank password, then the
        // server's rejection of a wrong password.
        Ui.tap(screen, R.id.activity_log_button1_log);
        Ui.toast(login.getString(R.string.emptyusername));
        Ui.type(screen, R.id.activity_log_et_username, "demo");
        Ui.tap(screen, R.id.activity_log_button1_log);
        Ui.toast(login.getString(R.string.emptypassword));

        Ui.type(screen, R.id.activity_log_et_password, "not-the-password");
        Ui.tap(screen, R.id.activity_log_button1_log);
        Ui.toast(login.getString(R.string.usernamepasswordnotequals));
        // Ui.token returns its empty default when no token was stored.
        assertEquals("", Ui.token());
    }

    @Test
    public void aPageThatIsNoLoginReplySaysTheNetworkFailedAndClosesTheDialog() throws Exception {
        LoginActivity login = Ui.open(LoginActivity.class, null);
        View screen = login.getWindow().getDecorView();
        Ui.type(screen, R.id.activity_log_et_username, "demo");
        Ui.type(screen, R.id.activity_log_et_password, "demo1234");
        // Makes the stub server answer with a page that is not a login reply; the finally turns
        // this off so later tests get normal replies even if the toast never comes.
        StubServer.setProxyPage(true);
        try {
            Ui.tap(screen, R.id.activity_log_button1_log);
            Ui.toast(login.getString(R.string.interneterror));
        } finally {
            StubServer.setProxyPage(false);
        }
        // The latest dialog, the one shown while the request ran, must be closed again after the
        // failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", Ui.token());
    }
}
