/*
 * Wraps one page of releases as data.pageInfo plus data.result. Each result has an id, a name, a
 * creation time and the robots it applies to, which are given by name only. Only getters are
 * given, so all values come from the reply.
 */
package pelbevel.mu.model;

import java.util.List;

/**
 * A page of firmware releases. createTime is epoch milliseconds.
 */
public class FirmWareListModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private PageInfoBean pageInfo;
        private List<ResultBean> result;

        public PageInfoBean getPageInfo() {
            return pageInfo;
        }

        public List<ResultBean> getResult() {
            return result;
        }

        public static class PageInfoBean {
            /**
             * Zero when the reply omits it, since int fields default to 0.
             */
            private int totalPage;

            public int getTotalPage() {
                return totalPage;
            }
        }

        public static class ResultBean {
            private int id;
            private String name;
            private long createTime;
            /**
             * Null when the reply has no robots array, so check it before iterating.
             */
            private List<RobotsBean> robots;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public long getCreateTime() {
                return createTime;
            }

            public List<RobotsBean> getRobots() {
                return robots;
            }

            public static class RobotsBean {
                private String name;

                public String getName() {
                    return name;
                }
            }
        }
    }
}
