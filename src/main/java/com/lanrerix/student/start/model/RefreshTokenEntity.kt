package com.lanrerix.student.start.model

import com.squareup.moshi.JsonClass

/**
 * 刷新 token 结果：data 为新的 token
 */
@JsonClass(generateAdapter = true)
data class RefreshTokenEntity(
    val code: Int,
    val msg: String?,
    val isSuccess: Boolean,
    val data: String = ""
)
