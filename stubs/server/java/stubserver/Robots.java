// Part of the stand-in for the app's cloud service (see StubServer): robots, the user's devices
// and firmware.
package stubserver;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;
import stubserver.Store.Device;
import stubserver.Store.Firmware;
import stubserver.Store.Robot;

import static stubserver.StubServer.m;

class Robots {
    /** AllRobotAndReportDeviceModel: data.robotList[]. */
    static Object all(Req r) {
        return m("robotList", list(r));
    }

    /** RobotSelectBean: data[]. */
    static List<Object> list(Req r) {
        List<Object> list = new ArrayList<Object>();
        for (Robot robot : Store.robots.values()) {
            list.add(Store.robotJson(robot));
        }
        return list;
    }

    /** AllRobotBean: the vendor's robots, then one group of third-party robots if any. */
    static Object classify(Req r) {
        Set<Integer> reported = r.user == null ? null : Store.reportedRobots.get(r.user.id);
        List<Object> own = new ArrayList<Object>();
        List<Object> third = new ArrayList<Object>();
        for (Robot robot : Store.robots.values()) {
            Map<String, Object> json = Store.robotJson(robot);
            json.put("lastReportDeviceBean", reported != null && reported.contains(robot.id)
                    ? m("robot", Store.robotJson(robot)) : null);
            (robot.thirdParty ? third : own).add(json);
        }
        List<Object> groups = new ArrayList<Object>();
        if (!third.isEmpty()) {
            groups.add(m("robotList", third));
        }
        return m("pelbevelRobotInfo", m("robotList", own), "thirdPartRobotInfo", groups);
    }

    /** RobotModel: data[0] is the robot of this USB serial (reported or seeded), else the USB default. */
    static Object bySn(Req r) {
        Integer id = Store.snRobots.get(r.need("sn").toUpperCase());
        Robot robot = id == null ? null : Store.robots.get(id);
        if (robot == null) {
            for (Robot candidate : Store.robots.values()) {
                if (candidate.usbDefault) {
                    robot = candidate;
                }
            }
        }
        if (robot == null) {
            throw new Fail("404", "unknown device");
        }
        List<Object> list = new ArrayList<Object>();
        list.add(Store.robotJson(robot));
        return list;
    }

    /** The BLE connect report carries no sn: it only marks the robot as one of the user's. */
    static Object report(Req r) {
        Robot robot = Store.robot(r.needInt("robotId"));
        if (r.p("sn") != null) {
            Store.snRobots.put(r.p("sn").toUpperCase(), robot.id);
        }
        if (r.user != null) {
            Set<Integer> set = Store.reportedRobots.get(r.user.id);
            if (set == null) {
                set = new HashSet<Integer>();
                Store.reportedRobots.put(r.user.id, set);
            }
            set.add(robot.id);
        }
        return null;
    }

    /** NetDeviceModel: the user's bound devices, paged. */
    static Object devices(Req r) {
        List<Object> list = new ArrayList<Object>();
        for (Device d : Store.devices.values()) {
            if (d.userId == r.me().id) {
                Robot robot = Store.robots.get(d.robotId);
                list.add(m("id", d.id, "name", d.name, "userSn", d.userSn, "snLocked", "1",
                        "deviceModel", m("name", robot == null ? "MU" : robot.name)));
            }
        }
        return StubServer.page(r, list);
    }

    static Object bind(Req r) {
        String sn = r.need("userSn").toUpperCase();
        for (Device d : Store.devices.values()) {
            if (d.userSn.equals(sn)) {
                if (d.userId != r.me().id) {
                    throw new Fail("2401", "device bound to another user");
                }
                return null;
            }
        }
        Device d = new Device();
        d.id = Store.nextId();
        d.userId = r.me().id;
        d.userSn = sn;
        Integer robotId = Store.snRobots.get(sn);
        d.robotId = robotId == null ? 0 : robotId;
        Robot robot = Store.robots.get(d.robotId);
        d.name = (robot == null ? "MU" : robot.name) + "-" + sn.substring(Math.max(0, sn.length() - 4));
        Store.devices.put(d.id, d);
        return null;
    }

    static Object unbind(Req r) {
        Store.devices.remove(myDevice(r).id);
        return null;
    }

    static Object rename(Req r) {
        Device d = myDevice(r);
        d.name = r.need("name");
        return null;
    }

    private static Device myDevice(Req r) {
        Device d = Store.devices.get(r.needInt("id"));
        if (d == null || d.userId != r.me().id) {
            throw new Fail("404", "no such device");
        }
        return d;
    }

    /** FirmWareListModel: data{pageInfo, result[]{id,name,createTime,robots[]}}. */
    static Object firmwares(Req r) {
        List<Object> list = new ArrayList<Object>();
        for (Firmware f : Store.firmwares.values()) {
            list.add(m("id", f.id, "name", f.name, "createTime", f.createTime, "robots", robots(f)));
        }
        return StubServer.page(r, list);
    }

    /** FirmDetailModel: data{name,createTime,note,robots[]{name,note}}. */
    static Object firmware(Req r) {
        Firmware f = firmwareOf(r);
        return m("id", f.id, "name", f.name, "createTime", f.createTime, "note", f.note, "robots", robots(f));
    }

    /** The firmware binary itself. */
    static Object download(Req r) {
        byte[] bytes = StubServer.readFile(new File(new File(Store.seedDir, "files"), firmwareOf(r).file));
        if (bytes == null) {
            throw new Fail("404", "firmware file missing");
        }
        return bytes;
    }

    private static Firmware firmwareOf(Req r) {
        Firmware f = Store.firmwares.get(r.needInt("id"));
        if (f == null) {
            throw new Fail("404", "no such firmware");
        }
        return f;
    }

    private static List<Object> robots(Firmware f) {
        List<Object> list = new ArrayList<Object>();
        for (int id : f.robotIds) {
            Robot robot = Store.robots.get(id);
            if (robot != null) {
                list.add(Store.robotJson(robot));
            }
        }
        return list;
    }
}
