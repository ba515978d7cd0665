/*
 * Carries one titled page of content, such as an agreement.
 */
package com.calnevio.abroad.cn.bean;

/**
 * A single page, such as the application agreement.
 */
public class SingleBean {

    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String title;
        /**
         * May contain markup, which a caller can show through CancelOrOkDialog's HTML text.
         */
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
