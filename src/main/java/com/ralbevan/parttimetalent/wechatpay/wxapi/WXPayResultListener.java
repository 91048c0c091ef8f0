package com.ralbevan.parttimetalent.wechatpay.wxapi;

/**
 * Told whether a WeChat payment went through.
 */
public interface WXPayResultListener {
    /**
     * false also covers WeChat being missing or the request being refused.
     */
    void setResult(boolean success);
}
