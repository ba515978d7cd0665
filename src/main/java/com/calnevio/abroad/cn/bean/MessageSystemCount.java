package com.calnevio.abroad.cn.bean;

/**
 * A count of unread messages.
 */
public class MessageSystemCount {

    private int code;
    private int data;

    public int getCode() {
        return code;
    }

    public int getData() {
        return data;
    }
}
