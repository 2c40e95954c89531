/*
 * Moshi response for the list of bookable assistants, each with id, name, avatar, sex, age and
 * level; the list may be absent.
 */
package com.lanrerix.student.main.about.model

import com.squareup.moshi.JsonClass

/**
 * 可预约的助教列表
 */
@JsonClass(generateAdapter = true)
data class AssistantEntity(
    val msg: String?,
    val data: List<Data>?
) {
    @JsonClass(generateAdapter = true)
    data class Data(
        val assistantId: Int,
        val name: String?,
        val avatar: String?,
        val sex: Int,
        val age: Int,
        val level: String?
    )
}
