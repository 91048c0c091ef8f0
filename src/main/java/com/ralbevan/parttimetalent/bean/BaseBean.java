package com.ralbevan.parttimetalent.bean;

/**
 * A reply's code and message; the replies with a body extend it.
 */
public class BaseBean {
    /**
     * code reads as 0 when the reply carries none.
     */
    private int code;
    private String result;

    public int getCode() {
        return code;
    }

    public String getResult() {
        return result;
    }
}
