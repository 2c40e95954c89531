/*
 * Result of the silent login made with a stored token; its user list reuses LoginEntity.Data.User.
 */
package com.lanrerix.student.start.model

import com.squareup.moshi.JsonClass

/**
 * 静默登录结果
 */
@JsonClass(generateAdapter = true)
data class SlilentLoginEntity(
    val code: Int,
    val msg: String?,
    val isSuccess: Boolean,
    val data: Data?
) {
    /**
     * Unlike the login result, userInfo and refreshTime are non-null here, so a data object
     * missing either fails to parse.
     */
    @JsonClass(generateAdapter = true)
    data class Data(
        val userInfo: List<LoginEntity.Data.User>,
        val permissionGroup: List<String>?,
        val refreshTime: String
    )
}
