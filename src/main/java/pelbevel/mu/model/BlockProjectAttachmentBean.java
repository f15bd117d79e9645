package pelbevel.mu.model;

/**
 * A sound slot as the block editor's loadvoice() reads it: Gson gives {"slotId":..,"name":..}.
 */
public class BlockProjectAttachmentBean {
    private String slotId;
    private String name;

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public void setName(String name) {
        this.name = name;
    }
}
