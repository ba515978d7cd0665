/*
 * Carries one page of the user's orders, each with its totals, status flags and chosen schools.
 */
package com.calnevio.abroad.cn.bean;

import java.util.List;

/**
 * A page of the user's orders, each with its chosen schools.
 */
public class OrderListBean {

    private int code;
    private List<Data> data;

    public int getCode() {
        return code;
    }

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private int o_id;
        /**
         * An int total, in the same hundredths as OrderPayDataBean.
         */
        private int total_price;
        private int status;
        /**
         * Kept apart from status, so an order holds its refund state separately from its own
         * state.
         */
        private int refund_status;
        /**
         * Reuses OrderPayDataBean.items, so each school row also carries its price and all
         * UniversityBean.Data fields.
         */
        private List<OrderPayDataBean.items> items;

        public int getO_id() {
            return o_id;
        }

        public int getTotal_price() {
            return total_price;
        }

        public int getStatus() {
            return status;
        }

        public int getRefund_status() {
            return refund_status;
        }

        public List<OrderPayDataBean.items> getItems() {
            return items;
        }
    }
}
