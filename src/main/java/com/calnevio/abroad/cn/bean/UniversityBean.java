/*
 * Carries one page of universities. Its Data is the base that MajorDetailUniversityBean.Data,
 * OrderPayDataBean.items and OrderUniversitySelectBean.Data extend, so a field added here appears
 * in all of them.
 */
package com.calnevio.abroad.cn.bean;

import java.util.List;

/**
 * A page of universities; the check fields are the list's own selection state.
 */
public class UniversityBean {

    private int code;
    private List<Data> data;

    public int getCode() {
        return code;
    }

    public List<Data> getData() {
        return data;
    }

    /**
     * Holds both answer fields and two UI booleans that have setters.
     */
    public static class Data {
        /**
         * An int here, while AcademyDetailsBean keeps u_id as a String.
         */
        private int u_id;
        private String pic;
        private String name;
        private String en_name;
        private String address;
        /**
         * qs stays a String.
         */
        private String qs;
        /**
         * checkShow and check start false and change only through their setters, so a list adapter
         * can keep its selection state on the models.
         */
        private boolean checkShow;
        private boolean check;

        public int getU_id() {
            return u_id;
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

        public String getAddress() {
            return address;
        }

        public String getQs() {
            return qs;
        }

        public boolean isCheckShow() {
            return checkShow;
        }

        public void setCheckShow(boolean checkShow) {
            this.checkShow = checkShow;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
