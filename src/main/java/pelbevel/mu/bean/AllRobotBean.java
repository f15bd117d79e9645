/*
 * Holds the reply that lists every robot, split into one group of the maker's own robots and a
 * list of third-party groups. Each robot entry can carry the device it last reported as. Every
 * field is private and has no setter, so values can only be filled in reflectively, and the
 * getters hand back the stored references unchanged.
 */
package pelbevel.mu.bean;

import java.util.List;

/**
 * Robots grouped by maker. Third-party groups hold robots of the same shape as the own ones.
 */
public class AllRobotBean {
    /**
     * Reply status as a string; the robots themselves are in data.
     */
    private String code;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The maker's own robots, as a single group.
         */
        private PelbevelRobotInfoBean pelbevelRobotInfo;
        /**
         * One entry per third-party group, each with its own robot list.
         */
        private List<ThirdPartRobotInfoBean> thirdPartRobotInfo;

        public PelbevelRobotInfoBean getPelbevelRobotInfo() {
            return pelbevelRobotInfo;
        }

        public List<ThirdPartRobotInfoBean> getThirdPartRobotInfo() {
            return thirdPartRobotInfo;
        }

        public static class PelbevelRobotInfoBean {
            private List<RobotListBean> robotList;

            public List<RobotListBean> getRobotList() {
                return robotList;
            }

            public static class RobotListBean {
                private int id;
                private String name;
                private String identifier;
                private String robotImage;
                /**
                 * Name that a robot's Bluetooth advertisement starts with, stored as a plain
                 * string.
                 */
                private String bluetoothStartName;
                /**
                 * Nested reference to the device last reported for this robot type, which has its
                 * own id, identifier, name and image.
                 */
                private DataBean.LastReportDeviceBean lastReportDeviceBean;

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public String getIdentifier() {
                    return identifier;
                }

                public String getRobotImage() {
                    return robotImage;
                }

                public String getBluetoothStartName() {
                    return bluetoothStartName;
                }

                public DataBean.LastReportDeviceBean getLastReportDeviceBean() {
                    return lastReportDeviceBean;
                }
            }
        }

        public static class ThirdPartRobotInfoBean {
            /**
             * Reuses RobotListBean, so a third-party robot carries exactly the same fields as one
             * of the maker's own, including lastReportDeviceBean.
             */
            private List<PelbevelRobotInfoBean.RobotListBean> robotList;

            public List<PelbevelRobotInfoBean.RobotListBean> getRobotList() {
                return robotList;
            }
        }

        public static class LastReportDeviceBean {
            private RobotBean robot;

            public RobotBean getRobot() {
                return robot;
            }

            /**
             * Shares id, identifier, name and robotImage with RobotListBean but has no Bluetooth
             * name and no nested report.
             */
            public static class RobotBean {
                private int id;
                private String identifier;
                private String name;
                private String robotImage;

                public int getId() {
                    return id;
                }

                public String getIdentifier() {
                    return identifier;
                }

                public String getName() {
                    return name;
                }

                public String getRobotImage() {
                    return robotImage;
                }
            }
        }
    }
}
