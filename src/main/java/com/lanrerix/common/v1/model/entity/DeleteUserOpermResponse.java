package com.lanrerix.common.v1.model.entity;

import com.lanrerix.student.base.BaseBean;

/**
 * 删除曲谱的返回
 */
public class DeleteUserOpermResponse extends BaseBean {
}
