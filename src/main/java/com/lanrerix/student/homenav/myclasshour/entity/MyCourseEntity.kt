package com.lanrerix.student.homenav.myclasshour.entity

import com.squareup.moshi.JsonClass

/**
 * 课程记录
 */
@JsonClass(generateAdapter = true)
data class MyCourseEntity(
    val code: Int,
    val msg: String?,
    val isSuccess: Boolean
)
