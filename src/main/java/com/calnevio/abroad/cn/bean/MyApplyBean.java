/*
 * Models an int code with one nested Data record for an order: its state codes, several long time
 * values, university counts and a list of admitted university names. MyApplyBean holds one Data,
 * and Data holds a list of university_admit, each holding only a name. Every member is a plain
 * getter or setter, so no value is checked or derived anywhere in the file.
 */
package com.calnevio.abroad.cn.bean;

import java.util.List;

public class MyApplyBean {

    /**
     * Primitive int, so an unset code reads 0.
     */
    private int code;
    private Data data;


    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Static nested, so a Data can be built on its own without an outer MyApplyBean.
     */
    public static class Data {

        private int o_id;
        private String user_id;
        private int status;
        private int pay_status;
        private long pay_at;

        /**
         * These accessors sit above the fields they use; Java allows a field to be declared after
         * the methods that read it.
         */
        public long getConfirm_university_at() {
            return confirm_university_at;
        }

        public void setConfirm_university_at(long confirm_university_at) {
            this.confirm_university_at = confirm_university_at;
        }

        public long getPdf_at() {
            return pdf_at;
        }

        public void setPdf_at(long pdf_at) {
            this.pdf_at = pdf_at;
        }

        public long getPdf_confirm_at() {
            return pdf_confirm_at;
        }

        public void setPdf_confirm_at(long pdf_confirm_at) {
            this.pdf_confirm_at = pdf_confirm_at;
        }

        public long getComplete_at() {
            return complete_at;
        }

        public void setComplete_at(long complete_at) {
            this.complete_at = complete_at;
        }

        public long getSend_at() {
            return send_at;
        }

        public void setSend_at(long send_at) {
            this.send_at = send_at;
        }

        public long getFinish_at() {
            return finish_at;
        }

        public void setFinish_at(long finish_at) {
            this.finish_at = finish_at;
        }

        /**
         * All six time values are long and read 0 until set; this class fixes no unit for them.
         */
        private long confirm_university_at;
        private long pdf_at;
        private long pdf_confirm_at;
        private long complete_at;
        private long send_at;
        private long finish_at;
        private int country_id;
        /**
         * refund_status is a String, unlike the int status and pay_status declared above it.
         */
        private String refund_status;
        /**
         * Both counts are stored apart from the list, and nothing here keeps
         * university_admit_count equal to university_admit.size(); for example, a count of 2 can
         * sit beside an empty or null list.
         */
        private int university_count;
        private int university_admit_count;
        /**
         * The field and its element type share the name university_admit, which Java allows
         * because type names and variable names are resolved separately.
         */
        private List<university_admit> university_admit;

        public int getO_id() {
            return o_id;
        }

        public void setO_id(int o_id) {
            this.o_id = o_id;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getPay_status() {
            return pay_status;
        }

        public void setPay_status(int pay_status) {
            this.pay_status = pay_status;
        }

        public long getPay_at() {
            return pay_at;
        }

        public void setPay_at(long pay_at) {
            this.pay_at = pay_at;
        }

        public int getCountry_id() {
            return country_id;
        }

        public void setCountry_id(int country_id) {
            this.country_id = country_id;
        }

        public String getRefund_status() {
            return refund_status;
        }

        public void setRefund_status(String refund_status) {
            this.refund_status = refund_status;
        }

        public int getUniversity_count() {
            return university_count;
        }

        public void setUniversity_count(int university_count) {
            this.university_count = university_count;
        }

        public int getUniversity_admit_count() {
            return university_admit_count;
        }

        public void setUniversity_admit_count(int university_admit_count) {
            this.university_admit_count = university_admit_count;
        }

        public List<university_admit> getUniversity_admit() {
            return university_admit;
        }

        public void setUniversity_admit(List<university_admit> university_admit) {
            this.university_admit = university_admit;
        }

    }

    /**
     * Element type of Data's admit list, carrying one name and nothing else.
     */
    public static class university_admit {

        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
