package pelbevel.mu.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * The cached profile of a user, stored through xUtils and looked up by the column username.
 * src is the path of the locally chosen avatar.
 */
@Table(name = "DBPersonalInfoModel")
public class DBPersonalInfoModel {
    @Column(name = "id", isId = true)
    public int id;
    @Column(name = "username")
    public String username;
    @Column(name = "birthday")
    public String birthday;
    @Column(name = "email")
    public String email;
    @Column(name = "mobile")
    public String mobile;
    @Column(name = "gender")
    public int gender;
    @Column(name = "src")
    public String src;
}
