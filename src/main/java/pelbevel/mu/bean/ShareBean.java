/*
 * Holds a share reply: data carries a unique link, a name, a text and an image link. Only
 * uniqueUrl has a setter, so it is the one field callers can replace after the reply is parsed.
 */
package pelbevel.mu.bean;

public class ShareBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String uniqueUrl;
        private String name;
        private String content;
        private String imageLink;

        public String getUniqueUrl() {
            return uniqueUrl;
        }

        /**
         * The only setter here. The other fields keep whatever value the reply gave them.
         */
        public void setUniqueUrl(String uniqueUrl) {
            this.uniqueUrl = uniqueUrl;
        }

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public String getImageLink() {
            return imageLink;
        }
    }
}
