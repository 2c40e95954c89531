/*
 * A response whose data map holds the tags, read either as the field or through getData().
 */
package com.lanrerix.student.classSchedule.model.entity;

import com.lanrerix.student.base.BaseBean;

import java.util.Map;

/**
 * 评价老师可选的标签：标签编号 -> 标签文字
 */
public class CommentTagBean extends BaseBean {

    public Map<String, String> data;

    public Map<String, String> getData() {
        return data;
    }
}
