package com.ralbevan.parttimetalent.bean;

import java.util.List;

/**
 * The users who viewed me; itemType 2 is a divider row.
 */
public class LookForMeBean extends BaseBean {
    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    /** A talent row whose row type comes as itemType. */
    public static class BodyBean extends DaRenBean.BodyBean {
        private int itemType;

        @Override
        public int getItemType() {
            return itemType;
        }
    }
}
