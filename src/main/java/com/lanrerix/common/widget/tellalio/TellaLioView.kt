/*
 * Points come from three sources: local touches, the single remote stream fed by
 * generateBoardBean, and one Stroke per userId from drawLine. Keeping them apart means points from
 * different sources never join into one path. Each point goes to its Stroke's step(). The path in
 * progress stays in the Stroke and is drawn on every onDraw; when the stroke ends, it is burnt
 * into canvasBitmap and cleared.
 */
package com.lanrerix.common.widget.tellalio

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import app.tellalio.draw.PaintMode as DrawType
import app.tellalio.draw.TouchAction as DrawStatus
import java.io.File
import java.io.FileOutputStream

/**
 * 曲谱画板：曲谱页图片作底（setBitmapBG），笔迹画在其上的一层（canvasBitmap，可存为文件再读回）。
 * 本地的笔迹（enableDraw 后触摸）逐点交给 setDrawTrackListener，坐标为相对画板宽高的比例；
 * 远端的笔迹由 generateBoardBean 逐点画上，小班课里其他人的笔迹由 drawLine 按各人（userId）分开画上。
 * 各笔各有自己的颜色和橡皮擦状态，未抬起的一笔在 onDraw 里画出。
 */
class TellaLioView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    /**
     * Created at the first non-zero size and replaced with a new bitmap at every size change.
     */
    lateinit var canvasBitmap: Bitmap

    private var bitmapBG: Bitmap? = null
    /**
     * Holds a setBitmapImg image that arrived before canvasBitmap existed; onSizeChanged draws it
     * in.
     */
    private var pendingImg: Bitmap? = null
    private var drawEnabled = false
    private var drawTrackListener: ((TellaLioBean) -> Unit)? = null
    private val local = Stroke()
    private val remote = Stroke()
    /**
     * Keyed by userId. A Stroke is created on a user's first point and kept after that.
     */
    private val others = HashMap<Int, Stroke>()

    private inner class Stroke {
        val path = Path()
        var eraser = false
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
            color = Color.RED
        }

        init {
            useEraser(false)
        }

        fun useEraser(enable: Boolean) {
            eraser = enable
            // The eraser draws with CLEAR, which removes marks instead of painting over them.
            paint.xfermode = if (enable) PorterDuffXfermode(PorterDuff.Mode.CLEAR) else null
            // The width is 20 dp for the eraser and 3 dp for the pen, which is 40 px and 6 px at
            // density 2.
            paint.strokeWidth = resources.displayMetrics.density * if (enable) 20 else 3
        }

        fun step(status: DrawStatus, x: Float, y: Float) {
            when (status) {
                DrawStatus.BEGAN -> path.moveTo(x, y)
                DrawStatus.MOVE -> path.lineTo(x, y)
                DrawStatus.END -> {
                    path.lineTo(x, y)
                    // The finished path is committed to the layer so it survives the reset below.
                    // If no layer exists yet, the stroke is lost.
                    if (::canvasBitmap.isInitialized) Canvas(canvasBitmap).drawPath(path, paint)
                    path.reset()
                }
            }
            invalidate()
        }
    }

    fun setDrawTrackListener(listener: (TellaLioBean) -> Unit) {
        drawTrackListener = listener
    }

    fun enableDraw(enable: Boolean) {
        drawEnabled = enable
    }

    fun enableEraser(enable: Boolean) = local.useEraser(enable)

    fun enableRemoteEraser(enable: Boolean) = remote.useEraser(enable)

    fun setPaintColor(color: Int) {
        local.paint.color = color
    }

    fun setRemotePaintColor(color: Int) {
        remote.paint.color = color
    }

    fun setBitmapBG(bitmap: Bitmap) {
        bitmapBG = bitmap
        invalidate()
    }

    /**
     * 把存下的笔迹画回画板；画板还没有大小时等到有了再画
     */
    fun setBitmapImg(bitmap: Bitmap) {
        if (!::canvasBitmap.isInitialized) {
            pendingImg = bitmap
            return
        }
        // Stretches the image to the view's current size.
        Canvas(canvasBitmap).drawBitmap(bitmap, null, Rect(0, 0, width, height), null)
        invalidate()
    }

    /**
     * 远端的一点：type 为触摸动作（MotionEvent 的 DOWN/MOVE/UP），x、y 为画板上的像素坐标
     */
    fun generateBoardBean(type: Int, x: Float, y: Float) = remote.step(DrawStatus.fromValue(type), x, y)

    /**
     * 其他人的一点：颜色和橡皮擦取自这一点，x、y 为相对画板宽高的比例
     */
    fun drawLine(bean: TellaLioBean) {
        val stroke = others.getOrPut(bean.userId) { Stroke() }
        // Eraser and color are taken from every point, so a user can switch between them from one
        // stroke to the next.
        stroke.useEraser(bean.type == DrawType.ERASER)
        bean.color?.let { stroke.paint.color = Color.parseColor(it) }
        // Ratios become pixels at this view's size: x 0.5 on a view 1080 wide is 540.
        stroke.step(bean.status, bean.x * width, bean.y * height)
    }

    fun saveTrack(file: File) = saveTrackImg(file)

    /**
     * 把笔迹层存为 PNG
     */
    fun saveTrackImg(file: File) {
        if (!::canvasBitmap.isInitialized) return
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { canvasBitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w <= 0 || h <= 0) return
        // The old marks, or a pending image, are redrawn scaled into the new bitmap, for example
        // from 540×960 up to 1080×1920.
        val old = if (::canvasBitmap.isInitialized) canvasBitmap else pendingImg
        canvasBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        pendingImg = null
        old?.let { setBitmapImg(it) }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Touches are not consumed while drawing is off or before layout, so a point is never
        // divided by a zero size.
        if (!drawEnabled || width == 0 || height == 0) return false
        val status = DrawStatus.fromValue(event.actionMasked)
        local.step(status, event.x, event.y)
        // Alpha is dropped: Color.RED becomes #FF0000.
        val color = String.format("#%06X", 0xFFFFFF and local.paint.color)
        val type = if (local.eraser) DrawType.ERASER else DrawType.PAINT
        // The point is sent as a ratio of the view size: x 270 on a view 540 wide is 0.5.
        drawTrackListener?.invoke(TellaLioBean(type, status, event.x / width, event.y / height, color))
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val bounds = Rect(0, 0, width, height)
        bitmapBG?.let { canvas.drawBitmap(it, null, bounds, null) }
        if (!::canvasBitmap.isInitialized) return
        // 笔迹层单独成层，橡皮擦只擦笔迹不擦曲谱
        val layer = canvas.saveLayer(null, null)
        canvas.drawBitmap(canvasBitmap, null, bounds, null)
        // Unfinished paths from every source are drawn over the committed marks; empty paths are
        // skipped.
        for (stroke in listOf(local, remote) + others.values) {
            if (!stroke.path.isEmpty) canvas.drawPath(stroke.path, stroke.paint)
        }
        canvas.restoreToCount(layer)
    }
}
