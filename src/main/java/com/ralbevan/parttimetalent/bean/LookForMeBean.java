package com.ralbevan.parttimetalent.bean;

import java.util.List;

/**
 * The users who viewed me; itemType 2 is a divider row.
 */
public class LookForMeBean {
    private int code;
    private String result;
    private List<BodyBean> body;

    public int getCode() {
        return code;
    }

    public String getResult() {
        return result;
    }

    public List<BodyBean> getBody() {
        return body;
    }

    public static class BodyBean implements MultiItemEntity {
        private int itemType;
        private int listid;
        private int online;
        private String remarkName;
        private String nickname;
        private String headurl;
        private String range;
        private String labelname;
        private String pricestart;
        private String score;
        private String space_time_desc;
        private AgeBean age;
        private HeightBean height;
        private WeightBean weight;
        private EducationBean education;
        private AuthnameBean authname;

        @Override
        public int getItemType() {
            return itemType;
        }

        public int getListid() {
            return listid;
        }

        public int getOnline() {
            return online;
        }

        public String getRemarkName() {
            return remarkName;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHeadurl() {
            return headurl;
        }

        public String getRange() {
            return range;
        }

        public String getLabelname() {
            return labelname;
        }

        public String getPricestart() {
            return pricestart;
        }

        public String getScore() {
            return score;
        }

        public String getSpace_time_desc() {
            return space_time_desc;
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

        public AuthnameBean getAuthname() {
            return authname;
        }

        public static class AgeBean {
            private String value;
            private int corlor;

            public String getValue() {
                return value;
            }

            public int getCorlor() {
                return corlor;
            }
        }

        public static class HeightBean {
            private String value;

            public String getValue() {
                return value;
            }
        }

        public static class WeightBean {
            private String value;

            public String getValue() {
                return value;
            }
        }

        public static class EducationBean {
            private String value;

            public String getValue() {
                return value;
            }
        }

        public static class AuthnameBean {
            private String value;
            private int corlor;

            public String getValue() {
                return value;
            }

            public int getCorlor() {
                return corlor;
            }
        }
    }
}
