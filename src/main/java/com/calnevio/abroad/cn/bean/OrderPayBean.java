/*
 * Carries the WeChat payment parameters for an order, all as strings.
 */
package com.calnevio.abroad.cn.bean;

/**
 * WeChat payment parameters for an order.
 */
public class OrderPayBean {

    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * Named app_package because package is a reserved word in Java and cannot be a field name.
         */
        private String app_package;
        private String noncestr;
        /**
         * A String timestamp, passed on as text rather than parsed.
         */
        private String timestamp;
        /**
         * The signature over the other fields; they must be passed on exactly as received.
         */
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getApp_package() {
            return app_package;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
