/*
 * The MyAuthCore reply's body, with one object for each certification kind from phoneAuth to
 * driveAuth. Every kind shares the text and status of PhoneAuthBean. IdentAuthBean and its
 * subclasses add a reason field, and no class adds anything beyond that. Any of the eight objects
 * can therefore be read as a PhoneAuthBean.
 */
package com.ralbevan.parttimetalent.bean;

/**
 * MyAuthCore reply: each certification's text and status (1 passed, 2 rejected, 3 in review, 4 none).
 */
public class AuthCoreBean extends BaseBean {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    /**
     * This class creates none of these eight objects, so each one is null until it is set.
     */
    public static class BodyBean {
        private PhoneAuthBean phoneAuth;
        private IdentAuthBean identAuth;
        private AlipayAuthBean alipayAuth;
        private WxAuthBean wxAuth;
        private SinaAuthBean sinaAuth;
        private SkillAuthBean skillAuth;
        private EduAuthBean eduAuth;
        private DriveAuthBean driveAuth;

        public PhoneAuthBean getPhoneAuth() {
            return phoneAuth;
        }

        public IdentAuthBean getIdentAuth() {
            return identAuth;
        }

        public AlipayAuthBean getAlipayAuth() {
            return alipayAuth;
        }

        public WxAuthBean getWxAuth() {
            return wxAuth;
        }

        public SinaAuthBean getSinaAuth() {
            return sinaAuth;
        }

        public SkillAuthBean getSkillAuth() {
            return skillAuth;
        }

        public EduAuthBean getEduAuth() {
            return eduAuth;
        }

        public DriveAuthBean getDriveAuth() {
            return driveAuth;
        }

        public static class PhoneAuthBean {
            private String text;
            /**
             * An int that is never set stays 0, which is outside the codes 1 to 4 listed above.
             */
            private int status;

            public String getText() {
                return text;
            }

            public int getStatus() {
                return status;
            }
        }

        /** A certification that can be rejected, with the reason. */
        public static class IdentAuthBean extends PhoneAuthBean {
            /**
             * Read together with status 2 (rejected), as the class comment above says.
             */
            private String reason;

            public String getReason() {
                return reason;
            }
        }

        /**
         * AlipayAuthBean, WxAuthBean and SinaAuthBean keep the base shape: text and status, with
         * no reason.
         */
        public static class AlipayAuthBean extends PhoneAuthBean {
        }

        public static class WxAuthBean extends PhoneAuthBean {
        }

        public static class SinaAuthBean extends PhoneAuthBean {
        }

        /**
         * SkillAuthBean, EduAuthBean and DriveAuthBean inherit reason as well as text and status.
         */
        public static class SkillAuthBean extends IdentAuthBean {
        }

        public static class EduAuthBean extends IdentAuthBean {
        }

        public static class DriveAuthBean extends IdentAuthBean {
        }
    }
}
