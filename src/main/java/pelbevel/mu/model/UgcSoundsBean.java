/*
 * Holds the user's sound list two levels deep, so a caller reads getData().getResult() and must
 * check both steps for null. Each ResultBean has the id, name and link of one sound.
 */
package pelbevel.mu.model;

import java.util.List;

/**
 * The user's own recorded sounds.
 */
public class UgcSoundsBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ResultBean> result;

        public List<ResultBean> getResult() {
            return result;
        }

        public static class ResultBean {
            private int id;
            private String name;
            private String link;

            /**
             * This id is an int, while RecoderBean keeps the server id as the String netId, so
             * matching the two needs a conversion.
             */
            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getLink() {
                return link;
            }
        }
    }
}
