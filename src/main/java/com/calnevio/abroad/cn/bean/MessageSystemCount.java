package com.calnevio.abroad.cn.bean;

/**
 * A count of unread messages.
 */
public class MessageSystemCount {

    private int code;
    private String msg;
    private int data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public int getData() {
        return data;
    }
}
