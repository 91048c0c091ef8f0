/*
 * The GetIntentList reply as a three-level tree. Classes (BodyBean) hold labels (ChildBeanX), and
 * a label may hold sub-labels (ChildBean). LabelItemAdapter lists the ChildBeanX labels of one
 * class. Two fields can be written: a class's classname and a label's checked flag.
 */
package com.ralbevan.parttimetalent.bean;

import java.util.List;

/**
 * GetIntentList reply: label classes, their labels and (class 15) sub-labels.
 */
public class IntentClassifyBean extends BaseBean {
    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public static class BodyBean {
        private int labelclassid;
        private String classname;
        private List<ChildBeanX> child;

        public int getLabelclassid() {
            return labelclassid;
        }

        public String getClassname() {
            return classname;
        }

        /**
         * Settable, unlike most fields here, so a class's shown name can be changed after the
         * reply is read.
         */
        public void setClassname(String classname) {
            this.classname = classname;
        }

        public List<ChildBeanX> getChild() {
            return child;
        }

        public static class ChildBeanX {
            private String childname;
            private String labelid;
            /**
             * May be null or empty for labels that have no sub-labels.
             */
            private List<ChildBean> child;
            /**
             * A boolean field, so it is false until setChecked is called.
             */
            private boolean checked;

            public String getChildname() {
                return childname;
            }

            public String getLabelid() {
                return labelid;
            }

            public List<ChildBean> getChild() {
                return child;
            }

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }

            public static class ChildBean {
                private String childname;
                private String labelid;

                public String getChildname() {
                    return childname;
                }

                public String getLabelid() {
                    return labelid;
                }
            }
        }
    }
}
