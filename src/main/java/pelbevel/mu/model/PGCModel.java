/*
 * Wraps the page reply as data. It holds two flags for the current user's collect and praise
 * state, an xml string, and the robot the page belongs to, given by id and identifier. It also
 * holds two descriptions, one for a project and one for content.
 */
package pelbevel.mu.model;

/**
 * A project or content page as shown in the web view, with the current user's praise and collect state.
 */
public class PGCModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Both flags are false when the reply omits them, so a missing value reads as not
         * collected and not praised.
         */
        private boolean collectByCurrentUser;
        private boolean praiseByCurrentUser;
        private String xml;
        /**
         * Null when the reply has no robot object, so check it before calling getId or
         * getIdentifier.
         */
        private RobotBean robot;
        private String projectDesc;
        private String contentDesc;

        public boolean isCollectByCurrentUser() {
            return collectByCurrentUser;
        }

        public boolean isPraiseByCurrentUser() {
            return praiseByCurrentUser;
        }

        public String getXml() {
            return xml;
        }

        public RobotBean getRobot() {
            return robot;
        }

        public String getProjectDesc() {
            return projectDesc;
        }

        public String getContentDesc() {
            return contentDesc;
        }

        public static class RobotBean {
            private int id;
            private String identifier;

            public int getId() {
                return id;
            }

            public String getIdentifier() {
                return identifier;
            }
        }
    }
}
