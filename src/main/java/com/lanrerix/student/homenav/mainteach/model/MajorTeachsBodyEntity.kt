package com.lanrerix.student.homenav.mainteach.model

import com.squareup.moshi.JsonClass

/**
 * 查询学员主课老师的请求体
 */
@JsonClass(generateAdapter = true)
data class MajorTeachsBodyEntity(
    val studentId: String,
    val permissionGroups: List<String>
)
