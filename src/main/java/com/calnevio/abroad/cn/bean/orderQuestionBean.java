/*
 * Holds a parsed questionnaire reply: a result code and a list of questions. Each question has its
 * text, an integer required flag and an answer slot.
 */
package com.calnevio.abroad.cn.bean;

import java.util.List;

/**
 * The order questionnaire; answer is filled in on the device.
 */
public class orderQuestionBean {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String content;
        private int is_required;
        private String answer;

        public String getContent() {
            return content;
        }

        public int getIs_required() {
            return is_required;
        }

        public String getAnswer() {
            return answer;
        }

        /**
         * This is the only setter, so answers typed on the device are stored back into the same
         * objects that were parsed.
         */
        public void setAnswer(String answer) {
            this.answer = answer;
        }
    }
}
