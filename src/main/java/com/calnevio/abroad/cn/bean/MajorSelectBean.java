/*
 * Carries the majors an application can choose, each an id and a name.
 */
package com.calnevio.abroad.cn.bean;

import java.util.List;

/**
 * The majors an application may aim at.
 */
public class MajorSelectBean {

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
         * Int id, 0 if never set.
         */
        private int m_id;
        private String name;

        public int getM_id() {
            return m_id;
        }

        public String getName() {
            return name;
        }
    }
}
