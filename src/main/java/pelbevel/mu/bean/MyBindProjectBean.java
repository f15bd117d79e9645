/*
 * Maps one bound project to a row of the xUtils table MyBindProjectBean. Each field maps to a
 * column of the same name, and id is the key. A row keeps everything needed to run the project
 * without the server: the block XML, the behaviour tree, the attachment and the screenshot, tagged
 * with the user who owns it.
 */
package pelbevel.mu.bean;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A project bound to a control shortcut, stored through xUtils per user (userName).
 * attachment is the project's sound attachment JSON.
 */
@Table(name = "MyBindProjectBean")
public class MyBindProjectBean {
    /**
     * isId marks this column as the row key for xUtils lookups, updates and deletes.
     */
    @Column(name = "id", isId = true)
    private int id;
    @Column(name = "name")
    private String name;
    @Column(name = "attachment")
    private String attachment;
    @Column(name = "behaviorTree")
    private String behaviorTree;
    @Column(name = "robotId")
    private int robotId;
    /**
     * Server-side project id, separate from the local row id.
     */
    @Column(name = "projectId")
    private int projectId;
    /**
     * Blockly XML of the project.
     */
    @Column(name = "xml")
    private String xml;
    /**
     * Image of the project, stored as a string.
     */
    @Column(name = "projectImage")
    private String projectImage;
    /**
     * Rows of different users share one table, so queries have to filter on this column to keep
     * them apart.
     */
    @Column(name = "userName")
    private String userName;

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

    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public String getBehaviorTree() {
        return behaviorTree;
    }

    public void setBehaviorTree(String behaviorTree) {
        this.behaviorTree = behaviorTree;
    }

    public int getRobotId() {
        return robotId;
    }

    public void setRobotId(int robotId) {
        this.robotId = robotId;
    }

    public int getProjectId() {
        return projectId;
    }

    public void setProjectId(int projectId) {
        this.projectId = projectId;
    }

    public String getXml() {
        return xml;
    }

    public void setXml(String xml) {
        this.xml = xml;
    }

    public String getProjectImage() {
        return projectImage;
    }

    public void setProjectImage(String projectImage) {
        this.projectImage = projectImage;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
