/*
 * Drives AllRobotActivity with legacy graphics against the stub server, through its settings,
 * login, profile-edit and register dialog fragments, by tapping views and typing into fields. The
 * helpers find a dialog fragment by its tag and wait until its dialog shows, or until the tag is
 * gone from the fragment manager. Before each test the BluetoothLeService binder is registered so
 * the hub's bind call gets a service. Results are checked through toasts, texts in the dialogs,
 * the stored token and account data read back after each step. One test takes the server offline
 * and brings it back in a finally block.
 */
package pelbevel.mu.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static pelbevel.mu.StubServerCalls.context;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

import pelbevel.mu.R;
import pelbevel.mu.StubServerCalls;
import pelbevel.mu.service.BluetoothLeService;
import pelbevel.mu.ui.activity.AllRobotActivity;
import pelbevel.mu.utils.SharedPreferenceUtil;
import stubserver.StubServer;

/** The account dialogs of the robot hub: settings (SettingFragment, EditFragment), log in and register. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class HubTest {

    @BeforeClass
    public static void server() {
        // Besides starting the server, this resets ServiceUrl to the default host and cleans the
        // URLs, since other test classes point it at a loopback port.
        StubServerCalls.start();
    }

    @Before
    public void newProcess() throws Exception {
        Ui.newProcess();
        // The hub binds the app's BLE service, as on a device.
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric returns this binder to any bindService for that component. The service comes
        // from buildService().get(), which creates the instance without running its lifecycle
        // callbacks.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BluetoothLeService.class),
                Robolectric.buildService(BluetoothLeService.class).get().new LocalBinder());
    }

    /** The window of the dialog fragment with this tag, once it shows. */
    static View dialog(final AllRobotActivity hub, final String tag) throws Exception {
        // Waits until the fragment is added, has created its dialog and the dialog is showing.
        Ui.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                DialogFragment fragment = (DialogFragment) hub.getSupportFragmentManager().findFragmentByTag(tag);
                return fragment != null && fragment.getDialog() != null && fragment.getDialog().isShowing();
            }
        });
        // Moves the looper clock 600 ms on, running what was posted in that time. The tag is then
        // looked up again to return the dialog window's decor view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return ((DialogFragment) hub.getSupportFragmentManager().findFragmentByTag(tag)).getDialog().getWindow().getDecorView();
    }

    /**
     * Done once the fragment manager no longer holds the tag; it does not check the dialog window
     * itself.
     */
    static void untilGone(final AllRobotActivity hub, final String tag) throws Exception {
        Ui.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return hub.getSupportFragmentManager().findFragmentByTag(tag) == null;
            }
        });
    }

    /** Opens the settings from the hub's toolbar and returns its view. */
    static View settings(AllRobotActivity hub) {
        // The fragment is read right after the tap with no wait, so the tap must leave
        // SettingFragment added with its view created.
        Ui.tap(hub.getWindow().getDecorView(), R.id.activity_allrobot_toolbar_setting);
        return hub.getSupportFragmentManager().findFragmentByTag("SettingFragment").getView();
    }

    /** Logged out, the settings offer the login dialog. */
    static View loginDialog(AllRobotActivity hub) throws Exception {
        // The login entry is tapped, so this helper expects a logged-out state.
        Ui.tap(settings(hub), R.id.activity_personalinfo_tv_login);
        return dialog(hub, "loginFragment");
    }

    @Test
    public void logInThenEditTheProfileAndLogOutInTheSettings() throws Exception {
        String email = Ui.signUp();
        // Clears the token after sign-up so the hub starts logged out and the settings offer the
        // login dialog.
        SharedPreferenceUtil.getInstance(context()).putString("token", "");
        AllRobotActivity hub = Ui.open(AllRobotActivity.class, null);
        View login = loginDialog(hub);
        Ui.type(login, R.id.activity_log_et_username, email);
        Ui.type(login, R.id.activity_log_et_password, Ui.PASSWORD);
        Ui.tap(login, R.id.activity_log_button1_log);
        untilGone(hub, "loginFragment");
        assertEquals(email, Ui.me().getEmail());

        final View settings = settings(hub);
        // Waits until the profile name shows, so the later taps act on settings filled from the
        // server.
        Ui.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) settings.findViewById(R.id.activity_personalinfo_tv_name)).getText().length() > 0;
            }
        });
        Ui.tap(settings, R.id.activity_personalinfo_tv_mobile);
        View edit = dialog(hub, "EditDialogFragment");
        Ui.type(edit, R.id.dialog_name_et_input, "12345");
        // "12345" is rejected with the illegalphone toast; an empty input then gets emptyalert.
        // Cancel closes the dialog without saving, and the edit icon reopens a dialog under the
        // same tag for the name.
        Ui.tap(edit, R.id.dialog_name_tv_done);
        Ui.toast(hub.getString(R.string.illegalphone));
        // A unique name lets the later wait tell the new name from any earlier one on the server.
        final String name = StubServerCalls.unique("maker");
        Ui.type(edit, R.id.dialog_name_et_input, "");
        Ui.tap(edit, R.id.dialog_name_tv_done);
        Ui.toast(hub.getString(R.string.emptyalert));
        Ui.tap(edit, R.id.dialog_name_tv_cancel);
        untilGone(hub, "EditDialogFragment");
        Ui.tap(settings, R.id.activity_personalinfo_iv_edit);
        edit = dialog(hub, "EditDialogFragment");
        Ui.type(edit, R.id.dialog_name_et_input, name);
        Ui.tap(edit, R.id.dialog_name_tv_done);
        Ui.until(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return name.equals(Ui.me().getUserName());
            }
        });

        // The current head portrait link is kept; the wait below ends only when the server reports
        // a different link after the capture and crop results are answered.
        final String head = Ui.me().getHeadPortraitLink();
        // The camera permission is granted first so the popup's camera button goes on to the
        // capture intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Ui.tap(settings, R.id.activity_personalinfo_iv_profile);
        Ui.tap(ProfileTest.popup(), R.id.btn_upload_pic_popupwindows_camera);
        ProfileTest.answerWithPicture(hub, MediaStore.ACTION_IMAGE_CAPTURE, null);
        ProfileTest.answerWithPicture(hub, "com.android.camera.action.CROP", null);
        Ui.until(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return !head.equals(Ui.me().getHeadPortraitLink());
            }
        });

        Ui.tap(settings, R.id.activity_personalinfo_tv_logout);
        // The logout confirmation is found under the empty tag. Confirming it must clear the
        // stored token to "" and remove SettingFragment.
        Ui.tap(dialog(hub, ""), R.id.dialog_name_tv_done);
        assertEquals("", Ui.token());
        untilGone(hub, "SettingFragment");
    }

    /** From the login dialog's register link, as a user without an account. */
    static View registerDialog(AllRobotActivity hub) throws Exception {
        Ui.tap(loginDialog(hub), R.id.dialog_login_tv_register);
        return dialog(hub, "RegisterFragment");
    }

    @Test
    public void registerByEmailFromTheLoginDialog() throws Exception {
        AllRobotActivity hub = Ui.open(AllRobotActivity.class, null);
        View register = registerDialog(hub);
        // A malformed address fails locally and shows the erroremail text with a leading "*" in
        // the message view.
        Ui.type(register, R.id.activity_reg_et_emial, "not-an-email");
        Ui.tap(register, R.id.dialog_log_button1_log1);
        assertEquals("*" + hub.getString(R.string.erroremail),
                ((TextView) register.findViewById(R.id.activity_reg_mobile_tv_message1)).getText().toString());
        // The nanoTime suffix gives an address not used earlier in this JVM, so the registration
        // can succeed.
        String email = StubServerCalls.unique("hub") + "@test.example";
        Ui.type(register, R.id.activity_reg_et_emial, email);
        Ui.type(register, R.id.activity_reg_et_password, Ui.PASSWORD);
        Ui.type(register, R.id.activity_reg_et_confirmpassword, Ui.PASSWORD);
        Ui.tap(register, R.id.dialog_log_button1_log1);
        untilGone(hub, "RegisterFragment");
        assertEquals(email, Ui.me().getEmail());
    }

    /** With the server down, logging in and registering by email each close the progress dialog and say so. */
    @Test
    public void networkErrorClosesTheProgressOfLoginAndRegister() throws Exception {
        AllRobotActivity hub = Ui.open(AllRobotActivity.class, null);
        View login = loginDialog(hub);
        Ui.type(login, R.id.activity_log_et_username, "demo");
        Ui.type(login, R.id.activity_log_et_password, "demo1234");
        // Restored in the finally block so later tests find the server up even if an assertion
        // here fails.
        StubServer.setOffline(true);
        try {
            Ui.tap(login, R.id.activity_log_button1_log);
            Ui.toast(hub.getString(R.string.interneterror));
            // The last dialog shown is the progress dialog; after the error it must no longer be
            // showing.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            // The login dialog is still open after the failed login, so its register link can be
            // tapped.
            Ui.tap(login, R.id.dialog_login_tv_register);
            View register = dialog(hub, "RegisterFragment");
            Ui.type(register, R.id.activity_reg_et_emial, StubServerCalls.unique("hub") + "@test.example");
            Ui.type(register, R.id.activity_reg_et_password, Ui.PASSWORD);
            Ui.type(register, R.id.activity_reg_et_confirmpassword, Ui.PASSWORD);
            Ui.tap(register, R.id.dialog_log_button1_log1);
            Ui.toast(hub.getString(R.string.interneterror));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            StubServer.setOffline(false);
        }
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void registerByPhoneFromTheLoginDialog() throws Exception {
        AllRobotActivity hub = Ui.open(AllRobotActivity.class, null);
        View register = registerDialog(hub);
        // "136" plus the first 8 digits of nanoTime gives 11 digits; a nanoTime of 123456789012345
        // would give 13612345678.
        String phone = "136" + String.valueOf(System.nanoTime()).substring(0, 8);
        Ui.type(register, R.id.activity_reg_mobile_et_mobile, phone);
        Ui.tap(register, R.id.activity_reg_mobile_bt_verify);
        Ui.toast("验证码发送成功，耐心等待。");
        // The code is read from the stub server for this number, as if the SMS had arrived.
        Ui.type(register, R.id.activity_reg_mobile_et_yanzhengma, StubServer.smsCode(phone));
        Ui.type(register, R.id.activity_reg_mobile_et_password, Ui.PASSWORD);
        Ui.type(register, R.id.activity_reg_mobile_et_confirmpassword, Ui.PASSWORD);
        // The phone form is sent with a different button from the email form's.
        Ui.tap(register, R.id.dialog_log_button1_log);
        untilGone(hub, "RegisterFragment");
        assertEquals(phone, Ui.me().getPhone());
    }
}
