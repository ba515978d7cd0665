/*
 * Carries the logged-in user's avatar and nickname.
 */
package com.calnevio.abroad.cn.bean;

/**
 * The logged-in user's profile.
 */
public class UserInfoBean {

    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String avatar;
        /**
         * The only field with a setter, so the nickname can be changed on the held object.
         */
        private String nickname;

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        /**
         * Changes only this object.
         */
        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }
}
