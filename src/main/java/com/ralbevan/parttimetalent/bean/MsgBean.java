/*
 * Models a reply whose body is a list of messages, each holding an id, its text and its time as
 * strings.
 */
package com.ralbevan.parttimetalent.bean;

import java.util.List;

/**
 * Msglist reply: one page of messages of one kind.
 */
public class MsgBean extends BaseBean {
    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public static class BodyBean {
        private String msgid;
        private String msginfo;
        /**
         * msgtime stays a raw string, so any sorting or formatting needs parsing by the caller.
         */
        private String msgtime;

        public String getMsgid() {
            return msgid;
        }

        public String getMsginfo() {
            return msginfo;
        }

        public String getMsgtime() {
            return msgtime;
        }
    }
}
