package pelbevel.mu.bean;

/**
 * One shared message found by its unique key. type 0 is an article, any other type a block program.
 */
public class OnlyMessageBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int type;
        private int resourceId;
        private String imageLink;
        private String name;
        private String content;
        private String xml;
        private String attachment;
        private int robotId;
        private RobotBean robot;

        public int getType() {
            return type;
        }

        public int getResourceId() {
            return resourceId;
        }

        public String getImageLink() {
            return imageLink;
        }

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public String getXml() {
            return xml;
        }

        public String getAttachment() {
            return attachment;
        }

        public int getRobotId() {
            return robotId;
        }

        public RobotBean getRobot() {
            return robot;
        }

        public static class RobotBean {
            private String identifier;

            public String getIdentifier() {
                return identifier;
            }
        }
    }
}
