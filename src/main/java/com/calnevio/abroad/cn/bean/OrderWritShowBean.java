/*
 * Carries an order's document record: its id, status and picture.
 */
package com.calnevio.abroad.cn.bean;

/**
 * An order's document (文书); status 1 issued, 2 confirmed, 3 feedback sent.
 */
public class OrderWritShowBean {

    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Int id, 0 if never set.
         */
        private int ow_id;
        /**
         * Holds one of the three values the class comment lists.
         */
        private int status;
        private String pic;

        public int getOw_id() {
            return ow_id;
        }

        public int getStatus() {
            return status;
        }

        public String getPic() {
            return pic;
        }
    }
}
