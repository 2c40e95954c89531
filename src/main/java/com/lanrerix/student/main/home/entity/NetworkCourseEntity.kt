/*
 * Response telling whether the student has a small-class course to enter. data is non-null, so the
 * generated adapter fails on a response that lacks it.
 */
package com.lanrerix.student.main.home.entity

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.android.parcel.Parcelize

/**
 * 学员所在的网课（小班课）：有 channelId 时可进入；userId 为学员在课堂里的 id，teacherId 为老师的
 */
@JsonClass(generateAdapter = true)
data class NetworkCourseEntity(
    val code: Int,
    val msg: String?,
    val success: Boolean,
    val data: Data
) {
    /**
     * teacherId falls back to 0 when the JSON omits it.
     */
    @Parcelize
    @JsonClass(generateAdapter = true)
    data class Data(
        val channelId: String?,
        val userId: Int,
        val teacherId: Int = 0
    ) : Parcelable
}
