/*
 * Moshi response model for one course schedule detail: three requirement entries, the score list
 * and a status string. Several properties carry @Json names, so the Kotlin name differs from the
 * JSON key; for example, JSON success becomes isOk and userPerms becomes classroomSongs. Non-null
 * fields such as Req.duration or ClassroomSong.data must be present, or the generated adapter
 * fails.
 */
package com.lanrerix.student.course.entity

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 课程详情（courseSchedule/getCourseScheduleDetail）：三份课程要求、曲谱与课程状态
 */
@JsonClass(generateAdapter = true)
data class CourseScheduleDetailEntity(
    @Json(name = "success") val isOk: Boolean,
    val code: Int,
    val msg: String?,
    val data: Data?
) {
    @JsonClass(generateAdapter = true)
    data class Data(
        @Json(name = "majorTeacherRequirement") val teacherRequirement: Req?,
        @Json(name = "assistantTeacherRequirement") val assistantRequirement: Req?,
        val studentRequirement: Req?,
        @Json(name = "userPerms") val classroomSongs: List<ClassroomSong>?,
        val status: String?
    ) {
        @JsonClass(generateAdapter = true)
        data class Req(
            @Json(name = "requirementInfo") val content: String?,
            @Json(name = "audioDuration") val duration: Int,
            val audioUrl: String?,
            val courseScheduleId: Int,
            val userType: Int,
            val id: Int,
            val userId: Int
        )

        @JsonClass(generateAdapter = true)
        data class ClassroomSong(
            @Json(name = "permImageUrls") val data: List<String>,
            @Json(name = "opermName") val songName: String?,
            @Json(name = "id") val opermId: Int,
            @Json(name = "userType") val scoreType: Int
        )
    }
}
