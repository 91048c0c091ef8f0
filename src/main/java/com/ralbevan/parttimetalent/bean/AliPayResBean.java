package com.ralbevan.parttimetalent.bean;

/**
 * Reply of an Alipay payment request: body is the order string handed to Alipay.
 */
public class AliPayResBean extends BaseBean {
    private String body;

    /**
     * This is handed unchanged to AliPayUtiles as its orderInfo.
     */
    public String getBody() {
        return body;
    }
}
