/*
 * Moshi adapter that writes a DrawType as its integer type and reads 1 as PAINT, 2 as ERASER and
 * any other number as PAINT.
 */
package com.lanrerix.common.widget.tellalio

import app.tellalio.draw.PaintMode as DrawType
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class DrawTypeAdapter {

    @ToJson
    fun toJson(drawType: DrawType) = drawType.type

    @FromJson
    fun fromJson(value: Int): DrawType? = when (value) {
        1 -> DrawType.PAINT
        2 -> DrawType.ERASER
        else -> DrawType.PAINT
    }
}
