package pelbevel.mu.model;

/**
 * Reply to praising or collecting a project; code "0" means done.
 */
public class PGCactiveBean {
    private String code;

    public String getCode() {
        return code;
    }
}
