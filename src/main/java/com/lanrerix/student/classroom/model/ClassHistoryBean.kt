package com.lanrerix.student.classroom.model

import com.squareup.moshi.JsonClass

/**
 * 课堂行为记录：behaviorType 1 进入课堂，2 离开课堂；behaviorTime 为 yyyy-MM-dd HH:mm:ss
 */
@JsonClass(generateAdapter = true)
data class ClassHistoryBean(val courseScheduleId: Int, val studentId: Int, val behaviorType: Int, val behaviorTime: String)
