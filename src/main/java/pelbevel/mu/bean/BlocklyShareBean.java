package pelbevel.mu.bean;

/**
 * Holds the reply to sharing a block program: a unique URL for the share, the sharer's name and a
 * preview image link.
 */
public class BlocklyShareBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String uniqueUrl;
        private String userName;
        private String imageLink;

        public String getUniqueUrl() {
            return uniqueUrl;
        }

        public String getUserName() {
            return userName;
        }

        public String getImageLink() {
            return imageLink;
        }
    }
}
