/*
 * xUtils table row with an integer id key and a PersonalInfo column.
 */
package pelbevel.mu.model;

import org.xutils.db.annotation.Column;

public class DBPersonalInfo {
    @Column(name = "id",isId = true)
    private int id;
    @Column(name = "PersonalInfo")
    PersonalInfoModel personalInfoModel;


    public DBPersonalInfo(){
    }
}
