/*
 * Holds the profile reply under data, with every field exposed only through a getter. sex and
 * regChannel are small integer codes, and birthday is a millisecond count.
 */
package pelbevel.mu.model;

/**
 * The user profile. sex: 0 secret, 1 male, 2 female; birthday in epoch milliseconds;
 * regChannel: 0 footprint, 1 email, 2 phone.
 */
public class UserInfoModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String userName;
        private String email;
        private String phone;
        private int sex;
        private long birthday;
        private String headPortraitLink;
        private int regChannel;

        public int getId() {
            return id;
        }

        public String getUserName() {
            return userName;
        }

        public String getEmail() {
            return email;
        }

        public String getPhone() {
            return phone;
        }

        /**
         * Compare against the codes 0, 1 and 2; nothing here checks for other values.
         */
        public int getSex() {
            return sex;
        }

        /**
         * This is a long because a millisecond count outgrows an int after about 24.8 days (2^31
         * ms).
         */
        public long getBirthday() {
            return birthday;
        }

        public String getHeadPortraitLink() {
            return headPortraitLink;
        }

        public int getRegChannel() {
            return regChannel;
        }
    }
}
