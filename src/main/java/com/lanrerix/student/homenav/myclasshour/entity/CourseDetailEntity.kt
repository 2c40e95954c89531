package com.lanrerix.student.homenav.myclasshour.entity

import com.squareup.moshi.JsonClass

/**
 * 课时消耗记录
 */
@JsonClass(generateAdapter = true)
data class CourseDetailEntity(
    val code: Int,
    val msg: String?,
    val isSuccess: Boolean
)
