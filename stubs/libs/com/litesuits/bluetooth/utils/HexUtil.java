// Stand-in for com.litesuits.bluetooth (android-lite-bluetoothLE): a small replacement written for
// this project, not the library's code. Bytes to lowercase hex text.
package com.litesuits.bluetooth.utils;

public class HexUtil {

    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    public static String encodeHexStr(byte[] data) {
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            out[2 * i] = DIGITS[(data[i] >> 4) & 0x0F];
            out[2 * i + 1] = DIGITS[data[i] & 0x0F];
        }
        return new String(out);
    }
}
