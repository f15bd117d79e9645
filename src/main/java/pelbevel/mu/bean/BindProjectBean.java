/*
 * Holds the reply that lists the projects the user has bound to control slots, under
 * data.userControls. Each entry names the slot, the project and its robot, and carries the
 * project's behaviour tree and attachment as strings.
 */
package pelbevel.mu.bean;

import java.util.List;

/**
 * Projects bound to the SpaceBot control slots; soltId (sic) is the slot number, 4 to 9.
 */
public class BindProjectBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<UserControlsBean> userControls;

        public List<UserControlsBean> getUserControls() {
            return userControls;
        }

        public static class UserControlsBean {
            /**
             * Numeric fields default to 0 when the reply leaves them out, and 0 lies outside the
             * slot range.
             */
            private int soltId;
            private String name;
            private String attachment;
            /**
             * Behaviour tree text of the bound project, handed over as it was received.
             */
            private String behaviorTree;
            private int robotId;
            private int projectId;

            public int getSoltId() {
                return soltId;
            }

            public String getName() {
                return name;
            }

            public String getAttachment() {
                return attachment;
            }

            public String getBehaviorTree() {
                return behaviorTree;
            }

            public int getRobotId() {
                return robotId;
            }

            public int getProjectId() {
                return projectId;
            }
        }
    }
}
