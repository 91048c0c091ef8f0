/*
 * Models a reply whose single body object holds four text fields, which can be read through
 * getters but have no setters.
 */
package com.ralbevan.parttimetalent.bean;

/**
 * MyJobInfo reply: income, housing and car details.
 */
public class JobInfoBean {
    /**
     * Nothing in this class assigns body, so it stays null unless something outside fills it;
     * check it before reading a field.
     */
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private String workunit;
        private String job_position;
        private String job_class;
        private String home_address;

        public String getWorkunit() {
            return workunit;
        }

        public String getJob_position() {
            return job_position;
        }

        public String getJob_class() {
            return job_class;
        }

        public String getHome_address() {
            return home_address;
        }
    }
}
