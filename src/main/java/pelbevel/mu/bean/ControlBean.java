package pelbevel.mu.bean;

/**
 * One robot control card: its title and the drawable it shows.
 */
public class ControlBean {
    private String name;
    private int resId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }
}
