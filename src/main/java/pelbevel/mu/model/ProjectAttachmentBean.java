package pelbevel.mu.model;

/**
 * A sound placed in a block slot: slot number, sound id, name and download link.
 * haveSaved marks a sound already converted for the robot.
 */
public class ProjectAttachmentBean {
    public String slotId;
    public String soundId;
    public String name;
    public String url;
    private boolean haveSaved;

    public String getSlotId() {
        return slotId;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public String getSoundId() {
        return soundId;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isHaveSaved() {
        return haveSaved;
    }

    public void setHaveSaved(boolean haveSaved) {
        this.haveSaved = haveSaved;
    }

    /**
     * Equal when both the slot and the sound are the same, so a slot that now holds another sound
     * counts as changed.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ProjectAttachmentBean)) {
            return false;
        }
        ProjectAttachmentBean other = (ProjectAttachmentBean) o;
        return same(slotId, other.slotId) && same(soundId, other.soundId);
    }

    @Override
    public int hashCode() {
        return 31 * (slotId == null ? 0 : slotId.hashCode()) + (soundId == null ? 0 : soundId.hashCode());
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
