package pelbevel.mu.model;

/**
 * The app update metadata. version is "d.d.d"; forceUpdate "0" is a normal update, anything else forced.
 */
public class UpdateModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String version;
        private String downUrl;
        private String forceUpdate;

        public String getVersion() {
            return version;
        }

        public String getDownUrl() {
            return downUrl;
        }

        public String getForceUpdate() {
            return forceUpdate;
        }
    }
}
