package com.ralbevan.parttimetalent.bean;

/**
 * Reply of an Alipay payment request: body is the order string handed to Alipay.
 */
public class AliPayResBean {
    private int code;
    private String result;
    private String body;

    public int getCode() {
        return code;
    }

    public String getResult() {
        return result;
    }

    public String getBody() {
        return body;
    }
}
