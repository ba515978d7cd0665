/*
 * Carries the home banner list, one picture per entry.
 */
package com.calnevio.abroad.cn.bean;

import java.util.List;

/**
 * The home banners.
 */
public class BannerBean {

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
         * Only the picture is kept per banner.
         */
        private String pic;

        public String getPic() {
            return pic;
        }
    }
}
