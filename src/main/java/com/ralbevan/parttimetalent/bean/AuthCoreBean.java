package com.ralbevan.parttimetalent.bean;

/**
 * MyAuthCore reply: each certification's text and status (1 passed, 2 rejected, 3 in review, 4 none).
 */
public class AuthCoreBean {
    private int code;
    private String result;
    private BodyBean body;

    public int getCode() {
        return code;
    }

    public String getResult() {
        return result;
    }

    public BodyBean getBody() {
        return body;
    }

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
            private int status;

            public String getText() {
                return text;
            }

            public int getStatus() {
                return status;
            }
        }

        public static class IdentAuthBean {
            private String text;
            private int status;
            private String reason;

            public String getText() {
                return text;
            }

            public int getStatus() {
                return status;
            }

            public String getReason() {
                return reason;
            }
        }

        public static class AlipayAuthBean {
            private String text;
            private int status;

            public String getText() {
                return text;
            }

            public int getStatus() {
                return status;
            }
        }

        public static class WxAuthBean {
            private String text;
            private int status;

            public String getText() {
                return text;
            }

            public int getStatus() {
                return status;
            }
        }

        public static class SinaAuthBean {
            private String text;
            private int status;

            public String getText() {
                return text;
            }

            public int getStatus() {
                return status;
            }
        }

        public static class SkillAuthBean {
            private String text;
            private int status;
            private String reason;

            public String getText() {
                return text;
            }

            public int getStatus() {
                return status;
            }

            public String getReason() {
                return reason;
            }
        }

        public static class EduAuthBean {
            private String text;
            private int status;
            private String reason;

            public String getText() {
                return text;
            }

            public int getStatus() {
                return status;
            }

            public String getReason() {
                return reason;
            }
        }

        public static class DriveAuthBean {
            private String text;
            private int status;
            private String reason;

            public String getText() {
                return text;
            }

            public int getStatus() {
                return status;
            }

            public String getReason() {
                return reason;
            }
        }
    }
}
