package com.calnevio.abroad.cn.bean;

/**
 * The Alipay order string for an order.
 */
public class OrderPayAlipayBean {

    private int code;
    private String data;

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
