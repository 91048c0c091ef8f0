/*
 * Carries a server reply as a status code, a result message and one BodyBean of profile details,
 * which in turn holds a list of JobliveBean work-history entries. Every class is a plain holder
 * with a getter and setter per field and no checks, so values come out exactly as they were set.
 * Field names with underscores match the keys in the sample comments.
 */
package com.ralbevan.parttimetalent.bean;

import java.util.List;

public class DetailSelfBean {
    /**
     * code : 200
     * result : 返回的信息
     */

    private int code;
    private String result;
    /**
     * Null when no body has been set; getBody does not create one.
     */
    private BodyBean body;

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

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    /**
     * labelname and labelcontent are declared here but are missing from the sample above, so they
     * stay null when a reply omits them.
     */
    public static class BodyBean {
        /**
         * specialty : 4444444444444444444444444
         * selfinfo : 5555555555555
         * workunit : 4
         * job_class : 3
         * job_position : 2
         * home_address : 666666666666666666
         * joblive : [{"jobid":3333333,"start":"2018-11","end":"2018-11-99","job_info":"7777777777777777777777"},{"jobid":3333333,"start":"2018-11","end":"2018-11-99","job_info":"7777777777777777777777"}]
         */

        private String labelname;
        private String labelcontent;
        private String specialty;
        private String selfinfo;
        /**
         * workunit, job_class and job_position are strings even though the sample shows numbers,
         * so compare them as text, not as ints.
         */
        private String workunit;
        private String job_class;
        private String job_position;
        private String home_address;
        /**
         * getJoblive returns this same list object, so changes a caller makes to it show up in
         * this bean; it is null until set.
         */
        private List<JobliveBean> joblive;

        public String getSpecialty() {
            return specialty;
        }

        public void setSpecialty(String specialty) {
            this.specialty = specialty;
        }

        public String getSelfinfo() {
            return selfinfo;
        }

        public void setSelfinfo(String selfinfo) {
            this.selfinfo = selfinfo;
        }

        public String getJob_position() {
            return job_position;
        }

        public void setJob_position(String job_position) {
            this.job_position = job_position;
        }

        public String getJob_class() {
            return job_class;
        }

        public void setJob_class(String job_class) {
            this.job_class = job_class;
        }

        public String getWorkunit() {
            return workunit;
        }

        public void setWorkunit(String workunit) {
            this.workunit = workunit;
        }

        public String getHome_address() {
            return home_address;
        }

        public void setHome_address(String home_address) {
            this.home_address = home_address;
        }

        public String getLabelname() {
            return labelname;
        }

        public void setLabelname(String labelname) {
            this.labelname = labelname;
        }

        public String getLabelcontent() {
            return labelcontent;
        }

        public void setLabelcontent(String labelcontent) {
            this.labelcontent = labelcontent;
        }

        public List<JobliveBean> getJoblive() {
            return joblive;
        }

        public void setJoblive(List<JobliveBean> joblive) {
            this.joblive = joblive;
        }

        /**
         * One work-history entry: start and end are raw strings with no parsing or ordering check,
         * so any format the server sends is kept unchanged.
         */
        public static class JobliveBean {
            /**
             * jobid : 3333333
             * start : 2018-11
             * end : 2018-11-99
             * job_info : 7777777777777777777777
             */

            private String start;
            private String end;
            private String job_info;
            /**
             * An int, so it reads 0 when never set.
             */
            private int jobid;

            public String getStart() {
                return start;
            }

            public void setStart(String start) {
                this.start = start;
            }

            public String getEnd() {
                return end;
            }

            public void setEnd(String end) {
                this.end = end;
            }

            public String getJob_info() {
                return job_info;
            }

            public void setJob_info(String job_info) {
                this.job_info = job_info;
            }

            public int getJobid() {
                return jobid;
            }

            public void setJobid(int jobid) {
                this.jobid = jobid;
            }
        }
    }
}
