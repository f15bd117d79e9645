/*
 * Registers an account against the stub server that StubServerCalls.start() brings up once for the
 * class, then logs in with it and fetches its profile. The profile request gives its answer only
 * through a PersonalModelEvent posted on the EventBus, so the test subscribes itself, polls with
 * await until onEvent has stored the event, and then checks the event, the saved preferences and
 * the row written to the xUtils database. A second test sends a wrong password and reads the same
 * reply body both as a login and as an error.
 */
package pelbevel.mu.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static pelbevel.mu.StubServerCalls.await;
import static pelbevel.mu.StubServerCalls.context;
import static pelbevel.mu.StubServerCalls.logIn;
import static pelbevel.mu.StubServerCalls.send;
import static pelbevel.mu.StubServerCalls.unique;

import android.support.v7.app.AppCompatActivity;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.xutils.x;

import java.util.concurrent.Callable;

import pelbevel.mu.MyApplication;
import pelbevel.mu.NetRequest.LoginRequest;
import pelbevel.mu.NetRequest.RegisterByEmailRequest;
import pelbevel.mu.StubServerCalls;
import pelbevel.mu.event.PersonalModelEvent;
import pelbevel.mu.model.DBPersonalInfoModel;
import pelbevel.mu.model.LoginErrorInfo;
import pelbevel.mu.model.LoginInfo;
import pelbevel.mu.netmodel.GetUserInfoModel;
import pelbevel.mu.utils.SharedPreferenceUtil;

@RunWith(RobolectricTestRunner.class)
public class AccountsServerTest {
    /**
     * Stays null until the EventBus delivers the profile event; await polls it, and JUnit's new
     * instance per test means it starts null in each test.
     */
    private PersonalModelEvent event;

    @BeforeClass
    public static void startServer() {
        StubServerCalls.start();
    }

    @Subscribe
    public void onEvent(PersonalModelEvent event) {
        this.event = event;
    }

    @Test
    public void registeredUserLogsInAndTheProfileIsFilled() throws Exception {
        String email = unique("reg") + "@test.example";
        RegisterByEmailRequest register = new RegisterByEmailRequest(context());
        register.setKeyandValue("birthday", "1990-01-01");
        register.setKeyandValue("confirmPassword", "secret99");
        register.setKeyandValue("email", email);
        register.setKeyandValue("locale", "en_us");
        register.setKeyandValue("password", "secret99");
        register.setKeyandValue("platforum", "2");
        register.setKeyandValue("sid", "app_mubot");
        // The registration reply has the same shape as a login reply, so a non-empty token shows
        // the account was created.
        LoginInfo registered = new Gson().fromJson(send(register), LoginInfo.class);
        assertFalse(registered.data.token.isEmpty());

        LoginInfo login = logIn(email, "secret99");
        // The token from the login reply must match the one kept under "token" in the shared
        // preferences, the place later requests are read from.
        assertEquals(login.data.token, SharedPreferenceUtil.getInstance(context()).getString("token", ""));

        // GetUserInfoModel needs an activity; its application also supplies the DaoConfig for the
        // database lookup further down.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).create().get();
        // Registering before the model is built means an event posted quickly is not lost.
        EventBus.getDefault().register(this);
        try {
            new GetUserInfoModel(activity);
            await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return event != null;
                }
            });
        } finally {
            // Unregistering in finally keeps a failed await from leaving this test object
            // subscribed to later events.
            EventBus.getDefault().unregister(this);
        }
        assertEquals(email, event.getMessgae().email);
        assertEquals(email, SharedPreferenceUtil.getInstance(context()).getString("username", ""));
        // The profile row is looked up by its username column, which the fetch fills with the
        // email, and the birthday must be the one sent at registration.
        DBPersonalInfoModel row = x.getDb(((MyApplication) activity.getApplication()).getDaoConfig())
                .selector(DBPersonalInfoModel.class).where("username", "=", email).findFirst();
        assertEquals(email, row.email);
        assertEquals("1990-01-01", row.birthday);
    }

    @Test
    public void wrongPasswordGivesCode1020() throws Exception {
        // Reply serves as the request's callback and body() gives the reply text once it has come
        // back.
        StubServerCalls.Reply reply = new StubServerCalls.Reply();
        LoginRequest request = new LoginRequest(context());
        request.setPassword("not-the-password");
        request.setUserName("demo");
        request.send(reply);
        String body = reply.body();
        // A refused login parses as LoginInfo with no data, while the same text parsed as
        // LoginErrorInfo carries the code "1020".
        assertNull(new Gson().fromJson(body, LoginInfo.class).data);
        assertEquals("1020", new Gson().fromJson(body, LoginErrorInfo.class).code);
    }
}
