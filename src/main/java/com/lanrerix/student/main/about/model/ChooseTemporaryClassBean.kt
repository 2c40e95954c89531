package com.lanrerix.student.main.about.model

import com.squareup.moshi.JsonClass

/**
 * 临时课选课提交：新选的节点和取消的节点
 */
@JsonClass(generateAdapter = true)
data class ChooseTemporaryClassBean(
    val studentChooseTimeNodeList: List<FixedClassBean.Data.Node>,
    val cancelTimeNodeList: List<FixedClassBean.Data.Node>,
    val studentId: String
)
