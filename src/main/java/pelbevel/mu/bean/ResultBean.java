/*
 * Describes a MoonBot project stored on the device; ResultBeanDao maps it to and from its table.
 * The all-argument constructor is what ResultBeanDao.readEntity calls, with its arguments in
 * column order, and the setters are what the three-argument readEntity and updateKeyAfterInsert
 * call.
 */
package pelbevel.mu.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * A MoonBot project kept on the device with greenDAO (table RESULT_BEAN, see ResultBeanDao).
 * projectImage is the path of the local screenshot.
 */
@Entity
public class ResultBean {
    /**
     * Stays null until the row is inserted, when ResultBeanDao.updateKeyAfterInsert writes in the
     * new row id, so a null id means the project has not been saved yet.
     */
    @Id(autoincrement = true)
    private Long id;
    private String name;
    private String xml;
    private String behaviorTree;
    private String projectAttachment;
    private String projectImage;
    /**
     * A primitive int, which matches the NOT NULL ROBOT_ID column; a project with no robot set
     * stores 0.
     */
    private int robotId;

    /**
     * Needed for entities built before they are saved, which start with a null id.
     */
    public ResultBean() {
    }

    /**
     * The parameter order must match the column order read in ResultBeanDao.readEntity, because
     * that method passes cursor values by position.
     */
    public ResultBean(Long id, String name, String xml, String behaviorTree, String projectAttachment,
                      String projectImage, int robotId) {
        this.id = id;
        this.name = name;
        this.xml = xml;
        this.behaviorTree = behaviorTree;
        this.projectAttachment = projectAttachment;
        this.projectImage = projectImage;
        this.robotId = robotId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getXml() {
        return xml;
    }

    public void setXml(String xml) {
        this.xml = xml;
    }

    public String getBehaviorTree() {
        return behaviorTree;
    }

    public void setBehaviorTree(String behaviorTree) {
        this.behaviorTree = behaviorTree;
    }

    public String getProjectAttachment() {
        return projectAttachment;
    }

    public void setProjectAttachment(String projectAttachment) {
        this.projectAttachment = projectAttachment;
    }

    public String getProjectImage() {
        return projectImage;
    }

    public void setProjectImage(String projectImage) {
        this.projectImage = projectImage;
    }

    public int getRobotId() {
        return robotId;
    }

    public void setRobotId(int robotId) {
        this.robotId = robotId;
    }
}
