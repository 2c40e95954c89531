/*
 * Builds a list divider whose line is a solid GradientDrawable in the given color, sizePx wide and
 * sizePx tall, so the same size works for either orientation.
 */
package com.lanrerix.common.v1.utils

import android.graphics.drawable.GradientDrawable
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

object DividerItemDecorationFactory {

    /**
     * A divider line of sizePx in color between the rows; orientation -1 takes the list's own.
     */
    @JvmStatic
    fun create(recyclerView: RecyclerView, orientation: Int, sizePx: Int, color: Int): DividerItemDecoration {
        // Any value but -1 is used as given; -1 takes the layout manager's orientation when it is
        // a LinearLayoutManager, and vertical otherwise.
        val direction = if (orientation != -1) orientation
        else (recyclerView.layoutManager as? LinearLayoutManager)?.orientation ?: RecyclerView.VERTICAL
        return DividerItemDecoration(recyclerView.context, direction).apply {
            setDrawable(GradientDrawable().apply {
                setColor(color)
                setSize(sizePx, sizePx)
            })
        }
    }
}
