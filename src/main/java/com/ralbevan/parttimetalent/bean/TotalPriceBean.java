package com.ralbevan.parttimetalent.bean;

/**
 * HandleTotal reply: the price of the chosen time.
 */
public class TotalPriceBean extends BaseBean {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        /**
         * A primitive, so it reads as 0.0 when the key is missing. Binary floating point may show
         * rounding such as 0.30000000000000004.
         */
        private double total;

        public double getTotal() {
            return total;
        }
    }
}
