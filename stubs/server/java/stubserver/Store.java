// Part of the stand-in for the app's cloud service (see StubServer): the in-memory store, filled
// from the seed files at start. Every access runs under the Store.class lock.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static stubserver.StubServer.GSON;
import static stubserver.StubServer.fileUrl;
import static stubserver.StubServer.m;

class Store {
    static class User {
        int id;
        String userName;
        String email;
        String phone;
        String password;
        int sex;
        long birthday;
        String headPortraitLink;
        int regChannel;
        Set<Integer> follows = new LinkedHashSet<Integer>();
    }

    static class Robot {
        int id;
        String name;
        String identifier;
        String bluetoothStartName;
        String robotImage;
        String note;
        boolean thirdParty;
        boolean usbDefault;
        List<String> sns = new ArrayList<String>();
    }

    static class Project {
        int id;
        int ownerId;
        int robotId;
        String name;
        String xml;
        String behaviorTree;
        String projectAttachment;
        String projectImage;
        String projectDesc;
        long createTime;
        long updateTime;
        Set<Integer> praisedBy = new LinkedHashSet<Integer>();
        Set<Integer> collectedBy = new LinkedHashSet<Integer>();
    }

    static class Sound {
        int id;
        int ownerId;
        String name;
        String file;
        String soundImage;
        String soundClickImage;
        boolean deleted;
    }

    static class SoundCategory {
        String name;
        List<Sound> sounds = new ArrayList<Sound>();
    }

    static class Content {
        int id;
        String name;
        String note;
        String contentImage;
        String contentDesc;
        long updateTime;
    }

    static class Comment {
        int id;
        int userId;
        int parentId;
        String target;
        String record;
        long createTime;
        Set<Integer> praisedBy = new LinkedHashSet<Integer>();
    }

    static class Device {
        int id;
        int userId;
        int robotId;
        String userSn;
        String name;
    }

    static class Firmware {
        int id;
        String name;
        String note;
        String file;
        long createTime;
        List<Integer> robotIds = new ArrayList<Integer>();
    }

    static class Share {
        int id;
        int userId;
        int type;
        int resourceId;
        int robotId;
        String uniqueKey;
        String name;
        String content;
        String imageLink;
        String xml;
        String behaviorTree;
        String attachment;
        String targetSite;
        long createTime;
    }

    static class Message {
        int toUserId;
        int shareId;
        boolean read;
    }

    static class TaskState {
        int id;
        int userId;
        int taskId;
        int robotId;
        boolean completed;
        String lastXml;
        String lastBehaviorTree;
        long lastTime;
    }

    static class Bind {
        int userId;
        int robotId;
        int soltId;
        int projectId;
        String name;
    }

    static class Session {
        int userId;
        long expires;
    }

    static class Sms {
        String code;
        long sent;
    }

    static final long TOKEN_TTL = Long.getLong("stubserver.tokenTtlMs", 2 * 3600 * 1000L);
    static final long REFRESH_TTL = Long.getLong("stubserver.refreshTtlMs", 30 * 24 * 3600 * 1000L);

    static File seedDir;
    static final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
    static final Map<Integer, Robot> robots = new LinkedHashMap<Integer, Robot>();
    static final Map<Integer, Project> projects = new LinkedHashMap<Integer, Project>();
    static final List<SoundCategory> soundCategories = new ArrayList<SoundCategory>();
    static final Map<Integer, Sound> sounds = new LinkedHashMap<Integer, Sound>();
    static final Map<Integer, Content> contents = new LinkedHashMap<Integer, Content>();
    static final Map<Integer, Comment> comments = new LinkedHashMap<Integer, Comment>();
    static final Map<Integer, Device> devices = new LinkedHashMap<Integer, Device>();
    static final Map<String, Integer> snRobots = new HashMap<String, Integer>();
    static final Map<Integer, Set<Integer>> reportedRobots = new HashMap<Integer, Set<Integer>>();
    static final Map<Integer, Firmware> firmwares = new LinkedHashMap<Integer, Firmware>();
    static final Map<Integer, Share> shares = new LinkedHashMap<Integer, Share>();
    static final List<Message> messages = new ArrayList<Message>();
    static final List<Map<String, Object>> feedback = new ArrayList<Map<String, Object>>();
    static final Map<String, TaskState> taskStates = new HashMap<String, TaskState>();
    static final List<Bind> binds = new ArrayList<Bind>();
    static final Map<String, Session> tokens = new HashMap<String, Session>();
    static final Map<String, Session> refreshTokens = new HashMap<String, Session>();
    static final Map<String, Sms> sms = new HashMap<String, Sms>();
    static final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
    static final Map<String, String> pages = new HashMap<String, String>();
    /** Seeded tasks as they are in tasks.json: top-level tasks, each with subTask[]. */
    static JsonArray tasks = new JsonArray();
    static JsonObject appUpdate;
    private static int nextId = 1000;

    static int nextId() {
        return nextId++;
    }

    static synchronized void load(File dir) {
        seedDir = dir;
        for (User u : GSON.<List<User>>fromJson(read("users.json"), new TypeToken<List<User>>() { }.getType())) {
            u.headPortraitLink = fileUrl(u.headPortraitLink);
            users.put(u.id, u);
        }
        for (Robot r : GSON.<List<Robot>>fromJson(read("robots.json"), new TypeToken<List<Robot>>() { }.getType())) {
            r.robotImage = fileUrl(r.robotImage);
            robots.put(r.id, r);
            for (String sn : r.sns) {
                snRobots.put(sn.toUpperCase(), r.id);
            }
        }
        for (Project p : GSON.<List<Project>>fromJson(read("projects.json"), new TypeToken<List<Project>>() { }.getType())) {
            p.projectImage = fileUrl(p.projectImage);
            projects.put(p.id, p);
        }
        soundCategories.addAll(GSON.<List<SoundCategory>>fromJson(read("sounds.json"),
                new TypeToken<List<SoundCategory>>() { }.getType()));
        for (SoundCategory c : soundCategories) {
            for (Sound s : c.sounds) {
                s.soundImage = fileUrl(s.soundImage);
                s.soundClickImage = fileUrl(s.soundClickImage);
                uploads.put(soundFile(s), StubServer.readFile(new File(new File(dir, "files"), s.file)));
                sounds.put(s.id, s);
            }
        }
        for (Content c : GSON.<List<Content>>fromJson(read("contents.json"), new TypeToken<List<Content>>() { }.getType())) {
            c.contentImage = fileUrl(c.contentImage);
            contents.put(c.id, c);
        }
        for (Firmware f : GSON.<List<Firmware>>fromJson(read("firmware.json"), new TypeToken<List<Firmware>>() { }.getType())) {
            firmwares.put(f.id, f);
        }
        tasks = JsonParser.parseString(read("tasks.json")).getAsJsonArray();
        appUpdate = JsonParser.parseString(read("app-update.json")).getAsJsonObject();
        pages.putAll(GSON.<Map<String, String>>fromJson(read("pages.json"),
                new TypeToken<Map<String, String>>() { }.getType()));
    }

    private static String read(String name) {
        byte[] bytes = StubServer.readFile(new File(seedDir, name));
        if (bytes == null) {
            throw new IllegalStateException("missing seed file " + new File(seedDir, name).getAbsolutePath());
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /** A served file: an upload, a seeded sound, or a file of seed/files. */
    static byte[] file(String name) {
        synchronized (Store.class) {
            if (uploads.containsKey(name)) {
                return uploads.get(name);
            }
        }
        if (name.contains("/") || name.contains("\\") || name.startsWith(".")) {
            return null;
        }
        return StubServer.readFile(new File(new File(seedDir, "files"), name));
    }

    /** Keeps an uploaded file and returns its URL; the name is unique, ending like the original. */
    static String saveUpload(StubServer.Upload upload, String fallbackExtension) {
        String original = upload.filename == null ? "" : upload.filename.replaceAll("[^A-Za-z0-9._-]", "_");
        if (!original.contains(".")) {
            original = original + fallbackExtension;
        }
        String name = "up" + nextId() + "-" + original;
        uploads.put(name, upload.bytes);
        return fileUrl(name);
    }

    static String soundFile(Sound s) {
        return "sound-" + s.id + ".mp3";
    }

    static Object update() {
        String apk = appUpdate.get("apk").getAsString();
        return m("version", System.getProperty("stubserver.update.version", appUpdate.get("version").getAsString()),
                "downUrl", fileUrl(apk), "forceUpdate",
                System.getProperty("stubserver.update.forceUpdate", appUpdate.get("forceUpdate").getAsString()));
    }

    // ---- accounts and tokens ----

    static User userForToken(String token) {
        Session s = tokens.get(token);
        if (s == null || !users.containsKey(s.userId)) {
            throw new StubServer.Fail("501", "token invalid");
        }
        if (s.expires < System.currentTimeMillis()) {
            throw new StubServer.Fail("530", "token expired");
        }
        return users.get(s.userId);
    }

    /** A new token pair for the user, as LoginInfo.data. */
    static Object issueTokens(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        String refresh = UUID.randomUUID().toString().replace("-", "");
        Session s = new Session();
        s.userId = u.id;
        s.expires = System.currentTimeMillis() + TOKEN_TTL;
        tokens.put(token, s);
        Session rs = new Session();
        rs.userId = u.id;
        rs.expires = System.currentTimeMillis() + REFRESH_TTL;
        refreshTokens.put(refresh, rs);
        return m("token", token, "refreshToken", refresh, "userId", u.id);
    }

    static User user(int id) {
        User u = users.get(id);
        if (u == null) {
            throw new StubServer.Fail("404", "no such user");
        }
        return u;
    }

    // ---- shared views ----

    static Robot robot(int id) {
        Robot r = robots.get(id);
        if (r == null) {
            throw new StubServer.Fail("404", "no such robot");
        }
        return r;
    }

    static Map<String, Object> robotJson(Robot r) {
        return m("id", r.id, "name", r.name, "identifier", r.identifier, "robotImage", r.robotImage,
                "bluetoothStartName", r.bluetoothStartName, "note", r.note);
    }

    static Map<String, Object> soundJson(Sound s) {
        return m("id", s.id, "name", s.name, "link", fileUrl(soundFile(s)), "soundImage", s.soundImage,
                "soundClickImage", s.soundClickImage, "status", s.deleted ? 0 : 1);
    }

    /**
     * An uploaded attachment ([{"slotId":"3","soundId":"17"}]) as the app downloads it:
     * [{"slotId":3,"sound":{id,name,link,status}}]; "" when there is none.
     */
    static String attachmentOut(String uploaded) {
        if (uploaded == null || uploaded.trim().length() == 0) {
            return "";
        }
        List<Object> out = new ArrayList<Object>();
        try {
            for (JsonElement e : JsonParser.parseString(uploaded).getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                Sound s = sounds.get(Integer.parseInt(o.get("soundId").getAsString().trim()));
                if (s != null) {
                    out.add(m("slotId", Integer.parseInt(o.get("slotId").getAsString().trim()), "sound", soundJson(s)));
                }
            }
        } catch (RuntimeException e) {
            return "";
        }
        return out.isEmpty() ? "" : GSON.toJson(out);
    }
}
