/*
 * Unlike the other replies, data here is a list, with one DataBean per category holding its name
 * and sounds. Each sound has an id, a name, a link, and two images: one for the normal look and
 * one for the clicked look.
 */
package pelbevel.mu.model;

import java.util.List;

/**
 * Official sounds grouped by category.
 */
public class OfficialSoundModel {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        /**
         * Null when a category comes without a sounds array, so check it before iterating.
         */
        private List<SoundsBean> sounds;

        public String getName() {
            return name;
        }

        public List<SoundsBean> getSounds() {
            return sounds;
        }

        public static class SoundsBean {
            private int id;
            private String name;
            private String link;
            private String soundImage;
            private String soundClickImage;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getLink() {
                return link;
            }

            public String getSoundImage() {
                return soundImage;
            }

            public String getSoundClickImage() {
                return soundClickImage;
            }
        }
    }
}
