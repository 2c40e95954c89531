/*
 * Carries a phone-and-password login request for JSON serialization through a Moshi-generated
 * adapter, filling device and client fields with defaults.
 */
package com.lanrerix.student.start.model

import com.blankj.utilcode.util.DeviceUtils
import com.squareup.moshi.JsonClass

/**
 * Defaults are evaluated per construction, so lastLoginEquipment reads the device's Android ID
 * each time one is built.
 */
@JsonClass(generateAdapter = true)
data class ReqPasswordEntity(
    val phone: String,
    val userPassWord: String,
    val pushId: String,
    val loginType: Int,
    val lastLoginEquipment: String = DeviceUtils.getAndroidID(),
    val userType: String = "Student",
    val systemType: String = "ANDROID",
)
