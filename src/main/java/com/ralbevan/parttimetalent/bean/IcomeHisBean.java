/*
 * The CapitalList reply's body, nested two levels. Each BodyBean is one month, named by its time
 * string, and holds listdata, that month's records. Each record keeps its id, description, area,
 * price and time, all as strings.
 */
package com.ralbevan.parttimetalent.bean;

import java.util.List;

/**
 * CapitalList reply: wallet records grouped by month.
 */
public class IcomeHisBean extends BaseBean {
    private List<BodyBean> body;

    public List<BodyBean> getBody() {
        return body;
    }

    public static class BodyBean {
        /**
         * The records arrive already grouped under this label; this class does no grouping.
         */
        private String time;
        private List<ListdataBean> listdata;

        public String getTime() {
            return time;
        }

        public List<ListdataBean> getListdata() {
            return listdata;
        }

        public static class ListdataBean {
            private String capitalid;
            private String cdesc;
            private String area;
            /**
             * A string, so amounts must be parsed before they are summed or compared.
             */
            private String price;
            private String cap_time;

            public String getCapitalid() {
                return capitalid;
            }

            public String getCdesc() {
                return cdesc;
            }

            public String getArea() {
                return area;
            }

            public String getPrice() {
                return price;
            }

            public String getCap_time() {
                return cap_time;
            }
        }
    }
}
