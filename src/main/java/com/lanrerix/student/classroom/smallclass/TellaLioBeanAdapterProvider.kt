/*
 * Each call builds a Moshi with DrawStatusAdapter and then DrawTypeAdapter added, and returns a
 * new TellaLioBeanJsonAdapter over it. Moshi checks adapters added to the builder before its
 * built-in ones.
 */
package com.lanrerix.student.classroom.smallclass

import com.squareup.moshi.Moshi
import com.lanrerix.common.widget.tellalio.DrawStatusAdapter
import com.lanrerix.common.widget.tellalio.DrawTypeAdapter
import com.lanrerix.common.widget.tellalio.TellaLioBeanJsonAdapter

class TellaLioBeanAdapterProvider : () -> TellaLioBeanJsonAdapter {

    override fun invoke(): TellaLioBeanJsonAdapter {
        val moshi =
            Moshi.Builder().add(DrawStatusAdapter()).add(DrawTypeAdapter()).build()
        return TellaLioBeanJsonAdapter(moshi)
    }

    companion object {
        val instance = TellaLioBeanAdapterProvider()
    }
}
