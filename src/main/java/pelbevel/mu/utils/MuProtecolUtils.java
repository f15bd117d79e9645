/*
 * Builds a protocol frame from a hex string by appending a check byte and returns the result as
 * hex.
 */
package pelbevel.mu.utils;

public class MuProtecolUtils {
    // Appends the bitwise-inverted byte sum as a trailing check byte
    public static String getVerifyCodeBytes(String bytes) {
        byte[] bytes1 = HexUtil.hexStringToBytes(bytes);
        byte[] newBytes = new byte[bytes1.length + 1];
        int i = 0;
        byte verifyCodeBytes = 0x00;
        for (byte bytes2 : bytes1) {
            // The sum wraps modulo 256: bytes 01 and 02 sum to 03, so FC is appended, and empty
            // input appends FF.
            verifyCodeBytes += bytes2;
            newBytes[i++] = bytes2;
        }
        newBytes[newBytes.length - 1] = (byte) (~verifyCodeBytes);
        LogUtils.d(HexUtil.encodeHexStr(newBytes));
        return HexUtil.encodeHexStr(newBytes);
    }
}
