/*
 * Reads a frame and the duration of a local video file. retrieve releases the retriever on every
 * path and turns any exception into null, so a missing or unreadable file gives a null bitmap or a
 * duration of 0.
 */
package com.lanrerix.common.utils

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever

/**
 * 本地视频文件的封面与时长
 */
object VideoUtils {

    @JvmStatic
    fun getVideoThumbnail(path: String): Bitmap? = retrieve(path) { it.frameAtTime }

    /**
     * 时长（毫秒），读不出时为 0
     */
    @JvmStatic
    fun getVideoDuration(path: String): Long =
        retrieve(path) { it.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLong() } ?: 0

    private fun <T> retrieve(path: String, read: (MediaMetadataRetriever) -> T?): T? {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(path)
            read(retriever)
        } catch (e: Exception) {
            null
        } finally {
            retriever.release()
        }
    }
}
