/*
 * Carries the country list, each entry an id, a name and a picture.
 */
package com.calnevio.abroad.cn.bean;

import java.util.List;

/**
 * The countries.
 */
public class CountryBean {

    private int code;
    private List<Data> data;

    public int getCode() {
        return code;
    }

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        /**
         * An int, so a missing id reads as 0.
         */
        private int c_id;
        private String name;
        private String pic;

        public int getC_id() {
            return c_id;
        }

        public String getName() {
            return name;
        }

        public String getPic() {
            return pic;
        }
    }
}
