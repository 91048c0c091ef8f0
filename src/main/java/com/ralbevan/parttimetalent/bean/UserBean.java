/*
 * Models the login reply, whose body carries the account id, a token, profile texts and four int
 * setup flags.
 */
package com.ralbevan.parttimetalent.bean;

/**
 * UserLogin reply: the account and what the user still has to set up (2 = not yet).
 */
public class UserBean extends BaseBean {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        /**
         * userid is an int here, while other replies hold user ids as text, such as curruserid in
         * OrderDetailBean, so comparing them needs a conversion.
         */
        private int userid;
        private String user_token;
        private String headurl;
        private String nickname;
        private String zodiac;
        private String phone_no;
        /**
         * password is an int flag, not the password text; like setsex, intent and sex, it reads 0
         * when its key is absent.
         */
        private int password;
        private int setsex;
        private int intent;
        private int sex;

        public int getUserid() {
            return userid;
        }

        public String getUser_token() {
            return user_token;
        }

        public String getHeadurl() {
            return headurl;
        }

        public String getNickname() {
            return nickname;
        }

        public String getZodiac() {
            return zodiac;
        }

        public String getPhone_no() {
            return phone_no;
        }

        public int getPassword() {
            return password;
        }

        public int getSetsex() {
            return setsex;
        }

        public int getIntent() {
            return intent;
        }

        public int getSex() {
            return sex;
        }
    }
}
