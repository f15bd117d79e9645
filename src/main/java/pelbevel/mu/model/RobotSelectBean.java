/*
 * Holds a reply listing robots to choose from as a list in data, where each entry has a numeric
 * id, a string identifier, a name and a robotImage string, all exposed only through getters.
 */
package pelbevel.mu.model;

import java.util.List;

public class RobotSelectBean {
    /**
     * Stays null when the reply has no data, so callers of getData() must check for null before
     * iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String identifier;
        private String name;
        private String robotImage;

        public int getId() {
            return id;
        }

        public String getIdentifier() {
            return identifier;
        }

        public String getName() {
            return name;
        }

        public String getRobotImage() {
            return robotImage;
        }
    }
}
