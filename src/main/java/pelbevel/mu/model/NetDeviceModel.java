/*
 * Wraps one page of bound devices as data.pageInfo and data.result. pageInfo gives totalPage and
 * pageSize. Each result has an id, a name, a serial number, a lock value and its device model's
 * name. id, name and userSn have setters, so a row can be changed in place without parsing again.
 */
package pelbevel.mu.model;

import java.util.List;

/**
 * A page of the user's bound devices.
 */
public class NetDeviceModel {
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
            private int totalPage;
            /**
             * Zero when the reply omits it, as int fields default to 0.
             */
            private int pageSize;

            public int getTotalPage() {
                return totalPage;
            }

            public int getPageSize() {
                return pageSize;
            }
        }

        public static class ResultBean {
            private int id;
            private String name;
            private String userSn;
            /**
             * Kept as a String rather than a boolean, so it must be compared as text.
             */
            private String snLocked;
            /**
             * Null when the reply has no deviceModel object, and getDeviceModel().getName() then
             * throws.
             */
            private DeviceModelBean deviceModel;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getUserSn() {
                return userSn;
            }

            public void setUserSn(String userSn) {
                this.userSn = userSn;
            }

            public String getSnLocked() {
                return snLocked;
            }

            public DeviceModelBean getDeviceModel() {
                return deviceModel;
            }

            public static class DeviceModelBean {
                private String name;

                public String getName() {
                    return name;
                }
            }
        }
    }
}
