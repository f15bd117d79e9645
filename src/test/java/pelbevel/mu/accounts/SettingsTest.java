/*
 * Checks the settings screen against the stub server: the About page URL, the feedback form's
 * validation and sending, logging out through its confirm dialog, and the language wheel. Feedback
 * is refused first for a bad email, then for empty content, and the sent text is read back from
 * the stub server by email. After logging out, a second tap on the same button only toasts the
 * logged-out state. The language test picks the second wheel item and expects the Chinese
 * preference, a restart of SetActivity and endpoints on the Chinese host, while the token still
 * answers for the same user.
 */
package pelbevel.mu.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pelbevel.mu.StubServerCalls.context;
import static pelbevel.mu.StubServerCalls.unique;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import pelbevel.mu.MainActivity;
import pelbevel.mu.R;
import pelbevel.mu.StubServerCalls;
import pelbevel.mu.ui.activity.AboutUsActivity;
import pelbevel.mu.ui.activity.FeedBackActivity;
import pelbevel.mu.ui.activity.SetActivity;
import pelbevel.mu.utils.ConstantUrl;
import pelbevel.mu.utils.SharedPreferenceUtil;
import pelbevel.mu.view.wheelview.widget.view.WheelView;
import stubserver.StubServer;

/** Settings (SetActivity) from the Me tab: About, Feedback, log out, and the language, which moves the service URL. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @BeforeClass
    public static void server() {
        StubServerCalls.start();
    }

    @Before
    public void newProcess() throws Exception {
        Ui.newProcess();
    }

    @After
    public void serverBack() {
        // Restarts the stub server after each test, because the language test moves ConstantUrl's
        // endpoints.
        StubServerCalls.start();
    }

    @Test
    public void aboutFeedbackAndLogOut() throws Exception {
        String email = Ui.signUp();
        MainActivity main = Ui.open(MainActivity.class, null);
        Ui.tap(main.getWindow().getDecorView(), R.id.activity_main_tab_personal);
        Ui.tap(main.getWindow().getDecorView(), R.id.fragment_persoanal_set);
        // Builds SetActivity from the intent the tab started, so it receives exactly those extras.
        SetActivity set = Ui.open(SetActivity.class, Ui.started(main, SetActivity.class));
        View screen = set.getWindow().getDecorView();

        Ui.tap(screen, R.id.activity_set_aboutus);
        Intent about = Ui.started(set, AboutUsActivity.class);
        // About hands its page over in the "url" extra.
        assertEquals("http://www.vendor.example/res/doc/introduction/en.html", about.getStringExtra("url"));

        Ui.tap(screen, R.id.activity_set_feedback);
        FeedBackActivity feedback = Ui.open(FeedBackActivity.class, Ui.started(set, FeedBackActivity.class));
        View form = feedback.getWindow().getDecorView();
        Ui.type(form, R.id.activity_feedback_email, "not-an-email");
        Ui.tap(form, R.id.activity_feedback_bt_advice);
        // The email format is checked first and empty content second; only then is the feedback
        // sent.
        Ui.toast(feedback.getString(R.string.erroremail));
        Ui.type(form, R.id.activity_feedback_email, email);
        Ui.tap(form, R.id.activity_feedback_bt_advice);
        Ui.toast(feedback.getString(R.string.emptyalert));
        // Made unique, so the text read back can only come from this run.
        String content = unique("The robot waves ");
        Ui.type(form, R.id.activity_feedback_content, content);
        Ui.tap(form, R.id.activity_feedback_bt_advice);
        Ui.toast(feedback.getString(R.string.feedback_success));
        assertTrue(feedback.isFinishing());
        // The stub server returns the feedback it recorded for this email.
        assertEquals(content, StubServer.feedback(email));

        Ui.tap(screen, R.id.activity_set_bt_loginout);
        // Confirms the log-out dialog; the idle then runs what the confirm posted to the main
        // looper.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", Ui.token());
        assertTrue(set.isFinishing());
        // Once logged out, the same button only toasts the logged-out state.
        Ui.tap(screen, R.id.activity_set_bt_loginout);
        Ui.toast(set.getString(R.string.loginoutstate));
    }

    /** The language row is hidden by the first commit (SetActivity:75); its handler still works. */
    @Test
    public void chineseMovesTheServiceUrlToTheChineseHost() throws Exception {
        String email = Ui.signUp();
        SetActivity set = Ui.open(SetActivity.class, null);
        Ui.tap(set.getWindow().getDecorView(), R.id.activity_set_language);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((WheelView) dialog.findViewById(R.id.wv_gender_view)).setCurrentItem(1);
        // Item 1 of the wheel, the second one, is expected to be Chinese; the sure button applies
        // it.
        Ui.tap(dialog.getWindow().getDecorView(), R.id.btn_gender_sure);

        assertEquals(set.getString(R.string.Chinese), SharedPreferenceUtil.getInstance(context()).getString("language", ""));
        // The language change restarts SetActivity.
        Ui.started(set, SetActivity.class);
        // ConstantUrl's endpoints must now start with the Chinese host.
        assertTrue(ConstantUrl.getInstance().GETUSERINFO.startsWith("http://api.cn.vendor.example/"));
        // The token from sign-up must still answer for the same user after the switch.
        assertEquals(email, Ui.me().getEmail());
    }
}
