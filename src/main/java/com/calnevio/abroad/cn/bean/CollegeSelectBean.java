/*
 * Carries the list of home colleges, each an id and a name.
 */
package com.calnevio.abroad.cn.bean;

import java.util.List;

/**
 * The home colleges an applicant may study at now.
 */
public class CollegeSelectBean {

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
         * A String id, unlike CountryBean's int c_id.
         */
        private String c_id;
        private String name;

        public String getC_id() {
            return c_id;
        }

        public String getName() {
            return name;
        }
    }
}
