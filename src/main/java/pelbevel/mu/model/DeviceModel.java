/*
 * Carries one scanned Bluetooth device's signal strength, scan record, name, address and binding
 * details as public fields.
 */
package pelbevel.mu.model;

import android.bluetooth.BluetoothDevice;

/**
 * DeviceModel负责存储扫描到的设备的信息
 */

public class DeviceModel {
    public BluetoothDevice device;
    public int rssi;
    public byte[] scanRecord;
    //是否可连接
    public boolean connectable;

    public String name;

    public String address;

    public int id;

    public String identifier;

    //设备型號
    public String devicemodel;
    //是否被绑定
    public boolean mFlagBound;
    //是否被管理
    public boolean mFlagmanaged;

    public int mType;
    //被班定的序列号
    public String snLocked;
    //使用者序列号
    public String userSn;

    @Override
    public boolean equals(Object o) {
        // Two models match when their names are equal or their addresses are equal; with a null
        // name only addresses count. Example: two models both named A, with addresses x and y,
        // still match.
        boolean result =false;
        if (name!=null){
            result = name.equals(((DeviceModel)o).name)||address.equals(((DeviceModel)o).address);
        }else {
            result =  address.equals(((DeviceModel)o).address);
        }
        return result;
    }
}
