/*
 * Wraps a single release reply as data, holding its name, creation time and note, and the robots
 * it targets. Each of those robots carries its own note. Only getters are given, so all values
 * come from the reply.
 */
package pelbevel.mu.model;

import java.util.List;

/**
 * One firmware release. createTime is epoch milliseconds.
 */
public class FirmDetailModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private long createTime;
        private String note;
        private List<RobotsBean> robots;

        public String getName() {
            return name;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getNote() {
            return note;
        }

        public List<RobotsBean> getRobots() {
            return robots;
        }

        public static class RobotsBean {
            private String note;

            public String getNote() {
                return note;
            }
        }
    }
}
