/*
 * Walks sign-up from the chooser through the birthday screen to email registration or, under the
 * zh-rCN locale, phone registration, against the stub server. The birthday helper types a date,
 * opens the date dialog and confirms it before tapping Next; an age of 12 is refused. Each form is
 * then tried with one bad field at a time, each giving its own toast or message line. Valid input
 * must finish sign-up: RobotConnectBleActivity starts, both screens finish and the server holds
 * the birthday.
 */
package pelbevel.mu.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pelbevel.mu.StubServerCalls.unique;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import pelbevel.mu.R;
import pelbevel.mu.StubServerCalls;
import pelbevel.mu.ui.activity.BirthdayActivity;
import pelbevel.mu.ui.activity.LoginAndRegActivity;
import pelbevel.mu.ui.activity.MobileRegisterActivity;
import pelbevel.mu.ui.activity.RegisterActivity;
import pelbevel.mu.ui.activity.RobotConnectBleActivity;
import pelbevel.mu.utils.StringUtils;
import stubserver.StubServer;

/** Sign-up: birthday (13 or older), then email (RegisterActivity) or, in Chinese, phone (MobileRegisterActivity). */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @BeforeClass
    public static void server() {
        StubServerCalls.start();
    }

    @Before
    public void newProcess() throws Exception {
        Ui.newProcess();
    }

    /** From the chooser's Register: picks the birthday in ChangeBirthDialog and taps Next. */
    static BirthdayActivity birthday(String date) {
        LoginAndRegActivity chooser = Ui.open(LoginAndRegActivity.class, null);
        Ui.tap(chooser.getWindow().getDecorView(), R.id.activity_loginandreg_bt_register);
        BirthdayActivity birthday = Ui.follow(chooser, BirthdayActivity.class);
        View screen = birthday.getWindow().getDecorView();
        // The date is typed into the birthday field before the dialog opens, and the dialog is
        // then only confirmed.
        Ui.type(screen, R.id.activity_birthday_et_password, date);
        Ui.tap(screen, R.id.activity_birth_layout);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The confirm button is found by its sure text among all the dialog's views, not by an id.
        for (View view : Ui.views(dialog.getWindow().getDecorView())) {
            if (view instanceof TextView && ((TextView) view).getText().toString().equals(birthday.getString(R.string.sure))) {
                view.performClick();
            }
        }
        // Next is tapped after the dialog closes; a refused age stays on this screen, which the
        // caller checks.
        Ui.tap(screen, R.id.activity_birthday_button_next);
        return birthday;
    }

    static void assertSignedUpAndSentToTheRobots(Activity register, Activity birthday) throws Exception {
        Intent next = Ui.started(register);
        assertEquals(RobotConnectBleActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(register.isFinishing() && birthday.isFinishing());
        // Both sign-up tests enter 1990-5-17, so the server's stored birthday, once formatted,
        // must read 1990-05-17.
        assertEquals("1990-05-17", StringUtils.toDateTime(Ui.me().getBirthday()));
    }

    @Test
    public void underThirteenIsRefused() throws Exception {
        // The current year minus 12, on 1 January, makes the user 12 years old, one year short of
        // 13.
        BirthdayActivity birthday = birthday((java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 12) + "-1-1");
        Ui.toast(birthday.getString(R.string.errage));
        // The refusal must also stay in the message line, not only in the short-lived toast.
        assertEquals(birthday.getString(R.string.errage),
                ((TextView) birthday.findViewById(R.id.activity_birthday_tv_message)).getText().toString());
    }

    @Test
    public void byEmail() throws Exception {
        BirthdayActivity birthday = birthday("1990-5-17");
        RegisterActivity register = Ui.follow(birthday, RegisterActivity.class);
        View screen = register.getWindow().getDecorView();
        TextView message = (TextView) register.findViewById(R.id.activity_reg_tv_message);
        // A blank email is reported by toast; the later errors go to the message line with a
        // leading asterisk.
        Ui.tap(screen, R.id.activity_reg_button_next);
        Ui.toast(register.getString(R.string.emptyemail));
        Ui.type(screen, R.id.activity_reg_et_emial, "not-an-email");
        Ui.tap(screen, R.id.activity_reg_button_next);
        assertEquals("*" + register.getString(R.string.erroremail), message.getText().toString());
        String email = unique("mail") + "@test.example";
        Ui.type(screen, R.id.activity_reg_et_emial, email);
        // A letters-only password is flagged as soon as it is typed, with no tap.
        Ui.type(screen, R.id.activity_reg_et_password, "lettersonly");
        assertEquals("*" + register.getString(R.string.errorpassword1), message.getText().toString());
        Ui.type(screen, R.id.activity_reg_et_password, Ui.PASSWORD);
        // secret98 differs from PASSWORD, secret99, by one character, so only the mismatch rule
        // fails.
        Ui.type(screen, R.id.activity_reg_et_confirmpassword, "secret98");
        Ui.tap(screen, R.id.activity_reg_button_next);
        assertEquals("*" + register.getString(R.string.notequalpassword), message.getText().toString());

        Ui.type(screen, R.id.activity_reg_et_confirmpassword, Ui.PASSWORD);
        Ui.tap(screen, R.id.activity_reg_button_next);
        assertSignedUpAndSentToTheRobots(register, birthday);
        // The new account must carry the email that was typed.
        assertEquals(email, Ui.me().getEmail());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void byPhoneWithTheSmsCode() throws Exception {
        BirthdayActivity birthday = birthday("1990-5-17");
        MobileRegisterActivity register = Ui.follow(birthday, MobileRegisterActivity.class);
        View screen = register.getWindow().getDecorView();
        Ui.type(screen, R.id.activity_reg_mobile_et_mobile, "12345");
        Ui.tap(screen, R.id.activity_reg_mobile_bt_verify);
        // A five-digit number is refused locally, before any code is sent.
        Ui.toast(register.getString(R.string.illegalphone));

        // Gives an 11-digit number: 139 followed by the first 8 digits of nanoTime.
        String phone = "139" + String.valueOf(System.nanoTime()).substring(0, 8);
        Ui.type(screen, R.id.activity_reg_mobile_et_mobile, phone);
        Ui.tap(screen, R.id.activity_reg_mobile_bt_verify);
        // The success toast text is compared literally, as the app shows it.
        Ui.toast("验证码发送成功，耐心等待。");
        // The verify button becomes activated once the code has been sent.
        assertTrue(register.findViewById(R.id.activity_reg_mobile_bt_verify).isActivated());
        // Reads the code the stub server issued for this phone number.
        String code = StubServer.smsCode(phone);
        Ui.type(screen, R.id.activity_reg_mobile_et_password, Ui.PASSWORD);
        Ui.type(screen, R.id.activity_reg_mobile_et_confirmpassword, Ui.PASSWORD);
        // A 2-digit code fails the app's own check; the 6-digit wrong code below passes that check
        // but is refused by the server.
        Ui.type(screen, R.id.activity_reg_mobile_et_yanzhengma, "12");
        Ui.tap(screen, R.id.activity_reg_mobile_button_next);
        Ui.toast(register.getString(R.string.illegalverifycode));
        // Picks 654321 if the real code is 123456 and 123456 otherwise, so the code entered is
        // always wrong.
        Ui.type(screen, R.id.activity_reg_mobile_et_yanzhengma, code.equals("123456") ? "654321" : "123456");
        Ui.tap(screen, R.id.activity_reg_mobile_button_next);
        Ui.toast(register.getString(R.string.loginfaile));

        Ui.type(screen, R.id.activity_reg_mobile_et_yanzhengma, code);
        Ui.tap(screen, R.id.activity_reg_mobile_button_next);
        assertSignedUpAndSentToTheRobots(register, birthday);
        assertEquals(phone, Ui.me().getPhone());
    }
}
