/*
 * Maps the API userType codes 1, 2 and 3 to constants with display names. The name field does not
 * replace Enum.name(), which still returns MAJOR, STUDENT or ASSISTANT.
 */
package com.lanrerix.common.v1.enums;

/**
 * 用户类型（曲谱、要求的上传者）：code 为接口中的 userType，name 为 userTypeName
 */
public enum ScoreType {
    MAJOR(1, "Teacher"),
    STUDENT(2, "Student"),
    ASSISTANT(3, "Assistant");

    public final int code;
    public final String name;

    ScoreType(int code, String name) {
        this.code = code;
        this.name = name;
    }
}
