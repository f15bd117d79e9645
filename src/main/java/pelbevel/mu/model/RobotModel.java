/*
 * Wraps a reply carrying a code, a message and a list of robot entries, with plain getters and
 * setters over private fields. The list elements are
 * AllRobotAndReportDeviceModel.DataBean.RobotListBean, not the nested DataBean declared here. That
 * nested DataBean holds its own set of robot and firmware fields with matching accessors. No
 * accessor checks or copies its value, so a list passed to setData or taken from getData is the
 * same object the model holds.
 */
package pelbevel.mu.model;

import java.util.List;

public class RobotModel {

    /**
     * Typed as String, so a numeric code in the reply is held as text and has to be compared as
     * text.
     */
    private String code;
    private String message;
    /**
     * Null until set or filled from a reply, so callers that iterate over getData need to handle
     * that case.
     */
    private List<AllRobotAndReportDeviceModel.DataBean.RobotListBean> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<AllRobotAndReportDeviceModel.DataBean.RobotListBean> getData() {
        return data;
    }

    /**
     * Stores the caller's list reference, so later changes to that list show up in getData.
     */
    public void setData(List<AllRobotAndReportDeviceModel.DataBean.RobotListBean> data) {
        this.data = data;
    }

    /**
     * Static, so it can be built without a RobotModel instance; its fields are private and reached
     * only through the accessors below, each of which stores or returns the value unchanged.
     */
    public static class DataBean {

        /**
         * Plain int that defaults to 0, so an entry whose id was never set cannot be told apart
         * from one whose id really is 0.
         */
        private int id;
        private String name;
        private String note;
        private int firmId;
        private int plc;
        private String goodsUrl;
        private String robotImage;
        /**
         * Held as given; this class does no matching or formatting on it.
         */
        private String identifier;
        /**
         * An int rather than a boolean, so any on or off meaning depends on the values callers
         * test for.
         */
        private int firmwareAutoUpdate;
        private String firmwareLink;
        private String firmwareDesc;
        /**
         * firmwareVersion and firmwareMinAppVersion are stored as plain strings; nothing here
         * parses or orders them, so any comparison with the app version is left to the caller.
         */
        private String firmwareVersion;
        private String firmwareMinAppVersion;
        /**
         * Stored and returned as is; nothing here increments it.
         */
        private int firmwareDownloadCount;
        /**
         * Stored as text with no checks; any prefix matching against a device name is done
         * elsewhere.
         */
        private String bluetoothStartName;
        /**
         * createTime and updateTime are int here, while TaskModel holds its times as long, so code
         * that copies times between the two types has to convert them.
         */
        private int createTime;
        private int updateTime;
        /**
         * A bare int with no constants defined for its values in this class.
         */
        private int status;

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

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public int getFirmId() {
            return firmId;
        }

        public void setFirmId(int firmId) {
            this.firmId = firmId;
        }

        public int getPlc() {
            return plc;
        }

        public void setPlc(int plc) {
            this.plc = plc;
        }

        public String getGoodsUrl() {
            return goodsUrl;
        }

        public void setGoodsUrl(String goodsUrl) {
            this.goodsUrl = goodsUrl;
        }

        public String getRobotImage() {
            return robotImage;
        }

        public void setRobotImage(String robotImage) {
            this.robotImage = robotImage;
        }

        public String getIdentifier() {
            return identifier;
        }

        public void setIdentifier(String identifier) {
            this.identifier = identifier;
        }

        public int getFirmwareAutoUpdate() {
            return firmwareAutoUpdate;
        }

        public void setFirmwareAutoUpdate(int firmwareAutoUpdate) {
            this.firmwareAutoUpdate = firmwareAutoUpdate;
        }

        public String getFirmwareLink() {
            return firmwareLink;
        }

        public void setFirmwareLink(String firmwareLink) {
            this.firmwareLink = firmwareLink;
        }

        public String getFirmwareDesc() {
            return firmwareDesc;
        }

        public void setFirmwareDesc(String firmwareDesc) {
            this.firmwareDesc = firmwareDesc;
        }

        public String getFirmwareVersion() {
            return firmwareVersion;
        }

        public void setFirmwareVersion(String firmwareVersion) {
            this.firmwareVersion = firmwareVersion;
        }

        public String getFirmwareMinAppVersion() {
            return firmwareMinAppVersion;
        }

        public void setFirmwareMinAppVersion(String firmwareMinAppVersion) {
            this.firmwareMinAppVersion = firmwareMinAppVersion;
        }

        public int getFirmwareDownloadCount() {
            return firmwareDownloadCount;
        }

        public void setFirmwareDownloadCount(int firmwareDownloadCount) {
            this.firmwareDownloadCount = firmwareDownloadCount;
        }

        public String getBluetoothStartName() {
            return bluetoothStartName;
        }

        public void setBluetoothStartName(String bluetoothStartName) {
            this.bluetoothStartName = bluetoothStartName;
        }

        public int getCreateTime() {
            return createTime;
        }

        public void setCreateTime(int createTime) {
            this.createTime = createTime;
        }

        public int getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(int updateTime) {
            this.updateTime = updateTime;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
