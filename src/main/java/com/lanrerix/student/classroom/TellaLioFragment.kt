/*
 * Shows a page image as the background of a drawing board, overlays any track saved earlier for
 * that image and course, and sends local strokes as JSON through RtmManager while applying remote
 * strokes and settings passed in by the caller. The image URL and course ID must be read by
 * processArguments before initView or saveTrack runs, because they pick both the image to load and
 * the track file's name. Leaving the view writes the track to that file. The next image load reads
 * the file back off the main thread and draws it over the background.
 */
package com.lanrerix.student.classroom

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import com.lanrerix.common.agora.sdk.manager.RtmManager
import com.lanrerix.common.base.BaseModel
import com.lanrerix.student.base.BaseNavFragment as BaseMvpFragment
import app.presenter.BasePresenter
import com.lanrerix.common.base.rtmentity.BoardEntity
import com.lanrerix.common.base.rtmentity.BoardEntityJsonAdapter
import com.lanrerix.common.core.util.LogUtils as AppLogger
import com.lanrerix.common.widget.tellalio.DrawStatusAdapter
import com.lanrerix.common.widget.tellalio.DrawTypeAdapter
import com.lanrerix.student.R
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.ImageUtils
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.lanrerix.common.v1.image.loader.ImageLoader
import com.squareup.moshi.Moshi
import kotlinx.android.synthetic.main.fragment_music_board.*
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import java.io.File

class TellaLioFragment : BaseMvpFragment<BasePresenter<*, BaseModel<*>>>() {


    companion object {
        const val COURSE_ID_ARG = "courseId"
        const val PAGE_NUM_ARG = "pageNum"
        const val IMG_URL_ARG = "imgUrl"

        @JvmStatic
        fun newInstance(imgUrl:String,courseId:String,pageNum:Int): TellaLioFragment {
            val fragment = TellaLioFragment()
            val args = Bundle()
            args.putString(IMG_URL_ARG,imgUrl)
            args.putString(COURSE_ID_ARG,courseId)
            args.putInt(PAGE_NUM_ARG,pageNum)
            fragment.arguments = args
            return fragment
        }

    }

    private var imageUrl:String = ""
    private var courseId:String = ""
    /**
     * Stays -1 until processArguments runs; a missing argument then gives 0.
     */
    private var pageNum:Int = -1

    private var draw = false
    private var eraser = false
    private var paintColor = Color.RED
    /**
     * Unlike the local setters, this dereferences iv_music directly, so it may only be called
     * while the view exists.
     */
    fun enableRemoteEraser(enable: Boolean) {
        iv_music.enableRemoteEraser(enable)
    }

    fun enableEraser(enable: Boolean) {
        eraser = enable
        iv_music?.enableEraser(eraser)
    }

    fun enableDraw(enable: Boolean) {
        draw = enable
        iv_music?.enableDraw(draw)
    }

    inner class TrackImageTarget : CustomTarget<Bitmap>() {
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            // Posted so the background is set on the view's UI thread; the page may be gone by then.
            iv_music?.post {
                iv_music?.setBitmapBG(resource)
            }
            // load the saved track off the main thread, then draw it on the UI thread
            doAsync {
                val trackImg = getTrackImg()
                AppLogger.d("------------->$trackImg")
                trackImg?.let { bitmap ->
                    uiThread {
                        iv_music?.setBitmapImg(bitmap)
                    }
                }
            }
        }

        override fun onLoadCleared(placeholder: Drawable?) {

        }

    }

    fun setPaintColor(color:String) {
        // Color.parseColor accepts forms like "#FF0000" and throws IllegalArgumentException for
        // text it can't parse.
        setPaintColor(Color.parseColor(color))
    }
    fun setPaintColor(color:Int) {
        paintColor = color
        iv_music?.setPaintColor(color)
    }

    fun setRemotePaintColor(color:String) {
        setRemotePaintColor(Color.parseColor(color))
    }
    fun setRemotePaintColor(color: Int) {
        iv_music.setRemotePaintColor(color)
    }

    // xf and yf are relative to the board size
    fun drawLine(type: Int, xf: Float, yf: Float) {
        // For example, xf = 0.5 on an 800-pixel-wide board gives x = 400, so both ends place a
        // stroke at the same relative spot whatever their screen size.
        val x = xf * iv_music.width
        val y = yf * iv_music.height
        iv_music.generateBoardBean(type, x, y)
    }

    fun saveTrack() {
        iv_music?.let {
            // The file name is the MD5 hex of imageUrl, then "_" and courseId, so the same page
            // image in another course keeps a separate track.
            it.saveTrackImg(File(activity?.getExternalFilesDir("track")?.path + File.separator + EncryptUtils.encryptMD5ToString(imageUrl) + "_" + courseId))
        }
    }

    /**
     * Returns null when no track has been saved yet for this image and course.
     */
    fun getTrackImg():Bitmap? {
        val file = File(activity?.getExternalFilesDir("track")?.path + File.separator + EncryptUtils.encryptMD5ToString(imageUrl) + "_" + courseId)
        if (file.exists()) {
            return  ImageUtils.bytes2Bitmap(FileIOUtils.readFile2BytesByStream(file))
        }
        return null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Saves the strokes so that getTrackImg can restore them when this page's view is built
        // again.
        saveTrack()
    }

    /**
     * Built on the first stroke sent; the two adapters let Moshi serialize the board entity's draw
     * status and draw type.
     */
    private val boardJsonAdapter: BoardEntityJsonAdapter by lazy {
        val moshi: Moshi = Moshi.Builder()
                .add(DrawStatusAdapter())
                .add(DrawTypeAdapter())
                .build()
        BoardEntityJsonAdapter(moshi)
    }

    override fun initListener() {
        iv_music.setDrawTrackListener {
            // Each outgoing stroke is stamped with this fragment's page so it is tied to the page
            // it was drawn on.
            it.pageNum = pageNum
            val boardEntity = BoardEntity(it, 1)
            RtmManager.get().sendMessage(boardJsonAdapter.toJson(boardEntity))
        }
    }

    override fun initView() {
        ImageLoader.with(this).asBitmap().load(imageUrl).into(TrackImageTarget())
    }

    /**
     * This page needs no presenter.
     */
    override fun initPresenter(): BasePresenter<*, BaseModel<*>>? = null

    override fun processArguments() {
        arguments?.let {
            // A missing key gives the text "null" here, not an empty string, and that text then
            // goes into the file name.
            imageUrl = it.getString(IMG_URL_ARG).toString()
            courseId = it.getString(COURSE_ID_ARG).toString()
            pageNum = it.getInt(PAGE_NUM_ARG,0)
        }

    }

    override fun initLayout(): Int = R.layout.fragment_music_board

}
