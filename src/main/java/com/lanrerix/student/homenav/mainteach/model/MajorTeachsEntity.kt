/*
 * Models a JSON response envelope (code, success flag, message) that carries an optional list of
 * user profile records, parsed by Moshi.
 */
package com.lanrerix.student.homenav.mainteach.model

import com.squareup.moshi.JsonClass

/**
 * Moshi's generated adapter rejects a missing or null value for any non-nullable field; only data
 * may be absent or null.
 */
@JsonClass(generateAdapter = true)
data class MajorTeachsEntity(
    val code: Int,
    val data: List<Data>?,
    val isSuccess: Boolean,
    val msg: String
){
    /**
     * Every record field is non-nullable, so one missing value in any element fails parsing of the
     * whole response.
     */
    @JsonClass(generateAdapter = true)
    data class Data(
        val accountId: Int,
        val address: String,
        val birthday: String,
        val gender: String,
        val inviteCode: String,
        val level: String,
        val sourceType: String,
        val userId: Int,
        val userName: String,
        val userPhone: String,
        val userPhotoUrl: String,
        val userType: String
    )
}
