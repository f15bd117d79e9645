package pelbevel.mu.bean;

/**
 * Reply to the phone verify code request: only the code is read.
 */
public class VerifyCodeBean {
    private String code;

    public String getCode() {
        return code;
    }
}
