/*
 * Holds the questionnaire answers for one order as two lists that pair up by index, question i
 * with answer i. Nothing here checks that both lists are the same length.
 */
package com.calnevio.abroad.cn.apply;

import java.util.List;

/**
 * The questionnaire answers of one order: questions and answers are parallel lists.
 */
public class AnSwerBean {
    private String o_id;
    private List<String> questions;
    private List<String> answers;

    public String getO_id() {
        return o_id;
    }

    public void setO_id(String o_id) {
        this.o_id = o_id;
    }

    public List<String> getQuestions() {
        return questions;
    }

    public void setQuestions(List<String> questions) {
        this.questions = questions;
    }

    public List<String> getAnswers() {
        return answers;
    }

    public void setAnswers(List<String> answers) {
        this.answers = answers;
    }
}
