/*
 * Response bean that adds a PHPSESSID string, with getter and setter, to the fields inherited from
 * BaseBean.
 */
package com.lanrerix.student.classSchedule.model.entity;

import com.lanrerix.student.base.BaseBean;

public class BasePHPSESSIDBean extends BaseBean{

    public String PHPSESSID;

    public String getPHPSESSID() {
        return PHPSESSID;
    }

    public void setPHPSESSID(String PHPSESSID) {
        this.PHPSESSID = PHPSESSID;
    }
}
