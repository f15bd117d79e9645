/*
 * Keeps one lazily created record of connection state: the attached UsbDevice, the connected
 * DeviceModel and a robot-list entry stored as the USB attach bean.
 */
package pelbevel.mu.model;

import android.hardware.usb.UsbDevice;

public class ConnectedStateInfo {
    private ConnectedStateInfo(){

    }
    UsbDevice mUsbDevice;
    DeviceModel mConnectedDeviceModel;
    private AllRobotAndReportDeviceModel.DataBean.RobotListBean usbDeviceAttachBean;
    static ConnectedStateInfo connectedStateInfo;
    public static ConnectedStateInfo getInstance(){
        if (connectedStateInfo == null){
            connectedStateInfo = new ConnectedStateInfo();
        }
        return connectedStateInfo;
    }

    public void setmConnectedDeviceModel(DeviceModel connectedDeviceModel) {
        mConnectedDeviceModel = connectedDeviceModel;
    }

    public void setmUsbDevice(UsbDevice usbDevice) {
        mUsbDevice = usbDevice;
    }

    public DeviceModel getmConnectedDeviceModel() {
        return mConnectedDeviceModel;
    }

    public UsbDevice getmUsbDevice() {
        return mUsbDevice;
    }

    public void setUsbDeviceAttachBean(AllRobotAndReportDeviceModel.DataBean.RobotListBean robotListBean){
        usbDeviceAttachBean = robotListBean;
    }
    public AllRobotAndReportDeviceModel.DataBean.RobotListBean getUsbDeviceAttachBean(){
        return  usbDeviceAttachBean;
    }
    /**
     * Drops the shared instance instead of clearing its fields. The next getInstance builds a new
     * object with every field null, while callers still holding the old one keep its values.
     */
    public void clear(){
        connectedStateInfo = null;
    }
}
