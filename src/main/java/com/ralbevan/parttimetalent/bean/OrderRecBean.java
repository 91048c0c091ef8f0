/*
 * Holds a three-level label tree from a server reply: a list of BodyBean entries, each with a list
 * of ChildBeanX, each with a list of ChildBean leaves. The top class implements Parcelable so it
 * can travel in an Intent or Bundle, but only code and result are written and read; the nested
 * classes do not implement Parcelable. The levels repeat the same label fields (labelid,
 * labelname, start, intentid, labeltype), and the leaves add a score string. Apart from the parcel
 * code, every member is a plain getter or setter.
 */
package com.ralbevan.parttimetalent.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 用户技能 一级标签
 */
public class OrderRecBean implements Parcelable {
    /**
     * code : 200
     * result : 申请成功
     * body : [{"labelid":"2","labelname":"运动","child":[{"childname":"语言","labelid":"文科类别","score":"1"},{"childname":"体育","labelid":"体育类别","score":"5"}]},{"labelid":"3","labelname":"学习","child":[{"childname":"语言","labelid":"文科类别","score":"1"},{"childname":"体育","labelid":"体育类别","score":"5"}]}]
     */

    private int code;
    private String result;
    private List<BodyBean> body;

    /**
     * Reads an int and then a string, the order writeToParcel writes them; changing one side
     * without the other misreads the data or throws. body is not read, so an instance rebuilt from
     * a Parcel has a null body.
     */
    protected OrderRecBean(Parcel in) {
        code = in.readInt();
        result = in.readString();
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild instances from a
     * Parcel, so it must keep that name.
     */
    public static final Creator<OrderRecBean> CREATOR = new Creator<OrderRecBean>() {
        @Override
        public OrderRecBean createFromParcel(Parcel in) {
            return new OrderRecBean(in);
        }

        @Override
        public OrderRecBean[] newArray(int size) {
            // Returns an array of the requested size filled with nulls.
            return new OrderRecBean[size];
        }
    };

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public List<BodyBean> getBody() {
        return body;
    }

    public void setBody(List<BodyBean> body) {
        this.body = body;
    }

    @Override
    public int describeContents() {
        // 0 means no special contents, such as file descriptors, are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Writes code and then result; a new field must be added here and in the Parcel
        // constructor at the same position.
        parcel.writeInt(code);
        parcel.writeString(result);
    }

    /**
     * First level of the tree: one label with its int ids and flags, a class id and name, and a
     * child list of ChildBeanX.
     */
    public static class BodyBean {
        /**
         * labelid : 2
         * labelname : 运动
         * child : [{"childname":"语言","labelid":"文科类别","score":"1"},{"childname":"体育","labelid":"体育类别","score":"5"}]
         */

        private int allStatus;
        /**
         * Int fields read 0 when a reply leaves them out, so a real 0 cannot be told apart from a
         * missing value.
         */
        private int labelid;
        private String labelname;
        /**
         * Null until set, and the getter returns this same list.
         */
        private List<ChildBeanX> child;
        private int start;
        private int intentid;
        private int labeltype;
        private int labelclassid;
        private String classname;

        public int getLabelclassid() {
            return labelclassid;
        }

        public void setLabelclassid(int labelclassid) {
            this.labelclassid = labelclassid;
        }

        public String getClassname() {
            return classname;
        }

        public void setClassname(String classname) {
            this.classname = classname;
        }

        public int getAllStatus() {
            return allStatus;
        }

        public void setAllStatus(int allStatus) {
            this.allStatus = allStatus;
        }

        public int getLabelid() {
            return labelid;
        }

        public void setLabelid(int labelid) {
            this.labelid = labelid;
        }

        public String getLabelname() {
            return labelname;
        }

        public void setLabelname(String labelname) {
            this.labelname = labelname;
        }

        public int getStart() {
            return start;
        }

        public void setStart(int start) {
            this.start = start;
        }

        public int getIntentid() {
            return intentid;
        }

        public void setIntentid(int intentid) {
            this.intentid = intentid;
        }

        public int getLabeltype() {
            return labeltype;
        }

        public void setLabeltype(int labeltype) {
            this.labeltype = labeltype;
        }

        public List<ChildBeanX> getChild() {
            return child;
        }

        public void setChild(List<ChildBeanX> child) {
            this.child = child;
        }

        /**
         * Second level of the tree: the same label fields as BodyBean plus childname, and its own
         * child list of ChildBean leaves.
         */
        public static class ChildBeanX {
            /**
             * childname : 语言
             * labelid : 文科类别
             * score : 1
             */

            private String childname;
            private int allStatus;
            private int labelid;
            private int start;
            private int intentid;
            private int labeltype;
            private String labelname;
            private List<ChildBean> child;
            private int labelclassid;
            private String classname;

            public String getChildname() {
                return childname;
            }

            public void setChildname(String childname) {
                this.childname = childname;
            }

            public int getAllStatus() {
                return allStatus;
            }

            public void setAllStatus(int allStatus) {
                this.allStatus = allStatus;
            }

            public int getLabelid() {
                return labelid;
            }

            public void setLabelid(int labelid) {
                this.labelid = labelid;
            }

            public int getStart() {
                return start;
            }

            public void setStart(int start) {
                this.start = start;
            }

            public int getIntentid() {
                return intentid;
            }

            public void setIntentid(int intentid) {
                this.intentid = intentid;
            }

            public int getLabeltype() {
                return labeltype;
            }

            public void setLabeltype(int labeltype) {
                this.labeltype = labeltype;
            }

            public String getLabelname() {
                return labelname;
            }

            public void setLabelname(String labelname) {
                this.labelname = labelname;
            }

            public int getLabelclassid() {
                return labelclassid;
            }

            public void setLabelclassid(int labelclassid) {
                this.labelclassid = labelclassid;
            }

            public String getClassname() {
                return classname;
            }

            public void setClassname(String classname) {
                this.classname = classname;
            }

            public List<ChildBean> getChild() {
                return child;
            }

            public void setChild(List<ChildBean> child) {
                this.child = child;
            }

            /**
             * Leaf level: it has no child list and no class id or name, and it adds score next to
             * the label fields.
             */
            public static class ChildBean {
                private int intentid;
                private int labeltype;
                /**
                 * score is a string, as in the sample's "1" and "5", so it must be parsed before
                 * any numeric comparison; Integer.parseInt throws on null or non-numeric text.
                 */
                private String score;
                private String childname;
                private int labelid;
                private String labelname;
                private int start;

                public String getChildname() {
                    return childname;
                }

                public void setChildname(String childname) {
                    this.childname = childname;
                }


                public int getLabelid() {
                    return labelid;
                }

                public void setLabelid(int labelid) {
                    this.labelid = labelid;
                }

                public int getStart() {
                    return start;
                }

                public void setStart(int start) {
                    this.start = start;
                }

                public String getLabelname() {
                    return labelname;
                }

                public void setLabelname(String labelname) {
                    this.labelname = labelname;
                }


                public int getIntentid() {
                    return intentid;
                }

                public void setIntentid(int intentid) {
                    this.intentid = intentid;
                }

                public int getLabeltype() {
                    return labeltype;
                }

                public void setLabeltype(int labeltype) {
                    this.labeltype = labeltype;
                }

                public String getScore() {
                    return score;
                }

                public void setScore(String score) {
                    this.score = score;
                }


            }
        }
    }
}
