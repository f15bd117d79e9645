/*
 * Parses the home reply into data.bannerList and data.officlaProject, and defines HomeBean to
 * flatten both into one list of rows. A HomeBean with bannerList set stands for the banner header,
 * and one with officlaProject set stands for a single entry. Its setters store the parsed objects
 * themselves, so a row shares them with the reply.
 */
package pelbevel.mu.model;

import java.util.List;

/**
 * The home feed: banners and official entries (officlaProject, sic).
 * HomeBean is one row of the home list: the banner header or one entry.
 */
public class HomeModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<BannerListBean> bannerList;
        private List<OfficlaProjectBean> officlaProject;

        public List<BannerListBean> getBannerList() {
            return bannerList;
        }

        public List<OfficlaProjectBean> getOfficlaProject() {
            return officlaProject;
        }

        public static class BannerListBean {
            private String imageLink;
            private String url;

            public String getImageLink() {
                return imageLink;
            }

            public String getUrl() {
                return url;
            }
        }

        public static class OfficlaProjectBean {
            private int id;
            /**
             * Read through isVisualProject. It is false when the reply omits it.
             */
            private boolean visualProject;
            private String name;
            private String note;
            private String contentName;
            private String projectImage;

            public int getId() {
                return id;
            }

            public boolean isVisualProject() {
                return visualProject;
            }

            public String getName() {
                return name;
            }

            public String getNote() {
                return note;
            }

            public String getContentName() {
                return contentName;
            }

            public String getProjectImage() {
                return projectImage;
            }
        }
    }

    /**
     * Both fields start null, and each row is meant to have exactly one of them set. Nothing here
     * stops both from being set, so code that reads a row should check which one is non-null.
     */
    public static class HomeBean {
        private List<DataBean.BannerListBean> bannerList;
        private DataBean.OfficlaProjectBean officlaProject;

        public List<DataBean.BannerListBean> getBannerList() {
            return bannerList;
        }

        /**
         * Stores the list itself, so the row and the parsed reply share one list.
         */
        public void setBannerList(List<DataBean.BannerListBean> bannerList) {
            this.bannerList = bannerList;
        }

        public DataBean.OfficlaProjectBean getOfficlaProject() {
            return officlaProject;
        }

        public void setOfficlaProject(DataBean.OfficlaProjectBean officlaProject) {
            this.officlaProject = officlaProject;
        }
    }
}
