/*
 * Models the reply for the header of a user's page, whose body mixes plain text fields, int flags,
 * photo and video lists and a set of small profile-item objects. The photo and video row types
 * extend MySelfInfoBean's rows, so they inherit userimg, userviedo and cover along with their
 * setters. All the profile items extend HeightBean and so expose getValue; AgeBean adds getCorlor,
 * and AuthnameBean inherits both.
 */
package com.ralbevan.parttimetalent.bean;

import java.util.List;

/**
 * DetailsTop reply: the header of a user's page.
 */
public class UserHeadBean extends BaseBean {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private String curruserid;
        private String headurl;
        private String nickname;
        /**
         * online, ismr, ishydl and isfollow are ints; an absent key leaves each at 0, the same
         * value as a 0 that was sent.
         */
        private int online;
        private String phone_no;
        private int ismr;
        private int ishydl;
        private int isfollow;
        private String shareurl;
        private String qrcode;
        /**
         * Either list stays null when its key is absent, so check it before iterating.
         */
        private List<ImgBean> img;
        private List<ViedoBean> viedo;
        /**
         * creditrating, follownum, visitornum, score and monorate arrive as text; parse them
         * before any arithmetic or sorting.
         */
        private String creditrating;
        private String authlevel;
        private String follownum;
        private String visitornum;
        private String job_position;
        private String usernumber;
        private String range;
        private String score;
        private String currStatus;
        private String monorate;
        private String usersign;
        /**
         * Each profile item is an object rather than a plain string, so a missing object makes its
         * getter return null, and reading its value needs a null check first.
         */
        private AgeBean age;
        private HeightBean height;
        private WeightBean weight;
        private EducationBean education;
        private MajorBean major;
        private MarriageBean marriage;
        private ZodiacBean zodiac;
        private DriverBean driver;
        private AuthnameBean authname;

        public String getCurruserid() {
            return curruserid;
        }

        public String getHeadurl() {
            return headurl;
        }

        public String getNickname() {
            return nickname;
        }

        public int getOnline() {
            return online;
        }

        public String getPhone_no() {
            return phone_no;
        }

        public int getIsmr() {
            return ismr;
        }

        public int getIshydl() {
            return ishydl;
        }

        public int getIsfollow() {
            return isfollow;
        }

        public String getShareurl() {
            return shareurl;
        }

        public String getQrcode() {
            return qrcode;
        }

        public List<ImgBean> getImg() {
            return img;
        }

        public List<ViedoBean> getViedo() {
            return viedo;
        }

        public String getCreditrating() {
            return creditrating;
        }

        public String getAuthlevel() {
            return authlevel;
        }

        public String getFollownum() {
            return follownum;
        }

        public String getVisitornum() {
            return visitornum;
        }

        public String getJob_position() {
            return job_position;
        }

        public String getUsernumber() {
            return usernumber;
        }

        public String getRange() {
            return range;
        }

        public String getScore() {
            return score;
        }

        public String getCurrStatus() {
            return currStatus;
        }

        public String getMonorate() {
            return monorate;
        }

        public String getUsersign() {
            return usersign;
        }

        public AgeBean getAge() {
            return age;
        }

        public HeightBean getHeight() {
            return height;
        }

        public WeightBean getWeight() {
            return weight;
        }

        public EducationBean getEducation() {
            return education;
        }

        public MajorBean getMajor() {
            return major;
        }

        public MarriageBean getMarriage() {
            return marriage;
        }

        public ZodiacBean getZodiac() {
            return zodiac;
        }

        public DriverBean getDriver() {
            return driver;
        }

        public AuthnameBean getAuthname() {
            return authname;
        }

        /**
         * Adds nothing, so it carries userimg together with the parent's getter and setter.
         */
        public static class ImgBean extends MySelfInfoBean.BodyBean.ImgBean {
        }

        /**
         * Adds nothing, so it carries userviedo and cover together with their setters from the
         * parent row.
         */
        public static class ViedoBean extends MySelfInfoBean.BodyBean.ViedoBean {
        }

        /** The {value} object; the other profile items share its shape. */
        public static class HeightBean {
            /**
             * value is a String for every item, including AgeBean and HeightBean, so any numeric
             * use needs parsing.
             */
            private String value;

            public String getValue() {
                return value;
            }
        }

        /**
         * Adds corlor, an int that reads 0 when absent, on top of the inherited value.
         */
        public static class AgeBean extends HeightBean {
            private int corlor;

            public int getCorlor() {
                return corlor;
            }
        }

        /**
         * Adds nothing, so getValue is its only data.
         */
        public static class WeightBean extends HeightBean {
        }

        public static class EducationBean extends HeightBean {
        }

        public static class MajorBean extends HeightBean {
        }

        public static class MarriageBean extends HeightBean {
        }

        public static class ZodiacBean extends HeightBean {
        }

        public static class DriverBean extends HeightBean {
        }

        /**
         * Extends AgeBean rather than HeightBean, so it carries both value and corlor.
         */
        public static class AuthnameBean extends AgeBean {
        }
    }
}
