package com.ralbevan.parttimetalent.bean;

/**
 * A reason tag shown in a flow layout.
 */
public class LabelBean {
    /**
     * Filled in code rather than parsed. Only labelName has a getter.
     */
    private int id;
    private String labelName;

    public void setId(int id) {
        this.id = id;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }
}
