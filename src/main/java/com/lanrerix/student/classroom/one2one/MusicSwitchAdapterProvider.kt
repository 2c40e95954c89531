/*
 * Builds a MusicSwitchEntityJsonAdapter on a default Moshi with no extra adapters, creating a
 * fresh Moshi and a fresh adapter on each call.
 */
package com.lanrerix.student.classroom.one2one

import com.lanrerix.common.base.rtmentity.MusicSwitchEntityJsonAdapter
import com.squareup.moshi.Moshi

class MusicSwitchAdapterProvider : () -> MusicSwitchEntityJsonAdapter {

    companion object {
        val instance = MusicSwitchAdapterProvider()
    }

    override fun invoke(): MusicSwitchEntityJsonAdapter {
        val moshi = Moshi.Builder().build()
        return MusicSwitchEntityJsonAdapter(moshi)
    }

}
