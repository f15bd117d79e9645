/*
 * Holds the reply that lists messages shared with the user. Each message carries its text or
 * block-program data, and the robot it targets both as an id and as an object. OnlyMessageBean
 * extends MessageListBean, so any field added here also appears in the single-message reply.
 */
package pelbevel.mu.bean;

import java.util.List;

/**
 * Messages shared with the user. A null robot marks an article, otherwise the entry is a block program.
 */
public class MessageBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<MessageListBean> messageList;

        public List<MessageListBean> getMessageList() {
            return messageList;
        }

        public static class MessageListBean {
            private int resourceId;
            private String imageLink;
            private String name;
            private String content;
            /**
             * Blockly XML of a shared block program.
             */
            private String xml;
            /**
             * Attachment of a shared program, kept as the raw string.
             */
            private String attachment;
            /**
             * Primitive int, so a missing id reads as 0; a missing robot object reads as null
             * instead.
             */
            private int robotId;
            private RobotBean robot;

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

            /**
             * Only the identifier of the robot is kept.
             */
            public static class RobotBean {
                private String identifier;

                public String getIdentifier() {
                    return identifier;
                }
            }
        }
    }
}
