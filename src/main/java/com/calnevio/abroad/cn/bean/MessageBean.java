/*
 * Carries one page of messages, each with an id, a title, a time and three int flags.
 */
package com.calnevio.abroad.cn.bean;

import java.util.List;

/**
 * A page of messages; type tells the customer-service conversation's sides apart (1 the user, 2 the service).
 */
public class MessageBean {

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
         * A String id, while is_read, jump_type and type are ints.
         */
        private String um_id;
        private String title;
        /**
         * A long, so a time value past the int range fits.
         */
        private long create_at;
        /**
         * An int flag, not a boolean, so it is compared with a number.
         */
        private int is_read;
        private int jump_type;
        /**
         * Also tells apart the two sides of a conversation.
         */
        private int type;

        public String getUm_id() {
            return um_id;
        }

        public String getTitle() {
            return title;
        }

        public long getCreate_at() {
            return create_at;
        }

        public int getIs_read() {
            return is_read;
        }

        public int getJump_type() {
            return jump_type;
        }

        public int getType() {
            return type;
        }
    }
}
