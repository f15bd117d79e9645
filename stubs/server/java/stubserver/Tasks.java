// Part of the stand-in for the app's cloud service (see StubServer): the task tree and the user's
// progress, contents, and the comments on tasks and contents.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;
import stubserver.Store.Comment;
import stubserver.Store.Content;
import stubserver.Store.TaskState;
import stubserver.Store.User;

import static stubserver.StubServer.m;

class Tasks {
    private static final String[] TEXT = {"name", "note", "taskImage", "taskDescImage", "taskVideo",
            "checkpointSkillDesc", "taskAttachment", "sidebarXml", "presetXml", "functionXml", "answerXml",
            "answerBehaviorTree", "checkpointSkillXml", "checkpointSkillBehaviorTree"};

    /**
     * The robot's tasks with their subtasks and the caller's progress. APIVERSION 1.1 or later gets
     * TaskTreeBean's data{lastTask, taskList[]}; older versions get TaskModel's data[].
     */
    static Object tree(Req r) {
        int robotId = r.needInt("robotId");
        List<Object> list = new ArrayList<Object>();
        for (JsonElement e : Store.tasks) {
            JsonObject task = e.getAsJsonObject();
            if (task.get("robotId").getAsInt() != robotId) {
                continue;
            }
            JsonObject t = fill(task.deepCopy(), robotId, 0, 0);
            JsonArray subs = new JsonArray();
            int completed = 0;
            for (JsonElement se : task.getAsJsonArray("subTask")) {
                JsonObject s = fill(se.getAsJsonObject().deepCopy(), robotId, t.get("id").getAsInt(), 1);
                TaskState state = r.user == null ? null : Store.taskStates.get(r.user.id + ":" + s.get("id").getAsInt());
                s.add("taskStatus", state == null ? null : StubServer.GSON.toJsonTree(stateJson(state)));
                s.addProperty("taskCompleted", state != null && state.completed ? 1 : 0);
                completed += state != null && state.completed ? 1 : 0;
                subs.add(s);
            }
            t.add("subTask", subs);
            t.addProperty("totalSubTaskNum", subs.size());
            t.addProperty("completedSubTaskNum", completed);
            t.addProperty("taskCompleted", subs.size() > 0 && completed == subs.size() ? 1 : 0);
            list.add(t);
        }
        double version;
        try {
            version = Double.parseDouble(r.header("APIVERSION"));
        } catch (RuntimeException e) {
            version = 0;
        }
        if (version < 1.1) {
            return list;
        }
        TaskState last = null;
        if (r.user != null) {
            for (TaskState state : Store.taskStates.values()) {
                if (state.userId == r.user.id && state.robotId == robotId && (last == null || state.id > last.id)) {
                    last = state;
                }
            }
        }
        Object lastTask = last == null ? null : m("id", last.id, "taskId", last.taskId, "robotId", "" + last.robotId,
                "userId", "" + last.userId, "lastTime", "" + last.lastTime, "lastXml", last.lastXml,
                "lastBehaviorTree", last.lastBehaviorTree);
        return m("lastTask", lastTask, "taskList", list);
    }

    private static JsonObject fill(JsonObject o, int robotId, int parentId, int isLeaf) {
        for (String key : TEXT) {
            if (!o.has(key) || o.get(key).isJsonNull()) {
                o.addProperty(key, "");
            }
        }
        o.addProperty("taskImage", StubServer.fileUrl(o.get("taskImage").getAsString()));
        o.addProperty("taskDescImage", StubServer.fileUrl(o.get("taskDescImage").getAsString()));
        o.addProperty("taskAttachment", Store.attachmentOut(o.get("taskAttachment").getAsString()));
        o.addProperty("robotId", robotId);
        o.addProperty("parentId", parentId);
        o.addProperty("isLeaf", isLeaf);
        o.addProperty("checked", false);
        if (!o.has("status")) {
            o.addProperty("status", 1);
        }
        if (!o.has("createTime")) {
            o.addProperty("createTime", 1514764800000L);
            o.addProperty("updateTime", 1514764800000L);
        }
        return o;
    }

    /** Saves the caller's code for a subtask; status "1" marks it completed (it stays completed). */
    static Object status(Req r) {
        User me = r.me();
        int taskId = r.needInt("taskId");
        JsonObject task = findTask(taskId);
        int robotId = r.i("robotId", 0);
        if (!Store.robots.containsKey(robotId)) {
            robotId = task.get("robotId").getAsInt();
        }
        String key = me.id + ":" + taskId;
        TaskState state = Store.taskStates.get(key);
        if (state == null) {
            state = new TaskState();
            state.userId = me.id;
            state.taskId = taskId;
            Store.taskStates.put(key, state);
        }
        state.id = Store.nextId();
        state.robotId = robotId;
        state.completed |= "1".equals(r.p("status"));
        state.lastXml = StubServer.b64(r.p("lastXml"));
        state.lastBehaviorTree = StubServer.b64(r.p("lastBehaviorTree"));
        state.lastTime = System.currentTimeMillis();
        return stateJson(state);
    }

    private static Map<String, Object> stateJson(TaskState s) {
        return m("id", s.id, "taskId", s.taskId, "userId", s.userId, "lastTime", s.lastTime, "lastXml", s.lastXml,
                "lastBehaviorTree", s.lastBehaviorTree, "status", s.completed ? 1 : 0);
    }

    /** A seeded task or subtask (with "robotId" filled in for subtasks), or Fail 404. */
    private static JsonObject findTask(int id) {
        for (JsonElement e : Store.tasks) {
            JsonObject task = e.getAsJsonObject();
            if (task.get("id").getAsInt() == id) {
                return task;
            }
            for (JsonElement se : task.getAsJsonArray("subTask")) {
                if (se.getAsJsonObject().get("id").getAsInt() == id) {
                    JsonObject s = se.getAsJsonObject().deepCopy();
                    s.add("robotId", task.get("robotId"));
                    return s;
                }
            }
        }
        throw new Fail("404", "no such task");
    }

    static int taskId(Req r) {
        int id = r.needInt("taskId");
        findTask(id);
        return id;
    }

    // ---- contents ----

    /** ContentListBean: data[]. */
    static Object contents(Req r) {
        List<Object> list = new ArrayList<Object>();
        for (Content c : Store.contents.values()) {
            list.add(m("id", c.id, "name", c.name, "note", c.note, "contentImage", c.contentImage,
                    "updateTime", c.updateTime));
        }
        return list;
    }

    /** HomeModel: the contents as banners; the official projects, then the contents, as rows. */
    static Object home(Req r) {
        List<Object> banners = new ArrayList<Object>();
        List<Object> rows = new ArrayList<Object>();
        for (Store.Project p : Store.projects.values()) {
            if (p.ownerId == 0) {
                rows.add(m("id", p.id, "visualProject", true, "name", p.name, "note", p.projectDesc,
                        "contentName", "offical project", "projectImage", p.projectImage));
            }
        }
        for (Content c : Store.contents.values()) {
            banners.add(m("imageLink", c.contentImage, "url", StubServer.BASE + "/data/appDoc/newspgc.html?id=" + c.id));
            rows.add(m("id", c.id, "visualProject", false, "name", c.name, "note", c.note, "contentName", "news",
                    "projectImage", c.contentImage));
        }
        return m("bannerList", banners, "officlaProject", rows);
    }

    /** Read as PGCModel: no xml and no robot for an article. */
    static Object content(Req r) {
        Content c = Store.contents.get(contentId(r));
        return m("id", c.id, "name", c.name, "note", c.note, "contentImage", c.contentImage, "updateTime", c.updateTime,
                "collectByCurrentUser", false, "praiseByCurrentUser", false, "xml", "", "robot", null,
                "projectDesc", "", "contentDesc", c.contentDesc);
    }

    static int contentId(Req r) {
        int id = r.needInt(r.p("contentId") != null ? "contentId" : "id");
        if (!Store.contents.containsKey(id)) {
            throw new Fail("404", "no such content");
        }
        return id;
    }

    // ---- comments (target "task:<id>" or "content:<id>") ----

    /**
     * EventCommentBean: data.result.top5PraiseComment[] (the five most praised, most first) and
     * commentList[] (the others, newest first), replies in subComments.
     */
    static Object comments(Req r, String kind, int id) {
        String target = kind + ":" + id;
        List<Comment> top = new ArrayList<Comment>();
        for (Comment c : Store.comments.values()) {
            if (c.parentId == 0 && c.target.equals(target) && !c.praisedBy.isEmpty()) {
                top.add(c);
            }
        }
        Collections.sort(top, new Comparator<Comment>() {
            @Override
            public int compare(Comment a, Comment b) {
                return b.praisedBy.size() - a.praisedBy.size();
            }
        });
        top = top.subList(0, Math.min(5, top.size()));
        List<Object> topJson = new ArrayList<Object>();
        for (Comment c : top) {
            topJson.add(commentJson(c, r.user));
        }
        List<Object> list = new ArrayList<Object>();
        for (Comment c : Store.comments.values()) {
            if (c.parentId == 0 && c.target.equals(target) && !top.contains(c)) {
                list.add(commentJson(c, r.user));
            }
        }
        Collections.reverse(list);
        Map<String, Object> page = StubServer.page(r, list);
        return m("pageInfo", page.get("pageInfo"), "result", m("top5PraiseComment", topJson, "commentList", page.get("result")));
    }

    private static Map<String, Object> commentJson(Comment c, User viewer) {
        User author = Store.users.get(c.userId);
        List<Object> replies = new ArrayList<Object>();
        for (Comment reply : Store.comments.values()) {
            if (reply.parentId == c.id) {
                replies.add(commentJson(reply, viewer));
            }
        }
        return m("id", c.id, "userName", author == null ? "" : author.userName,
                "userHeadPortraitLink", author == null ? "" : author.headPortraitLink, "record", c.record,
                "praiseCount", c.praisedBy.size(), "createTime", c.createTime,
                "praiseByCurrentUser", viewer != null && c.praisedBy.contains(viewer.id), "subComments", replies);
    }

    static Object createComment(Req r, String kind, int id) {
        Comment c = new Comment();
        c.userId = r.me().id;
        c.target = kind + ":" + id;
        c.record = r.need("record");
        if (r.p("parentCommentId") != null && r.p("parentCommentId").trim().length() > 0) {
            Comment parent = Store.comments.get(r.needInt("parentCommentId"));
            if (parent == null || !parent.target.equals(c.target)) {
                throw new Fail("404", "no such comment");
            }
            c.parentId = parent.parentId == 0 ? parent.id : parent.parentId;
        }
        c.id = Store.nextId();
        c.createTime = System.currentTimeMillis();
        Store.comments.put(c.id, c);
        return commentJson(c, r.user);
    }

    static Object removeComment(Req r) {
        Comment c = Store.comments.get(r.needInt("commentId"));
        if (c == null) {
            throw new Fail("404", "no such comment");
        }
        if (c.userId != r.me().id) {
            throw new Fail("403", "not your comment");
        }
        Store.comments.remove(c.id);
        for (Iterator<Comment> it = Store.comments.values().iterator(); it.hasNext(); ) {
            if (it.next().parentId == c.id) {
                it.remove();
            }
        }
        return null;
    }

    static Object praiseComment(Req r, boolean praise) {
        Comment c = Store.comments.get(r.needInt("id"));
        if (c == null) {
            throw new Fail("404", "no such comment");
        }
        if (praise) {
            c.praisedBy.add(r.me().id);
        } else {
            c.praisedBy.remove(r.me().id);
        }
        return m("id", c.id, "praiseCount", c.praisedBy.size());
    }
}
