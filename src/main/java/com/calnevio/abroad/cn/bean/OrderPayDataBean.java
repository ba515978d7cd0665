package com.calnevio.abroad.cn.bean;

import java.util.List;

/**
 * An order's deposit: its schools and the total, in hundredths.
 */
public class OrderPayDataBean {

    private int code;
    private String msg;
    private Data data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<items> items;
        private int total_price;

        public List<items> getItems() {
            return items;
        }

        public int getTotal_price() {
            return total_price;
        }
    }

    public static class items {
        private int u_id;
        private String pic;
        private String name;
        private String en_name;
        private String address;
        private String qs;
        private int price;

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

        public int getPrice() {
            return price;
        }
    }
}
