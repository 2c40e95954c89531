package com.lanrerix.common.widget.tellalio

import app.tellalio.draw.PaintMode as DrawType
import app.tellalio.draw.TouchAction as DrawStatus
import com.squareup.moshi.JsonClass

/**
 * 画板上的一个触摸点：画笔或橡皮擦，按下/移动/抬起，x、y 为相对画板宽高的比例（0~1），color 为 #RRGGBB；
 * userId 为画的人（小班课里各人的笔迹分开画）
 */
@JsonClass(generateAdapter = true)
data class TellaLioBean(
    val type: DrawType,
    val status: DrawStatus,
    val x: Float,
    val y: Float,
    val color: String? = null,
    var pageNum: Int = 0,
    var userId: Int = 0
)
