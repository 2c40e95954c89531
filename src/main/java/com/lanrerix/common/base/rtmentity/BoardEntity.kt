package com.lanrerix.common.base.rtmentity

import com.lanrerix.common.widget.tellalio.TellaLioBean
import com.squareup.moshi.JsonClass

/**
 * RTM 消息 type 1：画板上的一笔（一个触摸点）
 */
@JsonClass(generateAdapter = true)
data class BoardEntity(val bean: TellaLioBean, val type: Int)
