/*
 * Home-screen response with today's courses and the remaining lesson hours, parsed by
 * Moshi-generated adapters. Each ToDayCourse is Parcelable so it can travel in the Intent that
 * opens the classroom. StudentToDayCourseList converts its own course shape into this one.
 */
package com.lanrerix.student.main.home.entity

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.android.parcel.Parcelize

/**
 * 首页：今日课程与剩余课时
 */
@JsonClass(generateAdapter = true)
data class TodayCourseBean(
    val code: Int,
    val msg: String?,
    val success: Boolean,
    val data: Data?
) {
    /**
     * courses and remainingHours are non-null, so the generated adapter rejects a data object that
     * lacks either; an empty JSON array still gives an empty list.
     */
    @JsonClass(generateAdapter = true)
    data class Data(
        val courses: List<ToDayCourse>,
        val remainingHours: Int
    ) {
        /**
         * 一节课；进入课堂时作为 "todayCourse" 传给 ClassroomActivity
         */
        @Parcelize
        @JsonClass(generateAdapter = true)
        data class ToDayCourse(
            val assistantTeacherId: Int,
            val assistantTeacherImg: String?,
            val assistantTeacherName: String?,
            val courseLength: Int?,
            val courseState: Int,
            val courseStatus: String?,
            val courseType: Int?,
            val dayInWeek: Int,
            val endTime: String?,
            val id: Int,
            val monthTime: String?,
            val periodTime: String?,
            val startTime: String?,
            val studentAge: Int,
            val studentId: Int,
            val studentImg: String?,
            val studentName: String?,
            val studentSex: Int
        ) : Parcelable {
            /**
             * weekDay is declared in the class body, not the constructor, so the generated equals,
             * hashCode and parcel code leave it out. It comes back null after the course passes
             * through an Intent.
             */
            var weekDay: String? = null
        }
    }
}
