package com.lanrerix.common.base.rtmentity

import com.squareup.moshi.JsonClass

/**
 * RTM 消息 type 5：小班课的课堂状态（老师发）。status 1 上课中、2 已下课；disablePen 为被老师禁用画笔的学员
 */
@JsonClass(generateAdapter = true)
data class SClassStatusEntity(val status: Int, val disablePen: DisablePen = DisablePen(emptyList()), val type: Int = 5)
