/*
 * Builds a new Moshi with default adapters on each invoke; the companion holds a shared instance.
 */
package com.lanrerix.student.classroom.smallclass

import com.squareup.moshi.Moshi

class MoshiProvider : () -> Moshi {
    override fun invoke(): Moshi {
        return Moshi.Builder().build()
    }

    companion object {
        val instance = MoshiProvider()
    }
}
