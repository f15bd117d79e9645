/*
 * Wraps one project reply as data: the id of the robot it targets, plus its xml, attachments and
 * behavior tree, each kept as a string. Callers must parse projectAttachment themselves.
 */
package pelbevel.mu.model;

/**
 * One project. projectAttachment is a JSON array kept as a string.
 */
public class ProjectModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int robotId;
        private String xml;
        private String projectAttachment;
        private String behaviorTree;

        public int getRobotId() {
            return robotId;
        }

        public String getXml() {
            return xml;
        }

        public String getProjectAttachment() {
            return projectAttachment;
        }

        public String getBehaviorTree() {
            return behaviorTree;
        }
    }
}
