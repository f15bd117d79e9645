package pelbevel.mu.utils;

public class DateUtils {

    /**
     * Drops the trailing zeros (the unused tail of a grown sample buffer).
     */
    public static int[] removeZero(int[] data) {
        int length = data.length;
        while (length > 0 && data[length - 1] == 0) {
            length--;
        }
        int[] result = new int[length];
        System.arraycopy(data, 0, result, 0, length);
        return result;
    }

    /**
     * Left-pads with "0" up to size characters: adjustSize("7", 2) is "07".
     */
    public static String adjustSize(String value, int size) {
        StringBuilder builder = new StringBuilder();
        for (int i = value.length(); i < size; i++) {
            builder.append('0');
        }
        return builder.append(value).toString();
    }
}
