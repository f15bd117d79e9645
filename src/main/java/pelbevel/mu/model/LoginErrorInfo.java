package pelbevel.mu.model;

import com.google.gson.Gson;

/**
 * 登录错误信息
 */

public class LoginErrorInfo {

    /**
     * All four fields are plain strings. message and msg are held separately, and neither is set
     * from the other.
     */
    public String code;
    public String message;
    public String msg;
    public String data;

    /** The reply read as a LoginErrorInfo, or null when it is not one (not JSON, or empty). */
    public static LoginErrorInfo read(String reply) {
        try {
            return new Gson().fromJson(reply, LoginErrorInfo.class);
        } catch (Exception e) {
            return null;
        }
    }

}
