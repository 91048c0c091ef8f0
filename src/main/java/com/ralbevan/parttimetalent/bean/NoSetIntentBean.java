/*
 * Models a reply whose body is a list of rows sharing one five-field shape; a key the reply leaves
 * out reads as null, or as 0 for labelclassid.
 */
package com.ralbevan.parttimetalent.bean;

import java.util.List;

/**
 * A list of labels or industries (GetAllIntent, GetMyNoSetIntent, IndustryList, IndustrySon).
 */
public class NoSetIntentBean extends BaseBean {
    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public static class BodyBean {
        private String childname;
        private String labelid;
        private String classname;
        /**
         * labelclassid is an int here but a String in LabelClassifyBean, so matching ids across
         * the two needs a conversion.
         */
        private int labelclassid;
        private String labelname;

        public String getChildname() {
            return childname;
        }

        public String getLabelid() {
            return labelid;
        }

        public String getClassname() {
            return classname;
        }

        public int getLabelclassid() {
            return labelclassid;
        }

        public String getLabelname() {
            return labelname;
        }
    }
}
