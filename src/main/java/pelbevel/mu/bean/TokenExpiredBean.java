package pelbevel.mu.bean;

/**
 * Read when a reply is not the expected bean; code "530" means the token expired.
 */
public class TokenExpiredBean {
    private String code;

    public String getCode() {
        return code;
    }
}
