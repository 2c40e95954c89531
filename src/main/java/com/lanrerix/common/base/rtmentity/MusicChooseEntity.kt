package com.lanrerix.common.base.rtmentity

import com.squareup.moshi.JsonClass

/**
 * RTM 消息 type 2：老师选定的曲谱，images 为各页图片地址（第 1 页起）
 */
@JsonClass(generateAdapter = true)
data class MusicChooseEntity(val musicId: Int, val musicName: String?, val images: List<String>, val type: Int = 2)
