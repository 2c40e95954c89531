/*
 * Paged response of the courses the student has bought or attended. data holds one page in list
 * plus a total, and it can be null when the server sends none. Each CourseInfo is Parcelable, so a
 * whole course can be passed in an Intent or Bundle.
 */
package com.lanrerix.student.main.already.model

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.android.parcel.Parcelize

/**
 * 已购买（已上过）的课程，分页
 */
@JsonClass(generateAdapter = true)
data class UseCourseEntity(
    val code: Int,
    val msg: String?,
    val isSuccess: Boolean,
    val data: Data?
) {
    @JsonClass(generateAdapter = true)
    data class Data(
        val list: List<CourseInfo>,
        val total: Int
    ) {
        /**
         * Every field except courseScheduleId is nullable, so screens must handle missing dates,
         * names and images.
         */
        @Parcelize
        @JsonClass(generateAdapter = true)
        data class CourseInfo(
            val courseScheduleId: Int,
            val coverUrl: String?,
            val startTime: String?,
            val period: String?,
            val assistantName: String?,
            val courseDate: String?,
            val courseTime: String?,
            val teacherAvatar: String?,
            val teacherName: String?,
            val studentAvatar: String?,
            val studentName: String?
        ) : Parcelable
    }
}
