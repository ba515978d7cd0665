/*
 * Carries an order's deposit: the chosen schools with their prices, and the total.
 */
package com.calnevio.abroad.cn.bean;

import java.util.List;

/**
 * An order's deposit: its schools and the total, in hundredths.
 */
public class OrderPayDataBean {

    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<items> items;
        /**
         * In hundredths: 12345 stands for 123.45.
         */
        private int total_price;

        public List<items> getItems() {
            return items;
        }

        public int getTotal_price() {
            return total_price;
        }
    }

    /**
     * The lower-case class name is used as-is by OrderListBean; each item is a UniversityBean.Data
     * with a price added.
     */
    public static class items extends UniversityBean.Data {
        /**
         * One school's share of the total, an int in the same unit.
         */
        private int price;

        public int getPrice() {
            return price;
        }
    }
}
