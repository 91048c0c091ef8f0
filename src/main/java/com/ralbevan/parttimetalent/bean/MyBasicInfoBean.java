/*
 * Models a reply whose single body object holds the user's basic profile, which can be read
 * through getters but has no setters.
 */
package com.ralbevan.parttimetalent.bean;

/**
 * MyBasicInfo reply: the user's basic profile.
 */
public class MyBasicInfoBean {
    /**
     * Nothing here assigns body, so it is null until filled from outside.
     */
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        /**
         * sex is the only int field; an absent key leaves it at 0, which cannot be told apart from
         * a 0 that was actually sent.
         */
        private int sex;
        /**
         * age, height and weight are kept as text, so numeric checks or comparisons need parsing,
         * and a missing key gives null rather than a number.
         */
        private String age;
        private String marriage;
        private String height;
        private String weight;
        private String education;
        private String major;
        private String specialty;
        private String nickname;
        private String username;
        private String phone_no;

        public int getSex() {
            return sex;
        }

        public String getAge() {
            return age;
        }

        public String getMarriage() {
            return marriage;
        }

        public String getHeight() {
            return height;
        }

        public String getWeight() {
            return weight;
        }

        public String getEducation() {
            return education;
        }

        public String getMajor() {
            return major;
        }

        public String getSpecialty() {
            return specialty;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUsername() {
            return username;
        }

        public String getPhone_no() {
            return phone_no;
        }
    }
}
