/*
 * Each test starts an HTTP server on the loopback address, points ConstantUrl.ServiceUrl at its
 * port and stores a token. It then sends one of the app's request classes through BaseRequest.send
 * and polls until a success or an error arrives. The server handler records the method, the raw
 * path and query, the Content-Type and TOKEN headers and the body into fields, and the assertions
 * read them afterwards. Every reply has the same JSON body, with status 404 for a path ending in
 * /missing and 200 otherwise.
 */
package pelbevel.mu.NetRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.jude.http.RequestListener;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import pelbevel.mu.utils.ConstantUrl;
import pelbevel.mu.utils.SharedPreferenceUtil;

/** Request classes of the app sent through BaseRequest to an HTTP endpoint on the loopback. */
@RunWith(RobolectricTestRunner.class)
public class BaseRequestTest {
    /**
     * Written by the server handler for the last request it received and read by the tests after
     * sendAndWait returns.
     */
    private HttpServer server;
    private String method, uri, contentType, token, body;
    private String reply;
    private String error;
    private Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Port 0 lets the system pick a free port; a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                method = exchange.getRequestMethod();
                // Raw path and raw query keep the percent-encoding as sent, so the tests can see
                // how values were escaped. A request with no query gives "path?null".
                uri = exchange.getRequestURI().getRawPath() + "?" + exchange.getRequestURI().getRawQuery();
                contentType = exchange.getRequestHeaders().getFirst("Content-Type");
                token = exchange.getRequestHeaders().getFirst("TOKEN");
                InputStream in = exchange.getRequestBody();
                ByteArrayOutputStream all = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                // Copies the body in 4 KB chunks until read returns no more bytes.
                for (int n; (n = in.read(buf)) > 0; ) all.write(buf, 0, n);
                body = all.toString("UTF-8");
                byte[] out = "{\"code\":\"0\"}".getBytes(StandardCharsets.UTF_8);
                // The status depends on the decoded path, but the body is the same. Sending
                // {"code":"0"} with a 404 lets httpErrorGoesToOnError show that the status alone
                // sends the request down the error path.
                exchange.sendResponseHeaders(exchange.getRequestURI().getPath().endsWith("/missing") ? 404 : 200, out.length);
                OutputStream os = exchange.getResponseBody();
                os.write(out);
                os.close();
            }
        });
        server.start();
        // The base URL takes the port the server was given, so requests built after this point
        // reach this server.
        ConstantUrl.ServiceUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        ConstantUrl.getInstance().clean();
        // Stored under the key "token"; every test that checks headers expects this value in the
        // TOKEN header.
        SharedPreferenceUtil.getInstance(context).putString("token", "tok-1");
    }

    @After
    public void tearDown() {
        // A delay of 0 closes the server at once, without waiting for exchanges still open.
        server.stop(0);
    }

    /**
     * Both results are cleared first, then the looper is polled up to 500 times at 10 ms, about 5
     * s. The loop ends as soon as either callback has run. On timeout both stay null, and the
     * assertions that follow fail.
     */
    private void sendAndWait(BaseRequest request) throws InterruptedException {
        reply = null;
        error = null;
        request.send(new RequestListener() {
            @Override
            public void onRequest() {
            }

            @Override
            public void onSuccess(String response) {
                reply = response;
            }

            @Override
            public void onError(String errorMsg) {
                error = errorMsg;
            }
        });
        for (int i = 0; i < 500 && reply == null && error == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void getSendsQueryAndToken() throws Exception {
        GetUserInfoRequest request = new GetUserInfoRequest(context);
        // false makes the request a GET, so its parameters travel in the query string.
        request.setmPost(false);
        request.setKeyandValue("note", "a b+c");
        sendAndWait(request);
        assertEquals("{\"code\":\"0\"}", reply);
        assertEquals("GET", method);
        // The query must begin with appKey right after the GETUSERINFO path, so appKey comes first
        // among the parameters.
        assertTrue(uri, uri.startsWith(new java.net.URL(ConstantUrl.getInstance().GETUSERINFO).getPath() + "?appKey="));
        // Either encoding of the space is accepted, but the plus sign must arrive as %2B. For "a
        // b+c" that gives "a%20b%2Bc" or "a+b%2Bc".
        assertTrue(uri, uri.contains("note=a%20b%2Bc") || uri.contains("note=a+b%2Bc"));
        assertTrue(uri, uri.contains("&sign="));
        assertEquals("tok-1", token);
    }

    @Test
    public void postSendsFormWithSign() throws Exception {
        UpdateUserInfoRequest request = new UpdateUserInfoRequest(context);
        request.setKeyandValue("phone", "13800000000");
        sendAndWait(request);
        assertEquals("POST", method);
        assertTrue(contentType, contentType.startsWith("application/x-www-form-urlencoded"));
        // Fixes the order of the form fields: appKey first, then the parameter that was set, with
        // sign after them.
        assertTrue(body, body.startsWith("appKey=YOUR_APP_KEY&phone=13800000000&sign="));
        assertEquals("tok-1", token);
    }

    @Test
    public void postWithFileIsMultipart() throws Exception {
        // A temporary file with known content; passing a File as a value is what makes
        // ShareRequest send multipart.
        File image = File.createTempFile("shot", ".jpg");
        FileOutputStream out = new FileOutputStream(image);
        out.write("JPEGDATA".getBytes(StandardCharsets.UTF_8));
        out.close();
        ShareRequest request = new ShareRequest(context);
        request.setKeyandValue("name", "my program");
        request.setKeyandValue("image", image);
        sendAndWait(request);
        assertEquals("POST", method);
        assertTrue(contentType, contentType.startsWith("multipart/form-data; boundary="));
        // Each part is checked by its name in the Content-Disposition and by its content, with no
        // check on the boundary text.
        assertTrue(body, body.contains("name=\"name\"") && body.contains("my program"));
        assertTrue(body, body.contains("name=\"image\"") && body.contains("JPEGDATA"));
    }

    @Test
    public void httpErrorGoesToOnError() throws Exception {
        GetUserInfoRequest request = new GetUserInfoRequest(context);
        // The request keeps its class but is aimed at a path ending in /missing. The 404 must
        // reach onError and leave reply null.
        request.url = ConstantUrl.ServiceUrl + "/missing";
        request.setmPost(false);
        sendAndWait(request);
        assertEquals(null, reply);
        assertTrue(error != null);
    }
}
