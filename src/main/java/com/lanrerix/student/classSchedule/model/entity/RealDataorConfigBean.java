/*
 * Holds an is_buy flag and a PHPSESSID session string; is_buy is a primitive boolean, so it reads
 * false whenever it was never set.
 */
package com.lanrerix.student.classSchedule.model.entity;

import com.lanrerix.student.base.BaseBean;

/**
 * @description: 获取session基础配置
 *
 */
public class RealDataorConfigBean extends BaseBean {
    public boolean is_buy;
    public String PHPSESSID;

    public boolean isIs_buy() {
        return is_buy;
    }

    public void setIs_buy(boolean is_buy) {
        this.is_buy = is_buy;
    }

    public String getPHPSESSID() {
        return PHPSESSID;
    }

    public void setPHPSESSID(String PHPSESSID) {
        this.PHPSESSID = PHPSESSID;
    }
}
