// Part of the stand-in for the app's cloud service (see StubServer): block projects (the user's,
// collected and official ones, projects bound to a robot's slots) and sounds.
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;
import stubserver.StubServer.Upload;
import stubserver.Store.Bind;
import stubserver.Store.Project;
import stubserver.Store.Robot;
import stubserver.Store.Sound;
import stubserver.Store.SoundCategory;

import static stubserver.StubServer.m;

/**
 * Serves project, slot-binding and sound requests from Store. listJson builds each list entry.
 * Updates and removals by anyone but the owner fail through mine with the same 2201 code as a
 * missing project. Removing a project also drops every slot binding that names it.
 */
class Projects {
    /** A list entry of UserProjectInfo / OfficalProjectBean. */
    private static Map<String, Object> listJson(Project p) {
        Robot robot = Store.robots.get(p.robotId);
        return m("id", p.id, "name", p.name, "xml", p.xml, "behaviorTree", p.behaviorTree,
                "projectAttachment", Store.attachmentOut(p.projectAttachment), "projectImage", p.projectImage,
                "robotId", p.robotId, "robot", m("id", p.robotId, "identifier", robot == null ? "" : robot.identifier,
                        "name", robot == null ? "" : robot.name, "robotImage", robot == null ? "" : robot.robotImage),
                "createTime", p.createTime, "updateTime", p.updateTime, "praiseCount", p.praisedBy.size());
    }

    private static Project project(Req r) {
        Project p = Store.projects.get(r.needInt("id"));
        if (p == null) {
            throw new Fail("2201", "project does not exist");
        }
        return p;
    }

    private static Project mine(Req r, Project p) {
        if (p.ownerId != r.me().id) {
            throw new Fail("2201", "project does not exist");
        }
        return p;
    }

    /** UserProjectInfo: the caller's projects, newest first, paged. */
    static Object mine(Req r) {
        List<Object> list = new ArrayList<Object>();
        for (Project p : Store.projects.values()) {
            if (p.ownerId == r.me().id) {
                list.add(listJson(p));
            }
        }
        Collections.reverse(list);
        return StubServer.page(r, list);
    }

    /** Read both as ProjectModel and as PGCModel. */
    static Object get(Req r) {
        Project p = project(r);
        Map<String, Object> json = listJson(p);
        json.put("collectByCurrentUser", r.user != null && p.collectedBy.contains(r.user.id));
        json.put("praiseByCurrentUser", r.user != null && p.praisedBy.contains(r.user.id));
        json.put("projectDesc", p.projectDesc == null ? p.name : p.projectDesc);
        json.put("contentDesc", "");
        return json;
    }

    /** Multipart: behaviorTree and xml in Base64, name, robotId, [projectAttachment], projectImageFile. */
    static Object create(Req r) {
        Project p = new Project();
        p.ownerId = r.me().id;
        p.robotId = Store.robot(r.needInt("robotId")).id;
        p.name = r.p("name") == null ? "" : r.p("name").trim();
        p.xml = StubServer.b64(r.need("xml"));
        p.behaviorTree = StubServer.b64(r.p("behaviorTree"));
        p.projectAttachment = r.p("projectAttachment");
        p.projectImage = image(r, null);
        p.id = Store.nextId();
        p.createTime = System.currentTimeMillis();
        p.updateTime = p.createTime;
        Store.projects.put(p.id, p);
        return m("id", p.id);
    }

    /**
     * id + name renames; id + xml/behaviorTree (Base64) [+ projectAttachment] [+ projectImageFile]
     * saves new code, and a code save without projectAttachment clears the attachment.
     */
    static Object update(Req r) {
        Project p = mine(r, project(r));
        if (r.p("name") != null) {
            p.name = r.p("name").trim();
        }
        if (r.p("xml") != null || r.p("behaviorTree") != null) {
            if (r.p("xml") != null) {
                p.xml = StubServer.b64(r.p("xml"));
            }
            if (r.p("behaviorTree") != null) {
                p.behaviorTree = StubServer.b64(r.p("behaviorTree"));
            }
            p.projectAttachment = r.p("projectAttachment");
        } else if (r.p("projectAttachment") != null) {
            p.projectAttachment = r.p("projectAttachment");
        }
        p.projectImage = image(r, p.projectImage);
        p.updateTime = System.currentTimeMillis();
        return m("id", p.id);
    }

    private static String image(Req r, String current) {
        Upload file = r.files.get("projectImageFile");
        return file == null || file.bytes.length == 0 ? current : Store.saveUpload(file, ".jpg");
    }

    static Object remove(Req r) {
        Project p = mine(r, project(r));
        Store.projects.remove(p.id);
        for (Iterator<Bind> it = Store.binds.iterator(); it.hasNext(); ) {
            if (it.next().projectId == p.id) {
                it.remove();
            }
        }
        return null;
    }

    static Object praise(Req r) {
        if (!project(r).praisedBy.add(r.me().id)) {
            throw new Fail("2202", "already praised");
        }
        return null;
    }

    static Object collect(Req r) {
        if (!project(r).collectedBy.add(r.me().id)) {
            throw new Fail("2203", "already collected");
        }
        return null;
    }

    /** UserProjectInfo: the projects the caller collected. */
    static Object collected(Req r) {
        List<Object> list = new ArrayList<Object>();
        for (Project p : Store.projects.values()) {
            if (p.collectedBy.contains(r.me().id)) {
                list.add(listJson(p));
            }
        }
        return StubServer.page(r, list);
    }

    /** OfficalProjectBean: the seeded projects (owner 0). */
    static Object official(Req r) {
        List<Object> list = new ArrayList<Object>();
        for (Project p : Store.projects.values()) {
            if (p.ownerId == 0) {
                list.add(listJson(p));
            }
        }
        return StubServer.page(r, list);
    }

    /** Puts a project on slot soltId (4..9) of the caller's robot, replacing what was there. */
    static Object bind(Req r) {
        int robotId = Store.robot(r.needInt("robotId")).id;
        int slot = r.needInt("soltId");
        if (slot < 4 || slot > 9) {
            throw new Fail("508", "soltId must be 4..9");
        }
        Project p = Store.projects.get(r.needInt("projectId"));
        if (p == null || (p.ownerId != 0 && p.ownerId != r.me().id)) {
            throw new Fail("2201", "project does not exist");
        }
        for (Iterator<Bind> it = Store.binds.iterator(); it.hasNext(); ) {
            Bind b = it.next();
            if (b.userId == r.me().id && b.robotId == robotId && b.soltId == slot) {
                it.remove();
            }
        }
        Bind b = new Bind();
        b.userId = r.me().id;
        b.robotId = robotId;
        b.soltId = slot;
        b.projectId = p.id;
        b.name = r.p("name") == null ? p.name : r.p("name");
        Store.binds.add(b);
        return null;
    }

    /** BindProjectBean: data.userControls[] of the caller's robot. */
    static Object bound(Req r) {
        int robotId = r.needInt("robotId");
        List<Object> list = new ArrayList<Object>();
        for (Bind b : Store.binds) {
            Project p = Store.projects.get(b.projectId);
            if (b.userId == r.me().id && b.robotId == robotId && p != null) {
                list.add(m("soltId", b.soltId, "name", b.name, "attachment", Store.attachmentOut(p.projectAttachment),
                        "behaviorTree", p.behaviorTree, "xml", p.xml, "robotId", b.robotId, "projectId", b.projectId));
            }
        }
        return m("userControls", list);
    }

    // ---- sounds ----

    /** OfficialSoundModel: data[]{name, sounds[]}. */
    static Object officialSounds(Req r) {
        List<Object> list = new ArrayList<Object>();
        for (SoundCategory c : Store.soundCategories) {
            List<Object> sounds = new ArrayList<Object>();
            for (Sound s : c.sounds) {
                sounds.add(Store.soundJson(s));
            }
            list.add(m("name", c.name, "sounds", sounds));
        }
        return list;
    }

    /** UgcSoundsBean: the caller's sounds, paged. */
    static Object mySounds(Req r) {
        List<Object> list = new ArrayList<Object>();
        for (Sound s : Store.sounds.values()) {
            if (s.ownerId == r.me().id && !s.deleted) {
                list.add(Store.soundJson(s));
            }
        }
        return StubServer.page(r, list);
    }

    /** Multipart: name, soundFile. */
    static Object createSound(Req r) {
        Upload file = r.files.get("soundFile");
        if (file == null || file.bytes.length == 0) {
            throw new Fail("508", "missing soundFile");
        }
        Sound s = new Sound();
        s.id = Store.nextId();
        s.ownerId = r.me().id;
        s.name = r.need("name");
        Store.uploads.put(Store.soundFile(s), file.bytes);
        Store.sounds.put(s.id, s);
        return m("id", s.id, "link", StubServer.fileUrl(Store.soundFile(s)));
    }

    /** Marks the caller's sound deleted: attachments that name it then show status 0. */
    static Object deleteSound(Req r) {
        Sound s = Store.sounds.get(r.needInt("id"));
        if (s == null || s.ownerId != r.me().id || s.deleted) {
            throw new Fail("404", "no such sound");
        }
        s.deleted = true;
        return null;
    }
}
