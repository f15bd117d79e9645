/*
 * Converts between bytes and hex text. Both encodeHexStr overloads write two lowercase digits per
 * value, looked up in DIGITS. hexStringToBytes hands the characters to decodeHex, which pairs them
 * and checks each one through toDigit. Decoding throws IllegalArgumentException on an odd length
 * or a non-hex character, and no state is shared.
 */
package pelbevel.mu.utils;

public class HexUtil {
    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    /**
     * Lowercase hex, two digits per byte.
     */
    public static String encodeHexStr(byte[] data) {
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // The mask drops sign extension: byte 0xAB is -85, -85 >> 4 is -6, and -6 & 0x0F is
            // 0x0A, so 'a' is written.
            out[2 * i] = DIGITS[(data[i] >> 4) & 0x0F];
            out[2 * i + 1] = DIGITS[data[i] & 0x0F];
        }
        return new String(out);
    }

    /**
     * Lowercase hex of the low byte of each value.
     */
    public static String encodeHexStr(int[] data) {
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // Only bits 0-7 reach the output, so 0x1FF and 0xFF both give "ff".
            out[2 * i] = DIGITS[(data[i] >> 4) & 0x0F];
            out[2 * i + 1] = DIGITS[data[i] & 0x0F];
        }
        return new String(out);
    }

    /**
     * Upper- or lowercase hex text to bytes; null or "" gives null.
     */
    public static byte[] hexStringToBytes(String hex) {
        if (hex == null || hex.equals("")) {
            return null;
        }
        return decodeHex(hex.toCharArray());
    }

    public static byte[] decodeHex(char[] data) {
        if ((data.length & 1) != 0) {
            throw new IllegalArgumentException("Odd number of hex digits: " + data.length);
        }
        byte[] out = new byte[data.length / 2];
        for (int i = 0; i < out.length; i++) {
            // The first digit of each pair is the high nibble: "7f" gives (7 << 4) | 15 = 127.
            out[i] = (byte) ((toDigit(data[2 * i], 2 * i) << 4) | toDigit(data[2 * i + 1], 2 * i + 1));
        }
        return out;
    }

    private static int toDigit(char c, int index) {
        int digit = Character.digit(c, 16);
        if (digit == -1) {
            throw new IllegalArgumentException("Illegal hex character " + c + " at index " + index);
        }
        return digit;
    }
}
