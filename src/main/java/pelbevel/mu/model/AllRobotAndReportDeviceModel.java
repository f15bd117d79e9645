/*
 * Wraps the robot list reply as data.robotList. Each entry has an id, a name, an identifier and
 * the BLE name prefix. The id and identifier setters let callers change an entry after the reply
 * is parsed.
 */
package pelbevel.mu.model;

import java.util.List;

/**
 * The robot list. bluetoothStartName is the prefix of the robot's BLE name.
 */
public class AllRobotAndReportDeviceModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<RobotListBean> robotList;

        public List<RobotListBean> getRobotList() {
            return robotList;
        }

        /**
         * getName and getBluetoothStartName have no setter, so their values come only from the
         * reply. Both are null when the reply omits them.
         */
        public static class RobotListBean {
            private int id;
            private String name;
            private String identifier;
            private String bluetoothStartName;
            private boolean newVersion;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public String getIdentifier() {
                return identifier;
            }

            public void setIdentifier(String identifier) {
                this.identifier = identifier;
            }

            public String getBluetoothStartName() {
                return bluetoothStartName;
            }

            public void setNewVersion(boolean newVersion) {
                this.newVersion = newVersion;
            }
        }
    }
}
