package com.calnevio.abroad.cn.bean;

import java.util.List;

/**
 * A page of the universities an order may choose from; click, check and showCheck are the lists' own state.
 */
public class OrderUniversitySelectBean {

    private int code;
    private List<Data> data;

    public int getCode() {
        return code;
    }

    public List<Data> getData() {
        return data;
    }

    public static class Data extends UniversityBean.Data {
        private boolean click;
        private boolean showCheck;

        public boolean isClick() {
            return click;
        }

        public void setClick(boolean click) {
            this.click = click;
        }

        public boolean isShowCheck() {
            return showCheck;
        }

        public void setShowCheck(boolean showCheck) {
            this.showCheck = showCheck;
        }
    }
}
