/*
 * Moshi adapter that writes a DrawStatus as its status string and reads one back by matching it
 * against BEGAN, MOVE and END; any string that matches none of them becomes END.
 */
package com.lanrerix.common.widget.tellalio

import app.tellalio.draw.TouchAction as DrawStatus
import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class DrawStatusAdapter {

    @ToJson
    fun toJson(drawStatus: DrawStatus) = drawStatus.status

    @FromJson
    fun fromJson(drawStatus: String): DrawStatus? = when {
        drawStatus == DrawStatus.BEGAN.status -> DrawStatus.BEGAN
        drawStatus == DrawStatus.MOVE.status -> DrawStatus.MOVE
        drawStatus == DrawStatus.END.status -> DrawStatus.END
        else -> DrawStatus.END
    }
}
