/*
 * Holds a work-experience list reply: body is a list of rows, each with a job id, start and end
 * strings and a description, and each row reports its type as the item type for a multi-type list.
 */
package com.ralbevan.parttimetalent.bean;

import java.util.List;

/**
 * JobList reply: work experience rows; type 1 is the "add" row the screen appends.
 */
public class WorksBean extends BaseBean {
    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public static class BodyBean implements MultiItemEntity {
        private int type;
        private int jobid;
        private String start;
        private String end;
        private String job_info;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * Returns the same field as getType, so calling setType on a row also changes which item
         * view a multi-type adapter picks for it.
         */
        @Override
        public int getItemType() {
            return type;
        }

        public int getJobid() {
            return jobid;
        }

        public String getStart() {
            return start;
        }

        public String getEnd() {
            return end;
        }

        public String getJob_info() {
            return job_info;
        }

        public void setJob_info(String job_info) {
            this.job_info = job_info;
        }
    }
}
