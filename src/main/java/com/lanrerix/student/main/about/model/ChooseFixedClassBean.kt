package com.lanrerix.student.main.about.model

import com.squareup.moshi.JsonClass

/**
 * 固定课选课提交：新选的节点和取消的节点
 */
@JsonClass(generateAdapter = true)
data class ChooseFixedClassBean(
    val deleteTimeNodeList: List<FixedClassBean.Data.Node>,
    val studentChooseTimeNodeList: List<FixedClassBean.Data.Node>,
    val studentId: String
)
