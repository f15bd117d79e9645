package pelbevel.mu.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static pelbevel.mu.StubServerCalls.context;
import static pelbevel.mu.StubServerCalls.logIn;
import static pelbevel.mu.StubServerCalls.send;

import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import pelbevel.mu.MainActivity;
import pelbevel.mu.NetRequest.RefreshTokenRequest;
import pelbevel.mu.R;
import pelbevel.mu.StubServerCalls;
import pelbevel.mu.model.LoginErrorInfo;
import pelbevel.mu.model.PersonalInfoModel;
import pelbevel.mu.ui.activity.LoginAndRegActivity;
import pelbevel.mu.utils.ConstantUrl;
import pelbevel.mu.utils.SharedPreferenceUtil;

/** The launcher renews the login (RefreshTokenRequest) and fills the Me tab from the user info or its cache. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void server() {
        StubServerCalls.start();
    }

    @Before
    public void loggedOut() {
        Ui.loggedOut();
    }

    @After
    public void serverBack() {
        StubServerCalls.start();
    }

    static TextView meTabName(MainActivity main) {
        Ui.tap(main.getWindow().getDecorView(), R.id.activity_main_tab_personal);
        return (TextView) main.findViewById(R.id.fragment_persoanal_tv_nickname);
    }

    static void untilShown(final TextView view, final String text) throws Exception {
        Ui.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.getText().toString().equals(text);
            }
        });
    }

    @Test
    public void theLoginIsRenewedAtStartAndTheMeTabShowsTheUser() throws Exception {
        logIn("demo", "demo1234");
        final String token = Ui.token();
        String refreshToken = SharedPreferenceUtil.getInstance(context()).getString("retoken", "");
        MainActivity main = Ui.open(MainActivity.class, null);
        untilShown(meTabName(main), "demo");
        assertNotEquals(token, Ui.token());
        assertEquals("demo", Ui.me().getUserName());

        RefreshTokenRequest again = new RefreshTokenRequest(context());
        again.setKeyandValue("refreshToken", refreshToken);
        assertEquals("530", new Gson().fromJson(send(again), LoginErrorInfo.class).code);
    }

    @Test
    public void anExpiredLoginAsksToLogInAgain() throws Exception {
        SharedPreferenceUtil.getInstance(context()).putString("token", "expired");
        SharedPreferenceUtil.getInstance(context()).putString("retoken", "expired");
        MainActivity main = Ui.open(MainActivity.class, null);
        Ui.started(main, LoginAndRegActivity.class);
        assertEquals("", Ui.token());
    }

    @Test
    public void withoutTheServerTheMeTabShowsTheCachedProfile() throws Exception {
        String email = Ui.signUp();
        untilShown(meTabName(Ui.open(MainActivity.class, null)), email);
        PersonalInfoModel.getInstance().clean();

        ConstantUrl.ServiceUrl = "http://127.0.0.1:1";
        ConstantUrl.getInstance().clean();
        MainActivity main = Ui.open(MainActivity.class, null);
        untilShown(meTabName(main), email);
    }
}
