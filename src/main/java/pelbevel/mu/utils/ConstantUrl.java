/*
 * Holds the full endpoint URLs of the server API as instance fields, each made of the static
 * ServiceUrl base plus a fixed path. The fields are computed only when the single instance is
 * constructed, so changing ServiceUrl alone has no effect on them. AdjustUrlUtils calls clean()
 * and then sets ServiceUrl, and the next getInstance() builds a fresh instance from the new base.
 * A ConstantUrl reference kept from before clean() still returns the old URLs.
 */
package pelbevel.mu.utils;

/**
 * The fields are built from ServiceUrl when the instance is created: after changing ServiceUrl,
 * call clean() so that the next getInstance() uses it.
 */
public class ConstantUrl {
    /**
     * A static base shared by every instance and read only during construction. AdjustUrlUtils
     * overwrites it when a language or server is chosen.
     */
    public static String ServiceUrl = "http://api.vendor.example";

    /**
     * Stays null until the first getInstance() call, and again after each clean().
     */
    private static ConstantUrl instance;

    /**
     * The fields are initialized in declaration order as the constructor runs. For example, with
     * base B, LOGIN becomes B + "/app/user/login", and it keeps that value for the life of this
     * instance.
     */
    public String LOGIN = ServiceUrl + "/app/user/login";
    public String REFRESHTOKEN = ServiceUrl + "/app/user/refreshtoken";
    public String REGISTER = ServiceUrl + "/app/user/register";
    public String REGISETRBYEMAIL = ServiceUrl + "/app/user/registerbyemail";
    public String REGISTERBYPHONE = ServiceUrl + "/app/user/registerbyphone";
    public String GETPHONEVERIFYCODE = ServiceUrl + "/app/user/verifycode";
    public String CHECKEMAIL = ServiceUrl + "/app/user/checkemail";
    public String CHECKUSERNAME = ServiceUrl + "/app/user/checkusername";
    public String GETUSERINFO = ServiceUrl + "/app/user/info";
    public String UPDATEUSERINFO = ServiceUrl + "/app/user/update";
    public String CHANGEHEADPORTRAIT = ServiceUrl + "/app/user/headportrait";
    public String SEARCHUSER = ServiceUrl + "/app/user/search";
    public String FOLLOWUSER = ServiceUrl + "/app/user/follow";
    public String UNFOLLOWUSER = ServiceUrl + "/app/user/unfollow";
    public String GETFOLLOWUSER = ServiceUrl + "/app/user/following";
    public String FEEDBACK = ServiceUrl + "/app/feedback";

    /**
     * Project, sound, task, home and content, message and share, robot and device, and firmware
     * endpoints follow, each group under its own path prefix.
     */
    public String GETUSERPROJECT = ServiceUrl + "/app/project/mine";
    public String GETPROJECT = ServiceUrl + "/app/project/get";
    public String CREATEPROJECT = ServiceUrl + "/app/project/create";
    public String UPDATEPROJECT = ServiceUrl + "/app/project/update";
    public String REMOVEROJECT = ServiceUrl + "/app/project/remove";
    public String PRAISEPROJECT = ServiceUrl + "/app/project/praise";
    public String COLLECTPROJECT = ServiceUrl + "/app/project/collect";
    public String GETCOLLECTPROJECT = ServiceUrl + "/app/project/collected";
    public String GETOFFICALPROJECT = ServiceUrl + "/app/project/official";
    public String BINDPROJECT = ServiceUrl + "/app/project/bind";
    public String GETBINDPROJECT = ServiceUrl + "/app/project/bound";

    public String USERSOUNDS = ServiceUrl + "/app/sound/mine";
    public String GETSOUND = ServiceUrl + "/app/sound/official";
    public String CREATESOUND = ServiceUrl + "/app/sound/create";
    public String DELETESOUND = ServiceUrl + "/app/sound/delete";

    public String GETTASKTREE = ServiceUrl + "/app/task/tree";
    public String UPDATETASKSTATUS = ServiceUrl + "/app/task/status";
    public String GETTASKCOMMENTLIST = ServiceUrl + "/app/task/comments";
    public String CREATETASKCOMMENT = ServiceUrl + "/app/task/comment/create";
    public String REMOVETASKCOMMENT = ServiceUrl + "/app/task/comment/remove";
    public String TASKPRAISECOMMENT = ServiceUrl + "/app/task/comment/praise";
    public String TASKCANCELPRAISECOMMENT = ServiceUrl + "/app/task/comment/unpraise";

    public String GETHOME = ServiceUrl + "/app/home";
    public String GETCONTENTLIST = ServiceUrl + "/app/content/list";
    public String GETCONTENT = ServiceUrl + "/app/content/get";
    public String GETCONTENTCOMMENTLIST = ServiceUrl + "/app/content/comments";
    public String CREATECONTENTCOMMENT = ServiceUrl + "/app/content/comment/create";
    public String REMOVECONTENTCOMMENT = ServiceUrl + "/app/content/comment/remove";
    public String PRAISECOMMENT = ServiceUrl + "/app/content/comment/praise";
    public String CANCELPRAISECOMMENT = ServiceUrl + "/app/content/comment/unpraise";

    public String GETUNREADMESSAGECOUNT = ServiceUrl + "/app/message/unread";
    public String GETUSERSHAREMESSAGE = ServiceUrl + "/app/message/share";
    public String SHARE = ServiceUrl + "/app/share/create";
    public String SHAREBYRESOURCEID = ServiceUrl + "/app/share/resource";
    public String GETSHAREMESSAGEBYUNIQUEKEY = ServiceUrl + "/app/share/get";

    public String GETALLROBOTANDREPORTDEVICE = ServiceUrl + "/app/robot/all";
    public String GETROBOT = ServiceUrl + "/app/robot/list";
    public String GETCLASSIFYROBOT = ServiceUrl + "/app/robot/classify";
    public String GETROBOTBYSN = ServiceUrl + "/app/robot/bysn";
    public String REPORTDEVICE = ServiceUrl + "/app/device/report";
    public String GETDEVICE = ServiceUrl + "/app/device/list";
    public String BINDDEVICE = ServiceUrl + "/app/device/bind";
    public String UNBINDDEVICE = ServiceUrl + "/app/device/unbind";
    public String CHANGEDEVICENAME = ServiceUrl + "/app/device/rename";

    public String FIRMWARELIST = ServiceUrl + "/app/firmware/list";
    public String FIRMWAREDETAIL = ServiceUrl + "/app/firmware/detail";
    public String FIRMWAREDOWNLOAD = ServiceUrl + "/app/firmware/download";

    /**
     * The private constructor leaves getInstance() as the only way to obtain the URLs.
     */
    private ConstantUrl() {
    }

    public static ConstantUrl getInstance() {
        // The instance is created on the first call and after each clean(). Any other call returns
        // the cached instance and its cached URLs.
        if (instance == null) {
            instance = new ConstantUrl();
        }
        return instance;
    }

    public void clean() {
        // clean() is an instance method, but it clears the static field, so getInstance().clean()
        // resets the singleton for every caller.
        instance = null;
    }
}
