/*
 * Shows a score image on the board view iv_music, puts a previously saved track bitmap over it,
 * and sends each stroke drawn there as JSON through RtmManager while transmitting is enabled.
 * processArguments supplies the image URL, course ID, page number and user ID. initView then loads
 * the image into TrackBitmapTarget, which sets the background and reads the saved track off the
 * main thread. getTrackImg and saveTrack build the same file path from imgUrl and courseId, so a
 * track saved in onDestroyView is found again when the same score and course are shown.
 */
package com.lanrerix.common.widget.tellalio

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.squareup.moshi.Moshi
import com.lanrerix.common.R
import com.lanrerix.common.agora.sdk.manager.RtmManager
import com.lanrerix.common.base.BaseSimpleFragment
import com.lanrerix.common.base.rtmentity.BoardEntity
import com.lanrerix.common.base.rtmentity.BoardEntityJsonAdapter
import com.lanrerix.common.v1.image.loader.ImageLoader
import com.lanrerix.common.core.util.LogUtils as Logger
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.ImageUtils
import kotlinx.android.synthetic.main.fragment_music_board.*
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import java.io.File

class MusicCourseFragment : BaseSimpleFragment() {

    companion object {

        //乐谱图片连接
        const val ARG_IMG_URL = "imgUrl"

        //课程ID
        const val ARG_COURSE_ID = "courseId"

        //乐谱页数
        const val ARG_PAGE_NUM = "pageNum"

        //乐谱用户id
        const val ARG_ID = "id"

        /**
         * Packs the four values under the ARG_ keys that processArguments reads back.
         */
        @JvmStatic
        fun newInstance(imgUrl: String, courseId: String, pageNum: Int, id: Int) =
            MusicCourseFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_IMG_URL, imgUrl)
                    putString(ARG_COURSE_ID, courseId)
                    putInt(ARG_PAGE_NUM, pageNum)
                    putInt(ARG_ID, id)
                }
            }
    }

    private var isDraw = false
    private var isEraser = false
    private var imgUrl = ""
    private var courseId = ""
    private var pageNum = 1
    /**
     * When the arguments exist but hold no ARG_ID, processArguments sets this fragment's hashCode
     * rather than keeping 1.
     */
    private var userId = 1
    private var paintColor = Color.RED
    /**
     * When false, strokes reported by the board listener are not sent.
     */
    private var enableTransmit = true

    /**
     * Registers both adapters so BoardEntity's DrawStatus and DrawType values are written as a
     * status string and a type number; built on the first send.
     */
    private val boardJsonAdapter by lazy {
        Moshi.Builder()
            .add(DrawStatusAdapter())
            .add(DrawTypeAdapter())
            .build().let { BoardEntityJsonAdapter(it) }
    }

    /**
     * A null bean or a missing view makes this a no-op.
     */
    fun drawLine(bean: TellaLioBean?) {
        if (null == bean) return
        iv_music?.let { board ->
            board.drawLine(bean)
        }
    }

    /**
     * The flag is kept even when the view does not exist yet.
     */
    fun enableDraw(draw: Boolean) {
        isDraw = draw
        iv_music?.let { it.enableDraw(isDraw) }
    }

    fun enableEraser(eraser: Boolean) {
        isEraser = eraser
        iv_music?.let { it.enableEraser(isEraser) }
    }

    fun enableTransmit(enabled: Boolean) {
        enableTransmit = enabled
    }

    fun getMusicView() = iv_music

    fun getTrackImg(): Bitmap? {
        // For example, imgUrl x and course 7 give track/<MD5 hex of x>_7 under the app's external
        // files dir, the same path that saveTrack writes; null is returned when no such file
        // exists.
        val trackPath =
            activity?.getExternalFilesDir("track")?.path + File.separator + "${EncryptUtils.encryptMD5ToString(imgUrl)}_$courseId"
        val trackFile = File(trackPath)
        return if (trackFile.exists()) {
            ImageUtils.bytes2Bitmap(FileIOUtils.readFile2BytesByStream(trackFile))
        } else {
            null
        }
    }

    fun saveTrack() {
        iv_music?.let { board ->
            val trackPath =
                activity?.getExternalFilesDir("track")?.path + File.separator + "${EncryptUtils.encryptMD5ToString(imgUrl)}_$courseId"
            board.saveTrack(File(trackPath))
        }
    }

    fun setPaintColor(color: Int) {
        paintColor = color
        iv_music?.let {
            it.setPaintColor(paintColor)
        }
    }

    fun setPaintColor(colorString: String) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        setPaintColor(Color.parseColor(colorString))
    }

    override fun initLayout(): Int {
        return R.layout.fragment_music_board
    }

    override fun immersionBarEnabled() = false

    override fun initImmersionBar() {

    }

    override fun initView() {
        ImageLoader.with(this).asBitmap().load(imgUrl).into(TrackBitmapTarget())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Saves the current strokes so that the next initView for the same score and course can
        // restore them.
        saveTrack()
    }

    override fun initListener() {
        iv_music.setDrawTrackListener {
            // Each track is stamped with this page and user before it is wrapped in a BoardEntity
            // and serialized.
            if (enableTransmit) {
                it.pageNum = pageNum
                it.userId = userId
                RtmManager.get()
                    .sendMessage(boardJsonAdapter.toJson(BoardEntity(it, 1)))
            }
        }
    }

    override fun processArguments() {
        arguments?.let {
            imgUrl = it.getString(ARG_IMG_URL).toString()
            courseId = it.getString(ARG_COURSE_ID).toString()
            pageNum = it.getInt(ARG_PAGE_NUM, 1)
            userId = it.getInt(ARG_ID, this.hashCode())
        }
    }

    private inner class TrackBitmapTarget : CustomTarget<Bitmap>() {

        override fun onResourceReady(
            resource: Bitmap,
            transition: Transition<in Bitmap>?
        ) {
            // Posting delays setting the background until the board's queue runs, and iv_music is
            // looked up again in case the view is gone by then.
            iv_music?.let { board ->
                board.post {
                    iv_music?.setBitmapBG(resource)
                }
            }
            // Load the saved track off the main thread, then draw it on the UI thread
            doAsync {
                val trackImg = getTrackImg()
                Logger.log(Thread.currentThread().name)
                // With no saved file, the board keeps only the background.
                if (trackImg != null) {
                    uiThread {
                        Logger.log(Thread.currentThread().name)
                        iv_music?.setBitmapImg(trackImg)
                    }
                }
            }

        }

        override fun onLoadCleared(drawable: Drawable?) {
        }
    }
}
