/*
 * Holds one chosen label as four strings, set and read through plain accessors with no parsing or
 * checks.
 */
package com.ralbevan.parttimetalent.bean;

/**
 * A label chosen with its time unit and price.
 */
public class LabelConfirmBean {
    private String labelId;
    private String labelName;
    /**
     * Both time and price are text, so any arithmetic needs parsing by the caller, and an unset
     * value reads as null.
     */
    private String time;
    private String price;

    public String getLabelId() {
        return labelId;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
