/*
 * Builds a TellaLioBeanJsonAdapter on a fresh Moshi that has DrawTypeAdapter and DrawStatusAdapter
 * registered.
 */
package com.lanrerix.student.classroom.one2one

import com.lanrerix.common.widget.tellalio.DrawStatusAdapter
import com.lanrerix.common.widget.tellalio.DrawTypeAdapter
import com.lanrerix.common.widget.tellalio.TellaLioBeanJsonAdapter
import com.squareup.moshi.Moshi

class TellaLioAdapterProvider : () -> TellaLioBeanJsonAdapter {

    companion object {
        val instance = TellaLioAdapterProvider()
    }

    override fun invoke(): TellaLioBeanJsonAdapter {
        // Both adapters are added before build(), because a built Moshi instance takes no further
        // adapters.
        val moshi = Moshi.Builder()
            .add(DrawTypeAdapter())
            .add(DrawStatusAdapter())
            .build()
        return TellaLioBeanJsonAdapter(moshi)
    }
}
