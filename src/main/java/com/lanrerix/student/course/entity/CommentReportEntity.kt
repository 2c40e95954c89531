package com.lanrerix.student.course.entity

import com.squareup.moshi.JsonClass

/**
 * 点评报告（老师对本节课的评价）
 */
@JsonClass(generateAdapter = true)
data class CommentReportEntity(
    val code: Int,
    val msg: String?,
    val success: Boolean,
    val data: Data?
)
