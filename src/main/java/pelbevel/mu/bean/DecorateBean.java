package pelbevel.mu.bean;

/**
 * Which decoration a thumbnail applies: the category index and the position inside that category.
 */
public class DecorateBean {
    private int category;
    private int childIndex;

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getChildIndex() {
        return childIndex;
    }

    public void setChildIndex(int childIndex) {
        this.childIndex = childIndex;
    }
}
