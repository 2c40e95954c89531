/*
 * Builds a MusicChooseEntityJsonAdapter on a default Moshi with no extra adapters, creating a
 * fresh Moshi and a fresh adapter on each call.
 */
package com.lanrerix.student.classroom.one2one

import com.lanrerix.common.base.rtmentity.MusicChooseEntityJsonAdapter
import com.squareup.moshi.Moshi

class MusicChooseAdapterProvider : () -> MusicChooseEntityJsonAdapter {

    companion object {
        val instance = MusicChooseAdapterProvider()
    }

    override fun invoke(): MusicChooseEntityJsonAdapter {
        val moshi = Moshi.Builder().build()
        return MusicChooseEntityJsonAdapter(moshi)
    }

}
