/*
 * Holds the reply that lists content items, each with an id, name, note, image and update time.
 */
package pelbevel.mu.bean;

import java.util.List;

public class ContentListBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Only id can be changed after parsing; every other field is read-only.
     */
    public static class DataBean {
        private int id;
        private String name;
        private String note;
        private String contentImage;
        /**
         * Kept as a long because it is a timestamp; an int would overflow.
         */
        private long updateTime;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public String getNote() {
            return note;
        }

        public String getContentImage() {
            return contentImage;
        }

        public long getUpdateTime() {
            return updateTime;
        }
    }
}
