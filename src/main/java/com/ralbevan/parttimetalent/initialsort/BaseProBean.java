/*
 * Holds a pro string paired with a SortModel, exposed through plain getters and setters.
 */
package com.ralbevan.parttimetalent.initialsort;

public class BaseProBean {
   private String pro;
   private  SortModel sortModel;

    public String getPro() {
        return pro;
    }

    public void setPro(String pro) {
        this.pro = pro;
    }

    public SortModel getSortModel() {
        return sortModel;
    }

    public void setSortModel(SortModel sortModel) {
        this.sortModel = sortModel;
    }
}
