package com.calnevio.abroad.cn.bean;

import java.util.List;

/**
 * A page of the universities that offer one major.
 */
public class MajorDetailUniversityBean {

    private int code;
    private List<Data> data;

    public int getCode() {
        return code;
    }

    public List<Data> getData() {
        return data;
    }

    public static class Data extends UniversityBean.Data {
    }
}
