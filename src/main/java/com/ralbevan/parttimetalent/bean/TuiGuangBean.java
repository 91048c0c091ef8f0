/*
 * Models a reply whose body holds a people count, a QR code value, a team link and two texts, all
 * returned unchanged.
 */
package com.ralbevan.parttimetalent.bean;

/**
 * getShareInfo / WithDrawExplain reply: promotion texts and links.
 */
public class TuiGuangBean extends BaseBean {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        /**
         * peoplenum is an int, so an absent key reads as 0 rather than null.
         */
        private int peoplenum;
        private String qrcode;
        private String teamurl;
        private String textcontent;
        private String fctext;

        public int getPeoplenum() {
            return peoplenum;
        }

        public String getQrcode() {
            return qrcode;
        }

        public String getTeamurl() {
            return teamurl;
        }

        public String getTextcontent() {
            return textcontent;
        }

        public String getFctext() {
            return fctext;
        }
    }
}
