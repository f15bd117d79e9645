package pelbevel.mu.bean;

/**
 * One button of the test control grid: its 1-based number and whether a project is attached to it.
 */
public class ButtonBean {
    private int position;
    private boolean attached;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isAttached() {
        return attached;
    }

    public void setAttached(boolean attached) {
        this.attached = attached;
    }
}
