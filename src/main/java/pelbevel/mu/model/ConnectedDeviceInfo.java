/*
 * Keeps one lazily created record of the connected Bluetooth device: its address, service and
 * characteristic names, the BluetoothDevice object and an isMu1 flag. The values last until they
 * are overwritten or clean runs.
 */
package pelbevel.mu.model;

import android.bluetooth.BluetoothDevice;

public class ConnectedDeviceInfo {
    private ConnectedDeviceInfo(){}
    static ConnectedDeviceInfo instance;
    public static ConnectedDeviceInfo getInstance(){
        if (instance == null){
            instance = new ConnectedDeviceInfo();
        }
        return instance;
    }
    private String address;
    private String  mServerName;
    private String mCharacterName;
    private BluetoothDevice mDevice;

    private boolean isMu1;

    public  boolean isMu1(){
        return isMu1;
    };
    public void setMu1(boolean mu1){
        isMu1 = mu1;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getmServerName() {
        return mServerName;
    }

    public void setmServerName(String mServerName) {
        this.mServerName = mServerName;
    }

    public String getmCharacterName() {
        return mCharacterName;
    }

    public void setmCharacterName(String mCharacterName) {
        this.mCharacterName = mCharacterName;
    }

    public void setmDevice(BluetoothDevice device) {
        mDevice = device;
    }
    public BluetoothDevice getmDevice(){
        return mDevice;
    }

    /**
     * Resets the three strings to empty rather than null, so their getters return "" afterwards.
     * The isMu1 flag is left as it was.
     */
    public void clean(){
        address = "";
        mServerName = "";
        mCharacterName="";
        mDevice = null;
    }
}
