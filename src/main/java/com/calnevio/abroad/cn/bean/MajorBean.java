/*
 * Carries one page of hot majors, each with an id, a picture and two names.
 */
package com.calnevio.abroad.cn.bean;

import java.util.List;

/**
 * A page of hot majors.
 */
public class MajorBean {

    private int code;
    /**
     * Null or empty once no more pages follow, so both cases need a check.
     */
    private List<Data> data;

    public int getCode() {
        return code;
    }

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        /**
         * Int id, 0 if never set.
         */
        private int m_id;
        private String pic;
        private String name;
        private String en_name;

        public int getM_id() {
            return m_id;
        }

        public String getPic() {
            return pic;
        }

        public String getName() {
            return name;
        }

        public String getEn_name() {
            return en_name;
        }
    }
}
