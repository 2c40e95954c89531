package com.lanrerix.student.course.entity

import com.squareup.moshi.JsonClass

/**
 * 课堂截图
 */
@JsonClass(generateAdapter = true)
data class Screenshot(val url: String?)
