/*
 * Carries music data as an int array with a slot id and a saved flag; the accessors simply read or
 * write the public fields.
 */
package pelbevel.mu.model;

public class MusicTransferBean {
    /***
     * 曲目数据
     */
    public int[] mMusicByte;
    /***
     * 是否已保存
     */
    public boolean haveSaved;

    public String slotId;


    public String getSlotId() {
        return slotId;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    /**
     * Returns the array itself, so edits by the caller change this bean.
     */
    public int[] getmMusicByte() {
        return mMusicByte;
    }

    public void setmMusicByte(int[] mMusicByte) {
        this.mMusicByte = mMusicByte;
    }

    public boolean isHaveSaved() {
        return haveSaved;
    }

    public void setHaveSaved(boolean haveSaved) {
        this.haveSaved = haveSaved;
    }
}
