// Stand-in for the app's cloud service: a small replacement written for this project, not the
// vendor's code. It serves the paths that pelbevel.mu.utils.ConstantUrl names (after any base
// prefix), the app's update.json, the JS bundle, the files it hands out and the document pages,
// on 127.0.0.1 ports 80, 8088, 8999 (http) and 443 (https). State is kept in memory, seeded from
// stubs/server/seed.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {
    /** Base of every URL the server hands out (images, sounds, files, share links). */
    static final String BASE = "http://api.vendor.example";
    static final String KEYSTORE = "target/stub-server.jks";
    static final String PASSWORD = "stubpass";
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** Paths that never look at the token. */
    private static final Set<String> NO_AUTH = new HashSet<String>(Arrays.asList(
            "/app/user/login", "/app/user/refreshtoken", "/app/user/register", "/app/user/registerbyemail",
            "/app/user/registerbyphone", "/app/user/verifycode", "/app/user/checkemail", "/app/user/checkusername",
            "/app/update.json"));
    /** Paths that work without a token; a token that is sent must still be valid. */
    private static final Set<String> OPTIONAL_AUTH = new HashSet<String>(Arrays.asList(
            "/app/robot/all", "/app/robot/list", "/app/robot/classify", "/app/robot/bysn", "/app/device/report",
            "/app/task/tree", "/app/task/comments", "/app/home", "/app/content/list", "/app/content/get", "/app/content/comments",
            "/app/project/get", "/app/project/official", "/app/sound/official", "/app/share/get", "/app/feedback",
            "/app/firmware/list", "/app/firmware/detail", "/app/firmware/download"));
    /** Paths that need a valid token (code 501 without one). */
    private static final Set<String> LOGGED_IN = new HashSet<String>(Arrays.asList(
            "/app/user/info", "/app/user/update", "/app/user/headportrait", "/app/user/search", "/app/user/follow",
            "/app/user/unfollow", "/app/user/following",
            "/app/project/mine", "/app/project/create", "/app/project/update", "/app/project/remove",
            "/app/project/praise", "/app/project/collect", "/app/project/collected", "/app/project/bind",
            "/app/project/bound", "/app/sound/mine", "/app/sound/create", "/app/sound/delete",
            "/app/task/status", "/app/task/comment/create", "/app/task/comment/remove", "/app/task/comment/praise",
            "/app/task/comment/unpraise", "/app/content/comment/create", "/app/content/comment/remove",
            "/app/content/comment/praise", "/app/content/comment/unpraise",
            "/app/message/unread", "/app/message/share", "/app/share/create", "/app/share/resource",
            "/app/device/list", "/app/device/bind", "/app/device/unbind", "/app/device/rename"));

    /**
     * Starts the servers once per JVM and returns when they listen. Their threads are daemon
     * threads, so a test JVM can exit while they run. The mark is a system property because
     * Robolectric loads this class again in each of its sandboxes.
     */
    public static synchronized void startOnce() {
        if (System.getProperty("stubserver.started") != null) {
            return;
        }
        final Exception[] failure = new Exception[1];
        Thread starter = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    start();
                } catch (Exception e) {
                    failure[0] = e;
                }
            }
        }, "stub-server-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        if (failure[0] != null) {
            throw new IllegalStateException("stub server did not start: " + failure[0], failure[0]);
        }
        System.setProperty("stubserver.started", "true");
        log("listening on 127.0.0.1:80, 8088, 8999 (http) and 443 (https)");
    }

    /** Runs in a daemon thread, so the servers' dispatcher threads are daemon threads too. */
    private static void start() throws Exception {
        Store.load(new File(System.getProperty("stubserver.seed", "stubs/server/seed")));
        ExecutorService pool = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "stub-server");
                thread.setDaemon(true);
                return thread;
            }
        });
        HttpHandler handler = new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        };
        for (int port : new int[]{80, 8088, 8999}) {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", handler);
            server.setExecutor(pool);
            server.start();
        }
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        https.createContext("/", handler);
        https.setExecutor(pool);
        https.start();
    }

    public static void main(String[] args) throws InterruptedException {
        startOnce();
        Thread.currentThread().join();
    }

    /** The last SMS verify code the server made for this phone (the SMS stand-in), or null. */
    public static String smsCode(String phone) {
        return System.getProperty("stubserver.sms." + phone);
    }

    /**
     * Test hook: the version and forceUpdate ("0" or "1") that update.json announces from now on;
     * null for either restores the seed's (seed/app-update.json). Kept in system properties, as
     * smsCode is, so a test in any Robolectric sandbox reaches the copy of the server that serves.
     */
    public static void setAppUpdate(String version, String forceUpdate) {
        setOrClear("stubserver.update.version", version);
        setOrClear("stubserver.update.forceUpdate", forceUpdate);
    }

    private static void setOrClear(String key, String value) {
        if (value == null) {
            System.clearProperty(key);
        } else {
            System.setProperty(key, value);
        }
    }

    /** Test hook: while true, every request gets HTTP 503, as from a server that is down. */
    public static void setOffline(boolean offline) {
        setOrClear("stubserver.offline", offline ? "1" : null);
    }

    /** Test hook: while true, every request gets HTTP 200 with an HTML page, as from a proxy's error page. */
    public static void setProxyPage(boolean proxyPage) {
        setOrClear("stubserver.proxypage", proxyPage ? "1" : null);
    }

    /** The content of the last feedback sent with this email address, or null. */
    public static String feedback(String email) {
        return System.getProperty("stubserver.feedback." + email);
    }

    static void log(String line) {
        System.out.println("[stub-server] " + line);
    }

    private static SSLContext sslContext() throws Exception {
        File file = new File(KEYSTORE);
        if (!file.exists()) {
            file.getAbsoluteFile().getParentFile().mkdirs();
            Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "30",
                    "-dname", "CN=api.vendor.example", "-ext", "SAN=dns:api.vendor.example,dns:api.cn.vendor.example",
                    "-keystore", file.getPath(), "-storetype", "JKS", "-storepass", PASSWORD, "-keypass", PASSWORD)
                    .inheritIO().start();
            if (process.waitFor() != 0) {
                throw new IOException("keytool failed for " + file);
            }
        }
        KeyStore keyStore = KeyStore.getInstance("JKS");
        InputStream in = new FileInputStream(file);
        try {
            keyStore.load(in, PASSWORD.toCharArray());
        } finally {
            in.close();
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    // ---- dispatch ----

    private static void serve(HttpExchange ex) throws IOException {
        try {
            if (System.getProperty("stubserver.offline") != null) {
                Req.readAll(ex.getRequestBody());
                ex.sendResponseHeaders(503, -1);
                return;
            }
            Req r = new Req(ex);
            if (System.getProperty("stubserver.proxypage") != null) {
                send(ex, r, 200, "text/html; charset=UTF-8", page("Proxy error", "The server could not be reached."), "");
                return;
            }
            String path = ex.getRequestURI().getPath();
            int app = path.indexOf("/app/");
            if (path.startsWith("/files/")) {
                byte[] bytes = Store.file(path.substring("/files/".length()));
                send(ex, r, bytes == null ? 404 : 200, type(path), bytes, "");
            } else if (path.endsWith("/js/apprefresh.zip")) {
                send(ex, r, 200, "application/zip", Store.file("apprefresh.zip"), "");
            } else if (path.endsWith("/share.html")) {
                String key = r.p("uniqueKey");
                send(ex, r, 200, "text/html; charset=UTF-8", page("Shared program",
                        "<a href=\"pelbevel://share?uniqueKey=" + key + "\">Open in the app</a>"), "");
            } else if (app >= 0) {
                api(ex, r, path.substring(app));
            } else if (Store.pages.containsKey(path)) {
                send(ex, r, 200, "text/html; charset=UTF-8", page(Store.pages.get(path), ""), "");
            } else {
                send(ex, r, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8), "");
            }
        } catch (Exception e) {
            log("error " + ex.getRequestURI() + ": " + e);
            e.printStackTrace(System.out);
            ex.sendResponseHeaders(500, -1);
        } finally {
            ex.close();
        }
    }

    private static void api(HttpExchange ex, Req r, String api) throws IOException {
        Object data;
        String code = "0";
        String message = "success";
        if (!NO_AUTH.contains(api) && !OPTIONAL_AUTH.contains(api) && !LOGGED_IN.contains(api)) {
            send(ex, r, 404, "text/plain", "no such endpoint".getBytes(StandardCharsets.UTF_8), "");
            return;
        }
        synchronized (Store.class) {
            try {
                if (!NO_AUTH.contains(api)) {
                    String token = r.header("TOKEN");
                    if (token != null && token.length() > 0) {
                        r.user = Store.userForToken(token);
                    } else if (LOGGED_IN.contains(api)) {
                        throw new Fail("501", "please log in");
                    }
                }
                data = dispatch(api, r);
            } catch (Fail f) {
                code = f.code;
                message = f.getMessage();
                data = null;
            }
        }
        if (data instanceof byte[]) {
            send(ex, r, 200, "application/octet-stream", (byte[]) data, " -> file");
        } else if (api.equals("/app/firmware/download")) {
            // a file download: a refusal is an HTTP error, not a JSON body saved as the firmware
            send(ex, r, 404, "text/plain", message.getBytes(StandardCharsets.UTF_8), " -> " + code + " " + message);
        } else {
            Map<String, Object> body = new LinkedHashMap<String, Object>();
            body.put("code", code);
            body.put("message", message);
            body.put("data", data);
            send(ex, r, 200, "application/json; charset=UTF-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8),
                    " -> " + code + ("0".equals(code) ? "" : " " + message));
        }
    }

    private static Object dispatch(String api, Req r) {
        switch (api) {
            case "/app/user/login": return Accounts.login(r);
            case "/app/user/refreshtoken": return Accounts.refreshToken(r);
            case "/app/user/register": return Accounts.register(r);
            case "/app/user/registerbyemail": return Accounts.registerByEmail(r);
            case "/app/user/registerbyphone": return Accounts.registerByPhone(r);
            case "/app/user/verifycode": return Accounts.verifyCode(r);
            case "/app/user/checkemail": return Accounts.checkEmail(r);
            case "/app/user/checkusername": return Accounts.checkUserName(r);
            case "/app/user/info": return Accounts.info(r);
            case "/app/user/update": return Accounts.update(r);
            case "/app/user/headportrait": return Accounts.headPortrait(r);
            case "/app/user/search": return Social.searchUser(r);
            case "/app/user/follow": return Social.follow(r);
            case "/app/user/unfollow": return Social.unfollow(r);
            case "/app/user/following": return Social.following(r);
            case "/app/feedback": return Social.feedback(r);

            case "/app/project/mine": return Projects.mine(r);
            case "/app/project/get": return Projects.get(r);
            case "/app/project/create": return Projects.create(r);
            case "/app/project/update": return Projects.update(r);
            case "/app/project/remove": return Projects.remove(r);
            case "/app/project/praise": return Projects.praise(r);
            case "/app/project/collect": return Projects.collect(r);
            case "/app/project/collected": return Projects.collected(r);
            case "/app/project/official": return Projects.official(r);
            case "/app/project/bind": return Projects.bind(r);
            case "/app/project/bound": return Projects.bound(r);

            case "/app/sound/mine": return Projects.mySounds(r);
            case "/app/sound/official": return Projects.officialSounds(r);
            case "/app/sound/create": return Projects.createSound(r);
            case "/app/sound/delete": return Projects.deleteSound(r);

            case "/app/task/tree": return Tasks.tree(r);
            case "/app/task/status": return Tasks.status(r);
            case "/app/task/comments": return Tasks.comments(r, "task", Tasks.taskId(r));
            case "/app/task/comment/create": return Tasks.createComment(r, "task", Tasks.taskId(r));
            case "/app/task/comment/remove": return Tasks.removeComment(r);
            case "/app/task/comment/praise": return Tasks.praiseComment(r, true);
            case "/app/task/comment/unpraise": return Tasks.praiseComment(r, false);

            case "/app/home": return Tasks.home(r);
            case "/app/content/list": return Tasks.contents(r);
            case "/app/content/get": return Tasks.content(r);
            case "/app/content/comments": return Tasks.comments(r, "content", Tasks.contentId(r));
            case "/app/content/comment/create": return Tasks.createComment(r, "content", Tasks.contentId(r));
            case "/app/content/comment/remove": return Tasks.removeComment(r);
            case "/app/content/comment/praise": return Tasks.praiseComment(r, true);
            case "/app/content/comment/unpraise": return Tasks.praiseComment(r, false);

            case "/app/message/unread": return Social.unread(r);
            case "/app/message/share": return Social.messages(r);
            case "/app/share/create": return Social.share(r);
            case "/app/share/resource": return Social.shareByResource(r);
            case "/app/share/get": return Social.shareByKey(r);

            case "/app/robot/all": return Robots.all(r);
            case "/app/robot/list": return Robots.list(r);
            case "/app/robot/classify": return Robots.classify(r);
            case "/app/robot/bysn": return Robots.bySn(r);
            case "/app/device/report": return Robots.report(r);
            case "/app/device/list": return Robots.devices(r);
            case "/app/device/bind": return Robots.bind(r);
            case "/app/device/unbind": return Robots.unbind(r);
            case "/app/device/rename": return Robots.rename(r);

            case "/app/firmware/list": return Robots.firmwares(r);
            case "/app/firmware/detail": return Robots.firmware(r);
            case "/app/firmware/download": return Robots.download(r);
            case "/app/update.json": return Store.update();
            default: throw new IllegalStateException("no handler for " + api);
        }
    }

    private static void send(HttpExchange ex, Req r, int status, String type, byte[] body, String note)
            throws IOException {
        log(ex.getRequestMethod() + " " + r.header("Host") + ex.getRequestURI().getPath() + " " + r.summary()
                + " => " + status + note);
        ex.getResponseHeaders().set("Content-Type", type);
        if (body == null || ex.getRequestMethod().equals("HEAD")) {
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] page(String title, String body) {
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    private static String type(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".mp3")) return "audio/mpeg";
        if (p.endsWith(".apk")) return "application/vnd.android.package-archive";
        if (p.endsWith(".zip")) return "application/zip";
        if (p.endsWith(".pdf")) return "application/pdf";
        return "application/octet-stream";
    }

    // ---- helpers shared by the areas ----

    /** A business error: HTTP 200 with this code and data null. */
    static class Fail extends RuntimeException {
        final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    static Map<String, Object> m(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /** {pageInfo{currentPage,pageSize,totalCount,totalPage}, result[]}; no pageSize means one page. */
    static Map<String, Object> page(Req r, List<?> all) {
        int size = r.i("pageSize", all.size());
        int current = r.i("currentPage", 1);
        if (size <= 0) {
            size = Math.max(1, all.size());
        }
        current = Math.max(1, current);
        int from = Math.min(all.size(), (current - 1) * size);
        int to = Math.min(all.size(), from + size);
        int totalPage = Math.max(1, (all.size() + size - 1) / size);
        return m("pageInfo", m("currentPage", current, "pageSize", size, "totalCount", all.size(), "totalPage", totalPage),
                "result", new ArrayList<Object>(all.subList(from, to)));
    }

    /** Decodes Android Base64.DEFAULT text (with line breaks); text that is not Base64 is kept as sent. */
    static String b64(String value) {
        if (value == null) {
            return null;
        }
        String s = value.replace(' ', '+');
        if (!s.matches("[A-Za-z0-9+/=\\r\\n]*")) {
            return value;
        }
        try {
            return new String(Base64.getMimeDecoder().decode(s), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return value;
        }
    }

    static String fileUrl(String name) {
        if (name == null || name.length() == 0 || name.startsWith("http")) {
            return name;
        }
        return BASE + "/files/" + name;
    }

    static class Upload {
        String filename;
        byte[] bytes;
    }

    /** One request: query, form and multipart parameters merged (repeated keys kept), plus files. */
    static class Req {
        final HttpExchange ex;
        final Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();
        final Map<String, Upload> files = new HashMap<String, Upload>();
        Store.User user;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            parseForm(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", "").trim());
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8));
            }
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        String p(String key) {
            List<String> values = params.get(key);
            return values == null ? null : values.get(0);
        }

        List<String> all(String key) {
            List<String> values = params.get(key);
            return values == null ? new ArrayList<String>() : values;
        }

        String need(String key) {
            String value = p(key);
            if (value == null || value.trim().length() == 0) {
                throw new Fail("508", "missing parameter " + key);
            }
            return value.trim();
        }

        int needInt(String key) {
            try {
                return Integer.parseInt(need(key));
            } catch (NumberFormatException e) {
                throw new Fail("508", "bad parameter " + key);
            }
        }

        int i(String key, int fallback) {
            try {
                return Integer.parseInt(p(key).trim());
            } catch (RuntimeException e) {
                return fallback;
            }
        }

        Store.User me() {
            if (user == null) {
                throw new Fail("501", "please log in");
            }
            return user;
        }

        String summary() {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, List<String>> e : params.entrySet()) {
                if (e.getKey().equals("sign") || e.getKey().equals("appKey")) {
                    continue;
                }
                for (String v : e.getValue()) {
                    String shown = v.replace("\n", "\\n");
                    sb.append(e.getKey()).append('=').append(shown.length() > 40 ? shown.substring(0, 40) + "..." : shown)
                            .append(' ');
                }
            }
            for (Map.Entry<String, Upload> e : files.entrySet()) {
                sb.append(e.getKey()).append("=File:").append(e.getValue().filename).append('(')
                        .append(e.getValue().bytes.length).append(" B) ");
            }
            return sb.toString().trim();
        }

        private void add(String key, String value) {
            List<String> values = params.get(key);
            if (values == null) {
                values = new ArrayList<String>();
                params.put(key, values);
            }
            values.add(value);
        }

        private void parseForm(String raw) {
            if (raw == null || raw.length() == 0) {
                return;
            }
            for (String pair : raw.split("&")) {
                if (pair.length() == 0) {
                    continue;
                }
                int eq = pair.indexOf('=');
                add(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (Exception e) {
                return s;
            }
        }

        private void parseMultipart(byte[] body, String boundary) {
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delimiter, 0);
            while (pos >= 0) {
                int start = pos + delimiter.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                    break;
                }
                start += 2;
                int headerEnd = indexOf(body, blank, start);
                int end = indexOf(body, next, start);
                if (headerEnd < 0 || end < 0) {
                    break;
                }
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(body, headerEnd + 4, end);
                String name = attribute(headers, "name");
                String filename = attribute(headers, "filename");
                if (name != null) {
                    if (filename != null) {
                        Upload upload = new Upload();
                        upload.filename = filename;
                        upload.bytes = content;
                        files.put(name, upload);
                    } else {
                        add(name, new String(content, StandardCharsets.UTF_8));
                    }
                }
                pos = end + 2;
            }
        }

        private static String attribute(String headers, String name) {
            String marker = "; " + name + "=\"";
            int i = headers.indexOf(marker);
            if (i < 0) {
                return null;
            }
            int from = i + marker.length();
            return headers.substring(from, headers.indexOf('"', from));
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    static byte[] readFile(File file) {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            return null;
        }
    }
}
