/*
 * Pairs one int o_id with a list of string u_ids; the setter keeps the caller's list, not a copy.
 */
package com.calnevio.abroad.cn.bean;

import java.util.List;

public class AddApplyBean {

    private int o_id;
    private List<String> u_ids;

    public int getO_id() {
        return o_id;
    }

    public void setO_id(int o_id) {
        this.o_id = o_id;
    }

    public List<String> getU_ids() {
        return u_ids;
    }

    public void setU_ids(List<String> u_ids) {
        this.u_ids = u_ids;
    }
}
