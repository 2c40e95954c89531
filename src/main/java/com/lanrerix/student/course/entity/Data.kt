/*
 * Holds one evaluation of a scheduled course as Moshi parses it from JSON: five level scores,
 * audio and screenshot links, and a praise flower count.
 */
package com.lanrerix.student.course.entity

import com.squareup.moshi.JsonClass

/**
 * Moshi builds this adapter at compile time, so a missing or null value for any non-null property,
 * such as toMajorTeacherAudioUrl, fails the parse, while nullable properties accept absence.
 */
@JsonClass(generateAdapter = true)
data class Data(
    val courseScheduleId: Int,
    val evaluationAudioUrl: String?,
    val evaluationDescription: Any?,
    val evaluationHandTypeLevel: Int,
    val evaluationMusicalContinuityLevel: Int,
    val evaluationMusicalNoteLevel: Int,
    val evaluationMusicalRhythmLevel: Int,
    val evaluationOverallLevel: Int,
    val evaluationTags: Any?,
    val id: Int,
    val praiseFlowerCount: Int,
    val screenshotUrls: List<String>?,
    val screenshots: List<Screenshot>?,
    val toMajorTeacherAudioUrl: String
)
