// Part of the stand-in for the app's cloud service (see StubServer): shares and share messages,
// following and searching users, feedback.
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;
import stubserver.Store.Content;
import stubserver.Store.Message;
import stubserver.Store.Share;
import stubserver.Store.User;

import static stubserver.StubServer.m;

class Social {
    /** UserSearchBean: users whose name, email or phone holds the keyword. */
    static Object searchUser(Req r) {
        r.me();
        String keyword = r.p("keyword") == null ? "" : r.p("keyword").trim().toLowerCase();
        List<Object> list = new ArrayList<Object>();
        for (User u : Store.users.values()) {
            if (contains(u.userName, keyword) || contains(u.email, keyword) || contains(u.phone, keyword)) {
                list.add(userJson(u));
            }
        }
        return StubServer.page(r, list);
    }

    private static boolean contains(String value, String keyword) {
        return value != null && value.toLowerCase().contains(keyword);
    }

    private static Map<String, Object> userJson(User u) {
        return m("id", u.id, "userName", u.userName, "headPortraitLink", u.headPortraitLink);
    }

    static Object follow(Req r) {
        User other = Store.user(r.needInt("followUserId"));
        if (other == r.me()) {
            throw new Fail("508", "cannot follow yourself");
        }
        r.me().follows.add(other.id);
        return null;
    }

    static Object unfollow(Req r) {
        r.me().follows.remove(r.needInt(r.p("followUserId") != null ? "followUserId" : "id"));
        return null;
    }

    /** FollowUserBean: data.result[]{followUser{id,userName}}. */
    static Object following(Req r) {
        List<Object> list = new ArrayList<Object>();
        for (int id : r.me().follows) {
            User u = Store.users.get(id);
            if (u != null) {
                list.add(m("followUser", userJson(u)));
            }
        }
        return StubServer.page(r, list);
    }

    static Object feedback(Req r) {
        Store.feedback.add(m("userId", r.user == null ? null : r.user.id, "email", r.p("email"),
                "content", r.need("content"), "time", System.currentTimeMillis()));
        System.setProperty("stubserver.feedback." + r.p("email"), r.need("content"));
        return null;
    }

    /**
     * A share of block code (multipart, type 1): xml in Base64, behaviorTree as plain text,
     * [attachment], image, name, content, robotId, targetSite ("0" friends, "1" other sites),
     * toUserId once per friend. Sharing to yourself gives 2600.
     */
    static Object share(Req r) {
        User me = r.me();
        Share s = newShare(me, r);
        s.type = 1;
        s.robotId = Store.robot(r.needInt("robotId")).id;
        s.name = r.p("name") == null ? "" : r.p("name");
        s.content = r.p("content") == null ? "" : r.p("content");
        s.xml = StubServer.b64(r.need("xml"));
        s.behaviorTree = r.p("behaviorTree");
        s.attachment = r.p("attachment");
        StubServer.Upload image = r.files.get("image");
        s.imageLink = image == null || image.bytes.length == 0 ? StubServer.fileUrl("project.png")
                : Store.saveUpload(image, ".jpg");
        save(s, r);
        return m("uniqueUrl", uniqueUrl(s), "userName", me.userName, "imageLink", s.imageLink);
    }

    /** A share of an article (type 0, resourceId = content id) to friends or other sites. */
    static Object shareByResource(Req r) {
        User me = r.me();
        Content c = Store.contents.get(r.needInt("resourceId"));
        if (c == null) {
            throw new Fail("404", "no such content");
        }
        Share s = newShare(me, r);
        s.type = 0;
        s.resourceId = c.id;
        s.name = c.name;
        s.content = c.note;
        s.imageLink = c.contentImage;
        save(s, r);
        return m("uniqueUrl", uniqueUrl(s), "name", s.name, "content", s.content, "imageLink", s.imageLink);
    }

    private static Share newShare(User me, Req r) {
        Share s = new Share();
        s.userId = me.id;
        s.targetSite = r.p("targetSite") == null ? "1" : r.p("targetSite");
        for (String to : r.all("toUserId")) {
            int id;
            try {
                id = Integer.parseInt(to.trim());
            } catch (NumberFormatException e) {
                throw new Fail("508", "bad toUserId");
            }
            if (id == me.id) {
                throw new Fail("2600", "cannot share to yourself");
            }
            Store.user(id);
        }
        return s;
    }

    private static void save(Share s, Req r) {
        s.id = Store.nextId();
        if (s.type == 1) {
            s.resourceId = s.id;
        }
        s.uniqueKey = UUID.randomUUID().toString().replace("-", "");
        s.createTime = System.currentTimeMillis();
        Store.shares.put(s.id, s);
        for (String to : r.all("toUserId")) {
            Message message = new Message();
            message.toUserId = Integer.parseInt(to.trim());
            message.shareId = s.id;
            Store.messages.add(message);
        }
    }

    private static String uniqueUrl(Share s) {
        return StubServer.BASE + "/share.html?uniqueKey=" + s.uniqueKey;
    }

    private static Map<String, Object> shareJson(Share s) {
        return m("type", s.type, "resourceId", s.resourceId, "imageLink", s.imageLink, "name", s.name,
                "content", s.content, "xml", s.type == 1 ? s.xml : "", "behaviorTree", s.type == 1 ? s.behaviorTree : "",
                "attachment", Store.attachmentOut(s.attachment), "robotId", s.robotId,
                "robot", s.type == 1 ? m("id", s.robotId, "identifier", Store.robot(s.robotId).identifier) : null,
                "uniqueKey", s.uniqueKey, "userName", Store.users.get(s.userId).userName, "createTime", s.createTime);
    }

    /** OnlyMessageBean: the share behind a uniqueKey. */
    static Object shareByKey(Req r) {
        String key = r.need("uniqueKey");
        for (Share s : Store.shares.values()) {
            if (s.uniqueKey.equals(key)) {
                return shareJson(s);
            }
        }
        throw new Fail("404", "no such share");
    }

    /** MessageBean: shares sent to the caller, newest first; they count as read afterwards. */
    static Object messages(Req r) {
        List<Object> list = new ArrayList<Object>();
        for (Message message : Store.messages) {
            if (message.toUserId == r.me().id) {
                list.add(shareJson(Store.shares.get(message.shareId)));
                message.read = true;
            }
        }
        Collections.reverse(list);
        Map<String, Object> page = StubServer.page(r, list);
        return m("pageInfo", page.get("pageInfo"), "messageList", page.get("result"));
    }

    static Object unread(Req r) {
        int count = 0;
        for (Message message : Store.messages) {
            if (message.toUserId == r.me().id && !message.read) {
                count++;
            }
        }
        return m("count", count);
    }
}
