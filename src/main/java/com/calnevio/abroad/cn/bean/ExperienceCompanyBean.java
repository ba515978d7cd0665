/*
 * Holds one set of text fields plus an int id, read and written only through plain accessors with
 * no checks. Its six text field names match, once the _arr suffix is dropped, the six experience
 * lists in OrderInfoAddBean.
 */
package com.calnevio.abroad.cn.bean;

public class ExperienceCompanyBean {

    /**
     * Primitive int, so it reads 0 when never set rather than null.
     */
    private int id;
    private String experience_company;
    /**
     * Start and end are kept as String, unlike the long time values in MyApplyBean, so no parsing
     * or format check happens here.
     */
    private String experience_start_at;
    private String experience_end_at;
    /**
     * A single String here, though a List field in OrderInfoAddBean has the same name.
     */
    private String experience_job_arr;
    private String experience_address;
    private String experience_content;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getExperience_company() {
        return experience_company;
    }

    public void setExperience_company(String experience_company) {
        this.experience_company = experience_company;
    }

    public String getExperience_start_at() {
        return experience_start_at;
    }

    public void setExperience_start_at(String experience_start_at) {
        this.experience_start_at = experience_start_at;
    }

    public String getExperience_end_at() {
        return experience_end_at;
    }

    public void setExperience_end_at(String experience_end_at) {
        this.experience_end_at = experience_end_at;
    }

    public String getExperience_job_arr() {
        return experience_job_arr;
    }

    public void setExperience_job_arr(String experience_job_arr) {
        this.experience_job_arr = experience_job_arr;
    }

    public String getExperience_address() {
        return experience_address;
    }

    public void setExperience_address(String experience_address) {
        this.experience_address = experience_address;
    }

    public String getExperience_content() {
        return experience_content;
    }

    public void setExperience_content(String experience_content) {
        this.experience_content = experience_content;
    }
}
