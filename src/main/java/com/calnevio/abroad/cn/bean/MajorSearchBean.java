/*
 * Carries a university's programmes two levels deep: each Data group has a name and its own list
 * of Major entries.
 */
package com.calnevio.abroad.cn.bean;

import java.util.List;

/**
 * A university's programmes, grouped; each group holds its majors.
 */
public class MajorSearchBean {

    private int code;
    private List<Data> data;

    public int getCode() {
        return code;
    }

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String name;
        /**
         * May be null or empty for a group with no majors.
         */
        private List<Major> major;

        public String getName() {
            return name;
        }

        public List<Major> getMajor() {
            return major;
        }
    }

    /**
     * A top-level nested class rather than inside Data, so callers name it MajorSearchBean.Major.
     */
    public static class Major {
        private int m_id;
        private String name;
        private String en_name;

        public int getM_id() {
            return m_id;
        }

        public String getName() {
            return name;
        }

        public String getEn_name() {
            return en_name;
        }
    }
}
