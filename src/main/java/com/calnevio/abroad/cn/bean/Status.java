package com.calnevio.abroad.cn.bean;

/**
 * Any answer whose data, if present, may carry the login token.
 */
public class Status {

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
        private String token;

        public String getToken() {
            return token;
        }
    }
}
