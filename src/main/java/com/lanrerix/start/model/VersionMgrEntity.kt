package com.lanrerix.start.model

import com.squareup.moshi.JsonClass

/**
 * 当前 App 版本信息
 */
@JsonClass(generateAdapter = true)
data class VersionMgrEntity(
    val code: Int,
    val msg: String?,
    val isSuccess: Boolean
)
