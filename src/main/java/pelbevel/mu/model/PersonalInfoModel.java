/*
 * Holds one user's profile fields in a single shared instance obtained from getInstance, with
 * xUtils column bindings; clean resets the fields so the same instance can be reused.
 */
package pelbevel.mu.model;

import android.graphics.Bitmap;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "PersonalInfoModel")
public class PersonalInfoModel {

    /**
     * Created on the first getInstance call and kept afterwards; the private constructor leaves
     * getInstance as the only way to obtain an instance.
     */
    static PersonalInfoModel mPersonalInfoModel;

    // 注册渠道
    public int regChannel;


    // 性别
    @Column(name = "gender")
    public int gender;

    // 手机号码
    @Column(name = "mobile")
    public String mobile;

    // 昵称
    @Column(name = "username")
    public String username;

    // 邮箱
    @Column(name = "email")
    public String email;

    // 本地头像
    @Column(name = "mProfileBitmap")
    public Bitmap mProfileBitmap;

    // 本地头像路径
    @Column(name = "profilePath")
    public String mProfilePath;

    // 头像地址
    @Column(name = "profileUrl")
    public String profileUrl;

    /**
     * 生日
     */
    @Column(name = "birthday")
    public String birthday;

    private PersonalInfoModel() {
    }

    public static PersonalInfoModel getInstance() {
        if (mPersonalInfoModel == null) {
            mPersonalInfoModel = new PersonalInfoModel();
        }
        return mPersonalInfoModel;
    }

    /**
     * Strings become empty rather than null, except birthday, which becomes null; regChannel and
     * mProfilePath are not reset.
     */
    public void clean() {
        gender = 0;
        mobile = "";
        username = "";
        email = "";
        mProfileBitmap = null;
        profileUrl = "";
        birthday = null;
    }
}
