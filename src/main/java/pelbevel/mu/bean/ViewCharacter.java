/*
 * Holds two int arrays, resId and StringID, plus a String array hexString set only through
 * setHexString; the constructor leaves hexString null, and nothing checks that the arrays have
 * matching lengths.
 */
package pelbevel.mu.bean;

public class ViewCharacter {

    /**
     * The arrays are public and kept by reference, so edits made outside change what the getters
     * return.
     */
    public int[] resId;
    public int[] StringID;
    public String[] hexString;

    public ViewCharacter(int[] resId, int[] StringID) {
        this.resId = resId;
        this.StringID = StringID;
    }

    public int[] getResId() {
        return resId;
    }

    public void setResId(int[] resId) {
        this.resId = resId;
    }

    public int[] getStringID() {
        return StringID;
    }

    public void setStringID(int[] stringID) {
        this.StringID = stringID;
    }

    public void setHexString(String[] hexString) {
        this.hexString = hexString;
    }

    public String[] getHexString() {
        return hexString;
    }
}
