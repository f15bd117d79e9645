package pelbevel.mu.model;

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


}
