/*
 * Maps one row of the xUtils table HuanCunModel onto an object; every accessor only reads or
 * writes its own public field, so field access and accessors are interchangeable.
 */
package pelbevel.mu.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "HuanCunModel")
public class HuanCunModel {
    /**
     * isId makes this column the row key for xUtils.
     */
    @Column(name = "id", isId = true)
    public int id;
    @Column(name = "className")
    public String className;
    @Column(name = "huancun")
    public String huancun;
    /**
     * The column is named RobotName, not robotName.
     */
    @Column(name = "RobotName")
    public String robotName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getHuancun() {
        return huancun;
    }

    public void setHuancun(String huancun) {
        this.huancun = huancun;
    }

    public String getRobotName() {
        return robotName;
    }

    public void setRobotName(String robotName) {
        this.robotName = robotName;
    }
}
