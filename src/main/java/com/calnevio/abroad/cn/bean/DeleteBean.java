/*
 * Holds only a list of string u_ids, stored as given and null until set.
 */
package com.calnevio.abroad.cn.bean;

import java.util.List;

public class DeleteBean {

    private List<String> u_ids;

    public List<String> getU_ids() {
        return u_ids;
    }

    public void setU_ids(List<String> u_ids) {
        this.u_ids = u_ids;
    }
}
