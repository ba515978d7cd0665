package com.calnevio.abroad.cn.bean;

/**
 * The name the server saved an uploaded file under.
 */
public class PicUploadBean {

    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String save_name;

        public String getSave_name() {
            return save_name;
        }
    }
}
