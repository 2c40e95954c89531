/*
 * Moshi-parsed response for the bookable week timetable. It holds a list of days, and each day
 * holds time nodes keyed by row index; AppointmentClassView lays these out as a grid. Node fields
 * are vars because that view writes hoursType onto free nodes the user picks. data and success may
 * be null.
 */
package com.lanrerix.student.main.about.model

import com.squareup.moshi.JsonClass

/**
 * 固定课、临时课的可约时间表：一周七天，每天若干时间节点
 */
@JsonClass(generateAdapter = true)
data class FixedClassBean(
    val code: Int,
    val data: List<Data>?,
    val msg: String,
    val success: Boolean?
) {
    /**
     * 一天：number 1..7 为周一..周日
     */
    @JsonClass(generateAdapter = true)
    data class Data(
        val number: Int,
        val listNode: List<Node>
    ) {
        /**
         * 时间节点：index 为 R.array.time_hours 中的时段，hoursType 1 为25分钟、2 为50分钟，checked 为 1 时已预约
         */
        @JsonClass(generateAdapter = true)
        data class Node(
            var index: Int,
            var number: Int,
            var userId: String? = null,
            var hoursType: Int = 1,
            var checked: Int = 0
        ) {
            /**
             * Only checked == 1 counts as booked. Any other value, including the default 0, reads
             * as a free slot.
             */
            fun isBooked(): Boolean = checked == 1
        }
    }
}
