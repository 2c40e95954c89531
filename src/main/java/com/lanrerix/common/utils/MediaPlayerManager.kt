package com.lanrerix.common.utils

import android.content.Context
import android.media.MediaPlayer
import androidx.annotation.RawRes

/**
 * 对raw资源播放、释放操作源生MediaPlayer的简单封装
 */
class MediaPlayerManager private constructor(val builder: Builder) {

    private lateinit var mediaPlayer: MediaPlayer

    fun playRaw(): MediaPlayer {
        // With the default -1, no new player is created and the previous one is reused. Calling
        // this before any resource was set throws, because mediaPlayer is still uninitialized.
        // A new player replaces the previous one, which is released first (a stopped player can't
        // just be restarted).
        if (builder.getResId() != -1) {
            if (this::mediaPlayer.isInitialized) mediaPlayer.release()
            mediaPlayer = MediaPlayer.create(builder.context, builder.getResId())
        }
        mediaPlayer.isLooping = builder.getLoop()
        mediaPlayer.start()
        return mediaPlayer
    }

    fun release() {
        // Does nothing if playRaw never ran, since reading an uninitialized lateinit throws.
        if (this::mediaPlayer.isInitialized) {
            if (mediaPlayer.isPlaying) {
                mediaPlayer.pause()
                mediaPlayer.stop()
            }
            mediaPlayer.release()
        }
    }

    fun stop() {
        if (this::mediaPlayer.isInitialized) {
            if (mediaPlayer.isPlaying) {
                mediaPlayer.pause()
                mediaPlayer.stop()
            }
        }
    }

    class Builder(val context: Context) {
        /**
         * -1 means no resource was set; playRaw checks for it.
         */
        private var rawResId = -1

        private var loop = false

        @RawRes
        fun getResId(): Int = rawResId

        fun getLoop(): Boolean = loop

        fun setResId(@RawRes resId: Int): Builder {
            this.rawResId = resId
            return this
        }

        fun setLoop(loop: Boolean): Builder {
            this.loop = loop
            return this
        }

        fun build(): MediaPlayerManager {
            return MediaPlayerManager(this)
        }
    }
}
