/*
 * Each invoke builds a new default Moshi and wraps it in a new MusicChooseEntityJsonAdapter, so no
 * adapter is reused between calls; the companion holds one shared provider.
 */
package com.lanrerix.student.classroom.smallclass

import com.squareup.moshi.Moshi
import com.lanrerix.common.base.rtmentity.MusicChooseEntityJsonAdapter

class MusicChooseEntityAdapterProvider : () -> MusicChooseEntityJsonAdapter {
    override fun invoke(): MusicChooseEntityJsonAdapter {
        val moshi = Moshi.Builder().build()
        return MusicChooseEntityJsonAdapter(moshi)
    }

    companion object {
        val instance = MusicChooseEntityAdapterProvider()
    }

}
