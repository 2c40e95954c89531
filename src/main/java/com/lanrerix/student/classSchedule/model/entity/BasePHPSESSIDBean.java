package com.lanrerix.student.classSchedule.model.entity;

import app.core.base.common.model.entity.BaseEntity;

/**
 * Entity holding a single PHPSESSID string on top of BaseEntity.
 */
public class BasePHPSESSIDBean extends BaseEntity{

    public String PHPSESSID;

    public String getPHPSESSID() {
        return PHPSESSID;
    }

    public void setPHPSESSID(String PHPSESSID) {
        this.PHPSESSID = PHPSESSID;
    }
}
