package com.ralbevan.parttimetalent.bean;

import java.util.List;

/**
 * A list of talent rows (SysRecommen, MyAttention, ClassWorkList, SearchUserList); type 2 is a divider row.
 */
public class DaRenBean extends BaseBean {
    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    /** A talent row: the user page's fields it shares, and those of the list. */
    public static class BodyBean extends UserHeadBean.BodyBean implements MultiItemEntity {
        /**
         * type is also the list's item type, and 2 marks a divider. A BaseMultiAdapter over these
         * rows needs a layout registered for 2.
         */
        private int type;
        private int listid;
        private String remarkName;
        private String labelname;
        private String pricestart;
        private String space_time_desc;

        public int getType() {
            return type;
        }

        /**
         * The setter lets a row's type change after the reply is read, which changes its layout.
         */
        public void setType(int type) {
            this.type = type;
        }

        @Override
        public int getItemType() {
            return type;
        }

        public int getListid() {
            return listid;
        }

        public String getRemarkName() {
            return remarkName;
        }

        public String getLabelname() {
            return labelname;
        }

        public String getPricestart() {
            return pricestart;
        }

        public String getSpace_time_desc() {
            return space_time_desc;
        }
    }
}
