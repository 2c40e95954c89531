package com.lanrerix.common.base.rtmentity

import com.squareup.moshi.JsonClass

/**
 * RTM 消息 type 3：老师翻到曲谱的第 pageNum 页
 */
@JsonClass(generateAdapter = true)
data class MusicSwitchEntity(val pageNum: Int, val type: Int = 3)
