/*
 * Carries one university's detail answer: a code and one Data record holding every field as a
 * string, with getters only.
 */
package com.calnevio.abroad.cn.bean;

/**
 * One university's details; u_id, qs and has_collect are strings.
 */
public class AcademyDetailsBean {

    /**
     * The answer's status code; 0 if never set.
     */
    private int code;
    /**
     * Null when the answer carried no data, so getData() needs a check before use.
     */
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    /**
     * Every field here is a String, even counts and rates, so callers parse or display them as
     * text.
     */
    public static class Data {
        /**
         * A String here, while UniversityBean.Data keeps u_id as an int.
         */
        private String u_id;
        private String name;
        private String en_name;
        private String address;
        private String website;
        private String qs;
        /**
         * A string flag, so it is compared as text rather than as a boolean.
         */
        private String has_collect;
        private String pic;
        private String bg_pic;
        /**
         * Kept apart from pic and bg_pic, so a page can use three different images.
         */
        private String pic_banner;
        private String good_major;
        private String international_rate;
        private String student;
        private String content;
        /**
         * nature, tuition_fee, live_fee and set_at are plain text for display, not parsed here.
         */
        private String nature;
        private String tuition_fee;
        private String live_fee;
        private String set_at;

        public String getU_id() {
            return u_id;
        }

        public String getName() {
            return name;
        }

        public String getEn_name() {
            return en_name;
        }

        public String getAddress() {
            return address;
        }

        public String getWebsite() {
            return website;
        }

        public String getQs() {
            return qs;
        }

        public String getHas_collect() {
            return has_collect;
        }

        public String getPic() {
            return pic;
        }

        public String getBg_pic() {
            return bg_pic;
        }

        public String getPic_banner() {
            return pic_banner;
        }

        public String getGood_major() {
            return good_major;
        }

        public String getInternational_rate() {
            return international_rate;
        }

        public String getStudent() {
            return student;
        }

        public String getContent() {
            return content;
        }

        public String getNature() {
            return nature;
        }

        public String getTuition_fee() {
            return tuition_fee;
        }

        public String getLive_fee() {
            return live_fee;
        }

        public String getSet_at() {
            return set_at;
        }
    }
}
