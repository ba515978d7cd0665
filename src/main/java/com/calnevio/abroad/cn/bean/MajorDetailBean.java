/*
 * Carries one major's detail text under a status code.
 */
package com.calnevio.abroad.cn.bean;

/**
 * One major's details.
 */
public class MajorDetailBean {

    private int code;
    /**
     * Null when the answer had no data; check before reading the fields.
     */
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String name;
        private String en_name;
        private String subject_name;
        /**
         * intro and job are long text blocks, kept as plain strings.
         */
        private String intro;
        private String job;

        public String getName() {
            return name;
        }

        public String getEn_name() {
            return en_name;
        }

        public String getSubject_name() {
            return subject_name;
        }

        public String getIntro() {
            return intro;
        }

        public String getJob() {
            return job;
        }
    }
}
