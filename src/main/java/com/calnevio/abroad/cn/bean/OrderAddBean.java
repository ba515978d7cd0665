/*
 * Carries the new order's id after an application is created.
 */
package com.calnevio.abroad.cn.bean;

/**
 * The order that a new application created.
 */
public class OrderAddBean {

    private int code;
    private String msg;
    private Data data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Int id, 0 if the answer held no data.
         */
        private int o_id;

        public int getO_id() {
            return o_id;
        }
    }
}
