/*
 * On each invoke, builds a Moshi with DisablePenJsonAdapter added and wraps it in a new
 * SClassStatusEntityJsonAdapter. Nothing is cached between calls; the companion holds one shared
 * provider.
 */
package com.lanrerix.student.classroom.smallclass

import com.squareup.moshi.Moshi
import com.lanrerix.common.base.rtmentity.DisablePenJsonAdapter
import com.lanrerix.common.base.rtmentity.SClassStatusEntityJsonAdapter

class SClassStatusAdapterProvider : () -> SClassStatusEntityJsonAdapter {
    override fun invoke(): SClassStatusEntityJsonAdapter {
        val moshi = Moshi.Builder().add(DisablePenJsonAdapter()).build()
        return SClassStatusEntityJsonAdapter(moshi)
    }

    companion object {
        val instance = SClassStatusAdapterProvider()
    }
}
