/*
 * Gathers in one object an int code, o_id and msg, six picture fields, personal details and eleven
 * lists of experience and referrer entries. Each value is read and written through plain
 * accessors, with no checks and no derived values. The list fields are also public, so other code
 * can read or replace them without going through the setters. Nothing ties the lists to each
 * other, so they may differ in length and any of them may be null.
 */
package com.calnevio.abroad.cn.bean;

import java.util.List;

/**
 * Private scalar fields sit beside public list fields with the same kind of accessors.
 */
public class OrderInfoAddBean {

    /**
     * code and o_id are primitive int, so they read 0 when never set, while msg stays null.
     */
    private int code;
    private int o_id;
    private String msg;

    /**
     * Each picture field is one String, null until set; this class neither reads nor checks its
     * content.
     */
    private String report_cn_pic;
    private String report_en_pic;
    private String study_cn_pic;
    private String study_en_pic;
    private String passport_pic;
    private String lang_pic;
    /**
     * name, sex, address and email are plain Strings with no format check.
     */
    private String name;
    private String sex;
    /**
     * birthday is a long rather than a String, so an unset value reads 0, and the class cannot
     * tell that apart from a real 0.
     */
    private long birthday;
    private String address;
    private String email;

    public int getO_id() {
        return o_id;
    }

    public void setO_id(int o_id) {
        this.o_id = o_id;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
    public String getReport_cn_pic() {
        return report_cn_pic;
    }

    public void setReport_cn_pic(String report_cn_pic) {
        this.report_cn_pic = report_cn_pic;
    }

    public String getReport_en_pic() {
        return report_en_pic;
    }

    public void setReport_en_pic(String report_en_pic) {
        this.report_en_pic = report_en_pic;
    }

    public String getStudy_cn_pic() {
        return study_cn_pic;
    }

    public void setStudy_cn_pic(String study_cn_pic) {
        this.study_cn_pic = study_cn_pic;
    }

    public String getStudy_en_pic() {
        return study_en_pic;
    }

    public void setStudy_en_pic(String study_en_pic) {
        this.study_en_pic = study_en_pic;
    }

    public String getPassport_pic() {
        return passport_pic;
    }

    public void setPassport_pic(String passport_pic) {
        this.passport_pic = passport_pic;
    }

    public String getLang_pic() {
        return lang_pic;
    }

    public void setLang_pic(String lang_pic) {
        this.lang_pic = lang_pic;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
    /**
     * Six experience lists whose names are ExperienceCompanyBean's text fields plus _arr; a caller
     * that reads index i across them must check each size first, since for example three companies
     * with only two start dates leave index 2 with no start date.
     */
    public List<String> experience_company_arr;
    public List<String> experience_start_at_arr ;
    public List<String> experience_end_at_arr ;
    public List<String> experience_job_arr ;
    public List<String> experience_address_arr ;
    public List<String> experience_content_arr;

    /**
     * Getters hand back the stored list itself, so a change made through the returned list shows
     * up in this bean.
     */
    public List<String> getExperience_company_arr() {
        return experience_company_arr;
    }

    public void setExperience_company_arr(List<String> experience_company_arr) {
        this.experience_company_arr = experience_company_arr;
    }

    public List<String> getExperience_start_at_arr() {
        return experience_start_at_arr;
    }

    public void setExperience_start_at_arr(List<String> experience_start_at_arr) {
        this.experience_start_at_arr = experience_start_at_arr;
    }

    public List<String> getExperience_end_at_arr() {
        return experience_end_at_arr;
    }

    public void setExperience_end_at_arr(List<String> experience_end_at_arr) {
        this.experience_end_at_arr = experience_end_at_arr;
    }

    public List<String> getExperience_job_arr() {
        return experience_job_arr;
    }

    public void setExperience_job_arr(List<String> experience_job_arr) {
        this.experience_job_arr = experience_job_arr;
    }

    public List<String> getExperience_address_arr() {
        return experience_address_arr;
    }

    public void setExperience_address_arr(List<String> experience_address_arr) {
        this.experience_address_arr = experience_address_arr;
    }

    public List<String> getExperience_content_arr() {
        return experience_content_arr;
    }

    public void setExperience_content_arr(List<String> experience_content_arr) {
        this.experience_content_arr = experience_content_arr;
    }

    /**
     * The referrer lists follow the same index pattern with no size check between them; the fifth,
     * referrer_address_arr, is declared at the end of the class.
     */
    public List<String> referrer_name_arr;
    public List<String> referrer_professional_arr;
    public List<String> referrer_subject_arr;
    public List<String> referrer_email_arr;

    public List<String> getReferrer_name_arr() {
        return referrer_name_arr;
    }

    public void setReferrer_name_arr(List<String> referrer_name_arr) {
        this.referrer_name_arr = referrer_name_arr;
    }

    public List<String> getReferrer_professional_arr() {
        return referrer_professional_arr;
    }

    public void setReferrer_professional_arr(List<String> referrer_professional_arr) {
        this.referrer_professional_arr = referrer_professional_arr;
    }

    public List<String> getReferrer_subject_arr() {
        return referrer_subject_arr;
    }

    public void setReferrer_subject_arr(List<String> referrer_subject_arr) {
        this.referrer_subject_arr = referrer_subject_arr;
    }

    public List<String> getReferrer_email_arr() {
        return referrer_email_arr;
    }

    public void setReferrer_email_arr(List<String> referrer_email_arr) {
        this.referrer_email_arr = referrer_email_arr;
    }

    public List<String> getReferrer_address_arr() {
        return referrer_address_arr;
    }

    public void setReferrer_address_arr(List<String> referrer_address_arr) {
        this.referrer_address_arr = referrer_address_arr;
    }

    /**
     * Declared after its accessors, which Java allows; it is public like the other ten lists.
     */
    public List<String> referrer_address_arr;
}
