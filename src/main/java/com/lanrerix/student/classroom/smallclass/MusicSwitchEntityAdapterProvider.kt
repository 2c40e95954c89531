/*
 * Each invoke builds a new default Moshi and wraps it in a new MusicSwitchEntityJsonAdapter, so no
 * adapter is reused between calls; the companion holds one shared provider.
 */
package com.lanrerix.student.classroom.smallclass

import com.squareup.moshi.Moshi
import com.lanrerix.common.base.rtmentity.MusicSwitchEntityJsonAdapter

class MusicSwitchEntityAdapterProvider : () -> MusicSwitchEntityJsonAdapter {
    override fun invoke(): MusicSwitchEntityJsonAdapter {
        val moshi = Moshi.Builder().build()
        return MusicSwitchEntityJsonAdapter(moshi)
    }

    companion object {
        val instance = MusicSwitchEntityAdapterProvider()
    }
}
