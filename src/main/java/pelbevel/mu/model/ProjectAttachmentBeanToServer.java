/*
 * Pairs a slot id with a sound id; equality compares only slotId, which must be non-null.
 */
package pelbevel.mu.model;

public class ProjectAttachmentBeanToServer {

    public String slotId;

    public String soundId;

    @Override
    public boolean equals(Object o) {
        return slotId.equals(((ProjectAttachmentBeanToServer) o).slotId);
    }

}
