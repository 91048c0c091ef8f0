package com.ralbevan.parttimetalent.bean;

/**
 * A reply that carries only its code and message.
 */
public class BaseBean {
    private int code;
    private String result;

    public int getCode() {
        return code;
    }

    public String getResult() {
        return result;
    }
}
