/*
 * Holds one page of projects: data has pageInfo with the total page count and result with the
 * project entries. ResultBean has setters for most fields, so a project can be built on the client
 * from local data as well as read from a reply.
 */
package pelbevel.mu.model;

import java.util.List;

/**
 * A page of projects. projectAttachment is a JSON array kept as a string.
 * moonBot is set on the client for projects read from the local database.
 */
public class UserProjectInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private PageInfoBean pageInfo;
        private List<ResultBean> result;

        public PageInfoBean getPageInfo() {
            return pageInfo;
        }

        public List<ResultBean> getResult() {
            return result;
        }

        public static class PageInfoBean {
            /**
             * This is the number of pages, not of projects; a caller paging through the list can
             * stop once it has asked for this many.
             */
            private int totalPage;

            public int getTotalPage() {
                return totalPage;
            }
        }

        /**
         * robot and activeDel have getters but no setters, so a ResultBean built on the client
         * leaves robot null and activeDel false.
         */
        public static class ResultBean {
            private int id;
            private String name;
            private String xml;
            private String behaviorTree;
            /**
             * The string has to be parsed as a JSON array before its items can be used, and it may
             * be null when no attachment came.
             */
            private String projectAttachment;
            private String projectImage;
            /**
             * robotId is a plain number and can be set; robot is a nested object with the
             * identifier and image, and it comes only from a reply.
             */
            private int robotId;
            private RobotBean robot;
            /**
             * No reply field needs to fill this; setMoonBot marks projects that were read from the
             * local database.
             */
            private boolean moonBot;
            private boolean activeDel;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getXml() {
                return xml;
            }

            public void setXml(String xml) {
                this.xml = xml;
            }

            public String getBehaviorTree() {
                return behaviorTree;
            }

            public void setBehaviorTree(String behaviorTree) {
                this.behaviorTree = behaviorTree;
            }

            public String getProjectAttachment() {
                return projectAttachment;
            }

            public void setProjectAttachment(String projectAttachment) {
                this.projectAttachment = projectAttachment;
            }

            public String getProjectImage() {
                return projectImage;
            }

            public void setProjectImage(String projectImage) {
                this.projectImage = projectImage;
            }

            public int getRobotId() {
                return robotId;
            }

            public void setRobotId(int robotId) {
                this.robotId = robotId;
            }

            /**
             * Returns null for projects built on the client, so check it before calling
             * getIdentifier() or getRobotImage().
             */
            public RobotBean getRobot() {
                return robot;
            }

            public boolean isMoonBot() {
                return moonBot;
            }

            public void setMoonBot(boolean moonBot) {
                this.moonBot = moonBot;
            }

            public boolean isActiveDel() {
                return activeDel;
            }

            public static class RobotBean {
                private String identifier;
                private String robotImage;

                public String getIdentifier() {
                    return identifier;
                }

                public String getRobotImage() {
                    return robotImage;
                }
            }
        }
    }
}
