// Stand-in for com.jude.http (RequestVolley): a small replacement written for this project, not the
// library's code. Sends GET/POST requests over HttpURLConnection on a small thread pool (10 s connect
// and read timeouts, no retry) with the global headers given to setHeader; reports onRequest() in the
// calling thread, then onSuccess(body) for a 2xx status or onError(message) on the main looper.
package com.jude.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestManager {

    private static final int TIMEOUT_MS = 10000;
    private static final String CHARSET = "UTF-8";

    private static RequestManager sInstance;

    private final ExecutorService mExecutor = Executors.newFixedThreadPool(4);
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private volatile Map<String, String> mHeaders = new HashMap<String, String>();
    private Context mContext;

    public static synchronized RequestManager getInstance() {
        if (sInstance == null) {
            sInstance = new RequestManager();
        }
        return sInstance;
    }

    public void init(Context context) {
        if (mContext == null) {
            // This stub only keeps the application context, and no code here reads it, so requests
            // go out even if init was never called. The library builds its Volley request queue
            // from this context.
            mContext = context.getApplicationContext();
        }
    }

    /**
     * Replaces the headers sent with every later request.
     */
    public void setHeader(HashMap<String, String> header) {
        mHeaders = new HashMap<String, String>(header);
    }

    public void get(final String url, final RequestListener listener) {
        listener.onRequest();
        final Map<String, String> headers = mHeaders;
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    // Volley sends the URL as given. This stub encodes each query key and value
                    // again, so an already encoded query is encoded twice: "a=%20" goes out as
                    // "a=%2520".
                    connection = open(encodeQuery(url), "GET", headers);
                    deliver(connection, listener);
                } catch (Exception e) {
                    postError(listener, e);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }

    public void post(final String url, final Object data, final RequestListener listener) {
        listener.onRequest();
        final Map<String, String> headers = mHeaders;
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = open(url, "POST", headers);
                    connection.setDoOutput(true);
                    RequestMap map = (RequestMap) data;
                    if (map.hasFile()) {
                        writeMultipart(connection, map);
                    } else {
                        writeForm(connection, map);
                    }
                    deliver(connection, listener);
                } catch (Exception e) {
                    postError(listener, e);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }

    /**
     * URL-encodes each key and value of the query as given (nothing is decoded first), so callers
     * may pass raw spaces, '+', line breaks or CJK text.
     */
    static String encodeQuery(String url) throws IOException {
        int q = url.indexOf('?');
        if (q < 0) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url.substring(0, q + 1));
        String[] parts = url.substring(q + 1).split("&", -1);
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                sb.append('&');
            }
            String part = parts[i];
            int eq = part.indexOf('=');
            if (eq < 0) {
                sb.append(URLEncoder.encode(part, CHARSET));
            } else {
                sb.append(URLEncoder.encode(part.substring(0, eq), CHARSET))
                        .append('=')
                        .append(URLEncoder.encode(part.substring(eq + 1), CHARSET));
            }
        }
        return sb.toString();
    }

    private static HttpURLConnection open(String url, String method, Map<String, String> headers)
            throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        // Nothing is cached in this stub, whereas Volley, under the library, can answer a GET from
        // its disk cache.
        connection.setUseCaches(false);
        // One connection per request: no idle kept-alive connection is reused after its server dropped it.
        connection.setRequestProperty("Connection", "close");
        for (Map.Entry<String, String> header : headers.entrySet()) {
            if (header.getKey() != null && header.getValue() != null) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        return connection;
    }

    private static void writeForm(HttpURLConnection connection, RequestMap map) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (RequestMap.Entry entry : map.getEntries()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(entry.key, CHARSET)).append('=')
                    .append(URLEncoder.encode(entry.value, CHARSET));
        }
        byte[] body = sb.toString().getBytes(CHARSET);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        connection.setFixedLengthStreamingMode(body.length);
        OutputStream out = connection.getOutputStream();
        try {
            out.write(body);
        } finally {
            out.close();
        }
    }

    private static void writeMultipart(HttpURLConnection connection, RequestMap map) throws IOException {
        String boundary = "----RequestMapBoundary" + Long.toHexString(System.nanoTime());
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        connection.setChunkedStreamingMode(8192);
        OutputStream out = connection.getOutputStream();
        try {
            for (RequestMap.Entry entry : map.getEntries()) {
                out.write(("--" + boundary + "\r\n").getBytes(CHARSET));
                if (entry.file == null) {
                    out.write(("Content-Disposition: form-data; name=\"" + entry.key + "\"\r\n"
                            + "Content-Type: text/plain; charset=UTF-8\r\n\r\n").getBytes(CHARSET));
                    out.write(entry.value.getBytes(CHARSET));
                } else {
                    File file = entry.file;
                    String type = URLConnection.guessContentTypeFromName(file.getName());
                    if (type == null) {
                        type = "application/octet-stream";
                    }
                    out.write(("Content-Disposition: form-data; name=\"" + entry.key
                            + "\"; filename=\"" + file.getName() + "\"\r\n"
                            + "Content-Type: " + type + "\r\n\r\n").getBytes(CHARSET));
                    InputStream in = new FileInputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        in.close();
                    }
                }
                out.write("\r\n".getBytes(CHARSET));
            }
            out.write(("--" + boundary + "--\r\n").getBytes(CHARSET));
        } finally {
            out.close();
        }
    }

    private void deliver(HttpURLConnection connection, final RequestListener listener) throws IOException {
        final int code = connection.getResponseCode();
        if (code >= 200 && code < 300) {
            final String body = readBody(connection.getInputStream());
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess(body);
                }
            });
        } else {
            final String message = "HTTP " + code + " " + connection.getResponseMessage();
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(message);
                }
            });
        }
    }

    private void postError(final RequestListener listener, final Exception e) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(String.valueOf(e));
            }
        });
    }

    private static String readBody(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString(CHARSET);
        } finally {
            in.close();
        }
    }
}
