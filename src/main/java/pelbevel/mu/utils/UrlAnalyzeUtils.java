/*
 * Returns the raw value of one query parameter from a URL string.
 */
package pelbevel.mu.utils;

public class UrlAnalyzeUtils {
    public static String getValueByName(String url, String name) {
        // With no ? the index is -1 and the whole string is split; the first pair starting with
        // name= wins, e.g. a?x=1&y=2 with y gives 2, and no match gives an empty string.
        int index = url.indexOf("?");
        String temp = url.substring(index + 1);
        String[] result = temp.split("&");
        String s="";
        for (String str : result) {
            if (str.startsWith(name + "=")) {
               s= str.substring(name.length() + 1);
                break;
            }
        }
        return s;
    }
}
