/*
 * Holds the reply with the link to the user's head portrait image.
 */
package pelbevel.mu.bean;

public class HeadPortaitLinkBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String headPortraitLink;

        public String getHeadPortraitLink() {
            return headPortraitLink;
        }
    }
}
