package com.calnevio.abroad.cn.bean;

import java.util.List;

/**
 * A page of the universities an order may choose from; click, check and showCheck are the lists' own state.
 */
public class OrderUniversitySelectBean {

    private int code;
    private String msg;
    private List<Data> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private int u_id;
        private String pic;
        private String name;
        private String en_name;
        private String address;
        private String qs;
        private boolean click;
        private boolean check;
        private boolean showCheck;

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

        public boolean isClick() {
            return click;
        }

        public void setClick(boolean click) {
            this.click = click;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        public boolean isShowCheck() {
            return showCheck;
        }

        public void setShowCheck(boolean showCheck) {
            this.showCheck = showCheck;
        }
    }
}
