/*
 * Moshi response for the class-hour consumption list. Each Data entry is one lesson taken, with
 * its start text, length in minutes, assistant name and hours used.
 */
package com.lanrerix.student.homenav.myclasshour.entity

import com.squareup.moshi.JsonClass

/**
 * 课时消耗记录：每节上过的课与它用掉的课时
 */
@JsonClass(generateAdapter = true)
data class CourseDetailEntity(
    val code: Int,
    val msg: String?,
    val isSuccess: Boolean,
    val data: List<Data>?
) {
    @JsonClass(generateAdapter = true)
    data class Data(
        val courseScheduleId: Int,
        val startTime: String?,
        val courseLength: Int,
        val assistantTeacherName: String?,
        val classHour: Int
    )
}
