/*
 * Carries the content an EventActivity shows. Serializable works here because every field is an
 * int or a String.
 */
package pelbevel.mu.bean;

import java.io.Serializable;

/**
 * The content an EventActivity shows, passed in the intent extra "Content bean".
 */
public class ContentBeanSimple implements Serializable {
    /**
     * Set through setId rather than a constructor, so a bean that never had setId called keeps 0.
     */
    private int id;
    private String name;
    private String note;
    private String contentImage;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setContentImage(String contentImage) {
        this.contentImage = contentImage;
    }
}
