// Stand-in for com.litesuits.bluetooth (android-lite-bluetoothLE): a small replacement written for
// this project, not the library's code. Error reported by the BLE stand-in classes.
package com.litesuits.bluetooth.exception;

public class BleException extends Exception {

    public BleException(String message) {
        super(message);
    }
}
