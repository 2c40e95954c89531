/*
 * Common response fields. isSuccess() treats a missing (null) flag as false, and getSuccess()
 * returns the same value.
 */
package com.lanrerix.student.base;

/**
 * 接口返回的公共部分：code、msg、isSuccess；data 由子类各自声明
 */
public class BaseBean {
    private Integer code;
    private String msg;
    private Boolean isSuccess;

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public boolean getSuccess() {
        return isSuccess();
    }

    public boolean isSuccess() {
        return isSuccess != null && isSuccess;
    }
}
