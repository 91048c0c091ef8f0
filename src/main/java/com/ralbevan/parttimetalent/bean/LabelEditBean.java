/*
 * Models a reply whose body describes one editable label: its price, its text, its name, a numeric
 * time unit and a minimum time.
 */
package com.ralbevan.parttimetalent.bean;

/**
 * GetEditLabel reply: one label's price, unit and text.
 */
public class LabelEditBean extends BaseBean {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private String labelprice;
        private String labelcontent;
        private String labelname;
        /**
         * labeltime is an int, so a missing key reads as 0, while mintime and labelprice stay text
         * that may be null.
         */
        private int labeltime;
        private String mintime;

        public String getLabelprice() {
            return labelprice;
        }

        public String getLabelcontent() {
            return labelcontent;
        }

        public String getLabelname() {
            return labelname;
        }

        public int getLabeltime() {
            return labeltime;
        }

        public String getMintime() {
            return mintime;
        }
    }
}
