/*
 * Same pairing as AddApplyBean, but u_ids holds Integer values; o_id reads 0 and u_ids null until
 * set.
 */
package com.calnevio.abroad.cn.bean;

import java.util.List;

public class AddUniversityBean {

    private int o_id;
    private List<Integer> u_ids;

    public int getO_id() {
        return o_id;
    }

    public void setO_id(int o_id) {
        this.o_id = o_id;
    }

    public List<Integer> getU_ids() {
        return u_ids;
    }

    public void setU_ids(List<Integer> u_ids) {
        this.u_ids = u_ids;
    }
}
