/*
 * Wraps one transaction reply: an int status code, a result message and a BodyBean whose six
 * string fields give the order, its status, payment method, transaction type, amount and
 * description. Plain getters and setters only.
 */
package com.ralbevan.parttimetalent.bean;

public class IncomeDetailBean {
    /**
     * code : 200
     * result : 申请成功
     * body : {"orderno":"订单号","tradestatus":"订单状态","paytype":"支付方式","capType":"交易类型","price":"交易金额","cdesc":"交易描述"}
     */

    private int code;
    private String result;
    private BodyBean body;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    /**
     * Every field is a String, including status and type, so callers match them as text; an unset
     * field is null.
     */
    public static class BodyBean {
        /**
         * orderno : 订单号
         * tradestatus : 订单状态
         * paytype : 支付方式
         * capType : 交易类型
         * price : 交易金额
         * cdesc : 交易描述
         */

        private String orderno;
        private String tradestatus;
        private String paytype;
        private String capType;
        /**
         * The amount is text, so it must be parsed before any arithmetic; "0.10" stays exact as a
         * BigDecimal but not as a double.
         */
        private String price;
        private String cdesc;

        public String getCapType() {
            return capType;
        }

        public void setCapType(String capType) {
            this.capType = capType;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getCdesc() {
            return cdesc;
        }

        public void setCdesc(String cdesc) {
            this.cdesc = cdesc;
        }

        public String getOrderno() {
            return orderno;
        }

        public void setOrderno(String orderno) {
            this.orderno = orderno;
        }

        public String getTradestatus() {
            return tradestatus;
        }

        public void setTradestatus(String tradestatus) {
            this.tradestatus = tradestatus;
        }

        public String getPaytype() {
            return paytype;
        }

        public void setPaytype(String paytype) {
            this.paytype = paytype;
        }
    }
}
