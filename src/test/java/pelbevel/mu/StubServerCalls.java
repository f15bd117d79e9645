package pelbevel.mu;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.Gson;
import com.jude.http.RequestListener;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

import pelbevel.mu.NetRequest.BaseRequest;
import pelbevel.mu.NetRequest.LoginRequest;
import pelbevel.mu.listener.OnSuceessListener;
import pelbevel.mu.model.LoginInfo;
import pelbevel.mu.utils.ConstantUrl;
import pelbevel.mu.utils.SharedPreferenceUtil;
import stubserver.StubServer;

/** Shared steps of the tests that send the app's requests to the stub cloud server. */
public final class StubServerCalls {
    private StubServerCalls() {
    }

    /** For @BeforeClass: the server runs, and the app's URLs use the default host (other tests change it). */
    public static void start() {
        StubServer.startOnce();
        ConstantUrl.ServiceUrl = "http://api.vendor.example";
        ConstantUrl.getInstance().clean();
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** A name no earlier call in this JVM has used. */
    public static String unique(String prefix) {
        return prefix + System.nanoTime();
    }

    /**
     * Runs the main looper until the condition holds (replies arrive there), for at most 10 s. The app's clock
     * moves with real time: a view waiting for its next frame holds back the replies queued behind it.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue("no reply in time", condition.call());
    }

    /** Sends the request and returns the body of its 2xx reply. */
    public static String send(BaseRequest request) throws Exception {
        Reply reply = new Reply();
        request.send(reply);
        return reply.body();
    }

    /** Logs in as LoginActivity does and stores the tokens as it does; returns the reply. */
    public static LoginInfo logIn(String userName, String password) throws Exception {
        Reply reply = new Reply();
        LoginRequest request = new LoginRequest(context());
        request.setPassword(password);
        request.setUserName(userName);
        request.send(reply);
        LoginInfo info = new Gson().fromJson(reply.body(), LoginInfo.class);
        SharedPreferenceUtil.getInstance(context()).putString("token", info.data.token);
        SharedPreferenceUtil.getInstance(context()).putString("retoken", info.data.refreshToken);
        return info;
    }

    public static File file(String suffix, byte[] bytes) throws IOException {
        File file = File.createTempFile("upload", suffix);
        FileOutputStream out = new FileOutputStream(file);
        out.write(bytes);
        out.close();
        return file;
    }

    /** Listener for a request, or for a netmodel Mode's success callback. */
    public static class Reply implements RequestListener, OnSuceessListener {
        private String body;
        private String error;

        @Override
        public void onRequest() {
        }

        @Override
        public void onSuccess(String response) {
            body = response;
        }

        @Override
        public void onError(String errorMsg) {
            error = errorMsg;
        }

        public String body() throws Exception {
            await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return body != null || error != null;
                }
            });
            assertNull(error);
            assertNotNull(body);
            return body;
        }
    }
}
