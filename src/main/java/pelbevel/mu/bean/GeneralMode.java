package pelbevel.mu.bean;

/**
 * The {code, message} envelope every reply carries. code is a string such as "0".
 */
public class GeneralMode {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
