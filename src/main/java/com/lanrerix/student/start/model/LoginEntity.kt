/*
 * Result of logging in with an SMS code, parsed by Moshi. data carries the token, its refresh
 * time, the permission groups and the student identities on the account. SlilentLoginEntity reuses
 * the User type for its own list.
 */
package com.lanrerix.student.start.model

import com.squareup.moshi.JsonClass

/**
 * 验证码登录结果
 */
@JsonClass(generateAdapter = true)
data class LoginEntity(
    val code: Int,
    val msg: String?,
    val success: Boolean,
    val data: Data?
) {
    /**
     * Every field here is nullable, so callers must handle a missing token or user list. In User,
     * sex and birthday fall back to defaults when the JSON omits them.
     */
    @JsonClass(generateAdapter = true)
    data class Data(
        val userInfo: List<User>?,
        val token: String?,
        val permissionGroup: List<String>?,
        val tokenRefreshTime: String?
    ) {
        /**
         * 账号下的一个学员身份（sourceType 区分来源）
         */
        @JsonClass(generateAdapter = true)
        data class User(
            val id: Int,
            val sourceType: String,
            val phone: String?,
            val photoUrl: String?,
            val studentName: String?,
            val gender: Int?,
            val avatar: String?,
            val nickname: String?,
            val sex: Int = 0,
            val birthday: String = "",
            val address: String?
        )
    }
}
