/*
 * Moshi response for the student's purchased class-hour packages. Each Data entry gives a package
 * name with total, used and remaining hour counts.
 */
package com.lanrerix.student.homenav.myclasshour.entity

import com.squareup.moshi.JsonClass

/**
 * 课程记录：学员买的课时包，各自的总课时、已用与剩余
 */
@JsonClass(generateAdapter = true)
data class MyCourseEntity(
    val code: Int,
    val msg: String?,
    val isSuccess: Boolean,
    val data: List<Data>?
) {
    @JsonClass(generateAdapter = true)
    data class Data(
        val goodsName: String?,
        val totalHours: Int,
        val usedHours: Int,
        val remainingHours: Int
    )
}
