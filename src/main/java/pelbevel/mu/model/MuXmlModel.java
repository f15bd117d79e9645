/*
 * Maps one row of the xUtils table MuXmlModel: a saved XML string stored under a name and keyed by
 * id.
 */
package pelbevel.mu.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "MuXmlModel")
public class MuXmlModel {
    /***
     * 主键
     */
    @Column(name = "id", isId = true)
    public int id;
    /***
     * xml名称
     */
    @Column(name = "name")
    public String name;
    /***
     * 已保存xml
     */
    @Column(name = "xml")
    public String xml;
}
