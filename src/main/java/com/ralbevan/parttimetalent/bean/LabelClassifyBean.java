/*
 * Models a reply whose body is a list of label classes, each with an id, a name and an icon, all
 * held as text.
 */
package com.ralbevan.parttimetalent.bean;

import java.util.List;

/**
 * AllIntentClass reply: the label classes with their icons.
 */
public class LabelClassifyBean extends BaseBean {
    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public static class BodyBean {
        /**
         * The class id is a String here, while NoSetIntentBean holds labelclassid as an int, so
         * matching the two needs a conversion.
         */
        private String labelclassid;
        private String classname;
        private String labelicon;

        public String getLabelclassid() {
            return labelclassid;
        }

        public String getClassname() {
            return classname;
        }

        public String getLabelicon() {
            return labelicon;
        }
    }
}
