package pelbevel.mu.accounts;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pelbevel.mu.StubServerCalls.context;
import static pelbevel.mu.StubServerCalls.logIn;
import static pelbevel.mu.StubServerCalls.send;
import static pelbevel.mu.StubServerCalls.unique;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import pelbevel.mu.NetRequest.GetUserInfoRequest;
import pelbevel.mu.NetRequest.RegisterByEmailRequest;
import pelbevel.mu.model.PersonalInfoModel;
import pelbevel.mu.model.UserInfoModel;
import pelbevel.mu.utils.SharedPreferenceUtil;

/** What the account tests do as a user: type, tap, wait for the server, read the screen. */
final class Ui {
    static final String PASSWORD = "secret99";

    private Ui() {
    }

    /**
     * For @Before: a new process, logged out. Drops what an earlier test of this sandbox left in
     * static fields: the preferences of an earlier application, the cached profile, FileProvider's
     * roots in an earlier test's directories.
     */
    static void newProcess() throws Exception {
        Field preferences = SharedPreferenceUtil.class.getDeclaredField("instance");
        preferences.setAccessible(true);
        preferences.set(null, null);
        PersonalInfoModel.getInstance().clean();
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        ShadowToast.reset();
    }

    /** A new user, registered by email and logged in as LoginActivity does; returns the email. */
    static String signUp() throws Exception {
        String email = unique("user") + "@test.example";
        RegisterByEmailRequest register = new RegisterByEmailRequest(context());
        register.setKeyandValue("birthday", "1990-01-01");
        register.setKeyandValue("email", email);
        register.setKeyandValue("password", PASSWORD);
        send(register);
        logIn(email, PASSWORD);
        return email;
    }

    /** What the server says about the user whose token the app holds. */
    static UserInfoModel.DataBean me() throws Exception {
        GetUserInfoRequest request = new GetUserInfoRequest(context());
        request.setmPost(false);
        return new Gson().fromJson(send(request), UserInfoModel.class).getData();
    }

    static String token() {
        return SharedPreferenceUtil.getInstance(context()).getString("token", "");
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the screen that the activity started last, as the system would. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("started " + intent, intent != null && type.getName().equals(intent.getComponent().getClassName()));
        return open(type, intent);
    }

    static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    static void tap(View root, int id) {
        assertTrue(root.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (replies and delayed steps) until the condition holds, for at most 10 s. */
    static void until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue("not reached in time; last toast: " + ShadowToast.getTextOfLatestToast(), condition.call());
    }

    /** Waits until a toast with this text shows (and clears the older ones). */
    static void toast(final String text) throws Exception {
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
        ShadowToast.reset();
    }

    /** Waits until the activity starts one of this type (passing over others), and returns its intent. */
    static Intent started(final Activity from, final Class<?> type) throws Exception {
        final Intent[] intent = new Intent[1];
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Intent next = shadowOf(from).getNextStartedActivity(); next != null && intent[0] == null;
                        next = shadowOf(from).getNextStartedActivity()) {
                    intent[0] = type.getName().equals(next.getComponent().getClassName()) ? next : null;
                }
                return intent[0] != null;
            }
        });
        return intent[0];
    }

    /** Waits until the activity starts another one, and returns its intent. */
    static Intent started(final Activity from) throws Exception {
        final Intent[] intent = new Intent[1];
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                intent[0] = shadowOf(from).peekNextStartedActivity();
                return intent[0] != null;
            }
        });
        return intent[0];
    }

    static List<String> texts(View root) {
        List<String> out = new ArrayList<String>();
        for (View view : views(root)) {
            if (view instanceof TextView) {
                out.add(((TextView) view).getText().toString());
            }
        }
        return out;
    }

    /** The view and all views under it. */
    static List<View> views(View view) {
        List<View> out = new ArrayList<View>();
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(views(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
