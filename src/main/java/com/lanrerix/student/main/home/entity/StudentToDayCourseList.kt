/*
 * Parcelable form of one upcoming course from the student's schedule list. It adds read-only
 * aliases and a conversion into TodayCourseBean.Data.ToDayCourse, the shape the classroom screen
 * reads. During conversion, the string ids, age and sex go through toIntOrNull. A blank or
 * non-numeric value such as "abc" therefore becomes 0, and so do a null courseState and a null
 * dayInWeek. Nullable values like courseLength and courseType pass through unchanged.
 */
package com.lanrerix.student.main.home.entity

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * The outer classes hold no fields; they only namespace WaitCourse.
 */
class StudentToDayCourseList {
    class Data {
        /**
         * 一节待上的课；课表列表传给备课页时作为 "todayCourse"
         */
        @Parcelize
        data class WaitCourse(
            val assistantTeacherId: String?,
            val assistantTeacherImg: String?,
            val assistantTeacherName: String?,
            val classroomId: String?,
            val courseDate: String?,
            val courseLength: Int?,
            val courseState: Int?,
            val courseStatus: String?,
            val courseType: Int?,
            val dayInWeek: Int?,
            val endTime: String?,
            val id: Int,
            val majorTeacherId: String?,
            val majorTeacherName: String?,
            val monthTime: String?,
            val periodTime: String?,
            val startTime: String?,
            val studentAge: String?,
            val studentId: Int,
            val studentImg: String?,
            val studentName: String?,
            val studentSex: String?
        ) : Parcelable {
            /**
             * The aliases let list code use the names other course beans use. Each one is a getter
             * that reads the backing property on every access, so nothing is copied or stored
             * twice.
             */
            val courseScheduleId get() = id
            val duration get() = courseLength
            val time get() = periodTime
            val status get() = courseStatus
            val teacherName get() = assistantTeacherName
            val headUrl get() = assistantTeacherImg

            /** The same course as ClassroomActivity reads it ("todayCourse"). */
            fun toTodayCourse() = TodayCourseBean.Data.ToDayCourse(
                assistantTeacherId?.toIntOrNull() ?: 0, assistantTeacherImg, assistantTeacherName, courseLength,
                courseState ?: 0, courseStatus, courseType, dayInWeek ?: 0, endTime, id, monthTime, periodTime, startTime,
                studentAge?.toIntOrNull() ?: 0, studentId, studentImg, studentName, studentSex?.toIntOrNull() ?: 0
            )
        }
    }
}
