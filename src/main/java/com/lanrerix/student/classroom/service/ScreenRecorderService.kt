/*
 * Records the device screen and microphone into a video file from a MediaProjection grant that the
 * caller passes in. On Android 10 and later, onStartCommand moves the service to the foreground,
 * builds the projection from the result code and data extras, then calls startRecord. Bound
 * clients reach the same instance through RecorderBind and may set the projection, order number
 * and name prefix themselves. startRecord and stopRecord flip isRunningFlag at once and queue
 * their MediaRecorder, VirtualDisplay and projection work in background tasks chained one after
 * another.
 */
package com.lanrerix.student.classroom.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.MediaRecorder
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Binder
import android.os.Build
import android.os.HandlerThread
import android.os.IBinder
import android.os.Process
import android.util.DisplayMetrics
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import com.lanrerix.common.core.util.LogUtils as LogUtil
import com.lanrerix.common.utils.ResUtils as ResUtil
import app.constants.UserSession as UserInfo
import com.lanrerix.common.BaseApp
import com.lanrerix.student.R
import com.lanrerix.student.classroom.one2one.ClassroomActivity
import com.blankj.utilcode.util.TimeUtils
import java.io.File
import java.io.IOException
import java.util.concurrent.Future
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.windowManager

class ScreenRecorderService : Service() {

    /**
     * Created once in onCreate and reused across recordings; each stop or failed start calls
     * reset, which puts it back in the state where initRecorder can configure it again.
     */
    private lateinit var mediaRecorder: MediaRecorder
    /**
     * Density of the default display, read in onCreate and passed to the virtual display.
     */
    private var dpi: Int = 0
    /**
     * Both the encoded video size and the virtual display size come from width and height, so the
     * mirrored screen fills the frame.
     */
    private var width: Int = 320  // 默认值
    private var height: Int = 480
    private var prefixFileName: String = "screen"
    /**
     * Second folder level under the user id, used when no order number is given.
     */
    private var orderNum: String = "1001"
    private lateinit var mediaProjection: MediaProjection
    private lateinit var virtualDisplay: VirtualDisplay

    /**
     * Reflects the last start or stop that was requested, not what the recorder is doing: queued
     * work may not have run yet.
     */
    private var isRunningFlag = false
    /** The last start or stop queued; the next one waits for it, so they run in the order they were asked for. */
    private var lastTask: Future<Unit>? = null
    /**
     * Started in onCreate and quit in onDestroy.
     */
    private lateinit var handlerThread: HandlerThread

    /**
     * Extra keys that a caller uses to pass the projection grant and naming values to
     * onStartCommand.
     */
    companion object {
        const val INTENT_KEY_CODE = "code"
        const val INTENT_KEY_DATA = "data"
        const val INTENT_KEY_ID = "id"
        const val INTENT_KEY_PREFIX_FILENAME = "prefixFileName"
        const val INTENT_KEY_ORDER_NUM = "orderNum"
    }

    /**
     * Lets a client in the same process call startRecord, stopRecord and the setters directly on
     * this instance.
     */
    inner class RecorderBind : Binder() {
        fun getService(): ScreenRecorderService {
            return this@ScreenRecorderService
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        return RecorderBind()
    }

    /**
     * The display metrics are read here once, so dpi stays fixed for the service's lifetime.
     */
    override fun onCreate() {
        handlerThread = HandlerThread(ScreenRecorderService::class.java.simpleName, Process.THREAD_PRIORITY_BACKGROUND).apply { start() }
        mediaRecorder = MediaRecorder()
        var metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        dpi = metrics.densityDpi
    }

    /**
     * stopRecord only queues the teardown, and does nothing when no recording is flagged.
     */
    override fun onDestroy() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            stopRecord()
        }
        handlerThread.quit()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        LogUtil.d("--------->")
        // A sticky restart brings no intent, and so no projection to record with.
        if (intent == null) return START_STICKY
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            createNotification();
            //初始化录屏
            val mediaProjectionManager = getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager

            // A missing code extra falls back to 0. A missing data extra makes the !! throw before
            // any recording starts.
            val code = intent.getIntExtra(INTENT_KEY_CODE, 0)
            val data = intent.getParcelableExtra<Intent>(INTENT_KEY_DATA)
            // If an extra is absent, the value from the previous start is kept. A prefix given
            // here keeps its spaces, unlike one passed to setScreenRecorderName.
            this.prefixFileName = intent.getStringExtra(INTENT_KEY_PREFIX_FILENAME) ?: prefixFileName
            this.orderNum = intent.getStringExtra(INTENT_KEY_ORDER_NUM) ?: orderNum
            mediaProjection = mediaProjectionManager.getMediaProjection(code, data!!)

            startRecord()
        }

        return START_STICKY
    }

    /**
     * Builds the path <external files>/ScreenRecorder/<userId>/<orderNum>/ with a trailing
     * separator so a file name can be appended. For example, user 42 and order 1001 give
     * …/ScreenRecorder/42/1001/.
     */
    private fun getSaveDirectory(): String {
        val fileDir = StringBuilder()
                .append(getExternalFilesDir("ScreenRecorder")?.path)
                .append(File.separator)
                .append(UserInfo.getUserId()).append(File.separator)
                .append(orderNum).append(File.separator)
                .toString()

        var dir = File(fileDir)
        if (!dir.exists() || !dir.isDirectory) {
            dir.mkdirs()
        }

        return fileDir
    }

    /**
     * MediaRecorder requires this order: sources, then output format, then file, size and
     * encoders, then prepare(). An IOException from prepare() is only logged; the unprepared
     * recorder then has no surface, and startRecord's catch ends the start.
     */
    private fun initRecorder() {
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC)
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE)
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP)
        mediaRecorder.setOutputFile(getSaveDirectory() + getFileName())
        mediaRecorder.setVideoSize(width, height)
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264)
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)
        // 8 * 1024 * 1024 = 8,388,608 bits per second.
        mediaRecorder.setVideoEncodingBitRate(8 * 1024 * 1024)
        mediaRecorder.setVideoFrameRate(15)

        try {
            mediaRecorder.prepare()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    private fun getFileName(): String {
        // A name already taken in the folder (a recording of the same minute, or of the same time
        // on another day) gets a number, so no earlier recording is overwritten.
        val name = prefixFileName + "_" + TimeUtils.millis2String(System.currentTimeMillis(), "HH:mm")
        var fileName = "$name.mp4"
        var n = 1
        while (File(getSaveDirectory() + fileName).exists()) fileName = name + "_" + n++ + ".mp4"
        LogUtil.d("fileName = $fileName")
        return fileName
    }

    /**
     * Mirrors the main display onto the recorder's surface, which exists only after prepare
     * succeeds, so this must run after initRecorder.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun createVirtualDisplay() {
        val simpleName = ScreenRecorderService::class.java.simpleName
        virtualDisplay = mediaProjection.createVirtualDisplay(
                simpleName,
                width,
                height,
                dpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                mediaRecorder.surface,
                null,
                null
        )
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun startRecord(): Boolean {
        // This returns true as soon as the work is queued. isRunningFlag becomes true then too, so
        // a second call returns false and a stop just after is queued after it, not ignored; a
        // failed start clears it.
        if (mediaProjection != null && !isRunningFlag) {
            isRunningFlag = true
            val previous = lastTask
            lastTask = doAsync {
                // Blocks this task until the earlier queued start or stop has finished.
                previous?.get()
                try {
                    initRecorder()
                    createVirtualDisplay()
                    // start comes after the display is attached, so frames reach the surface once
                    // encoding begins.
                    mediaRecorder.start()
                } catch (e: Exception) {
                    e.printStackTrace()
                    isRunningFlag = false
                    // After a failed prepare or start the display is released, the recorder reset
                    // and the projection stopped. A new one is needed before startRecord can
                    // succeed again.
                    if (::virtualDisplay.isInitialized) virtualDisplay.release()
                    mediaRecorder.reset()
                    mediaProjection.stop()
                }
            }
        } else {
            return false
        }
        return true
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun stopRecord(): Boolean {
        // With no recording flagged, this returns false and queues nothing.
        if (!isRunningFlag) return false

        // Cleared before the async stop runs, so isRunning reports false at once and a following
        // startRecord can queue behind this stop.
        isRunningFlag = false

        val previous = lastTask
        lastTask = doAsync {
            previous?.get()
            // stop then reset returns the recorder to idle. The projection is then stopped, so a
            // later recording needs a fresh one from onStartCommand or setMediaProjection.
            mediaRecorder.stop()
            mediaRecorder.reset()
            virtualDisplay.release()
            mediaProjection.stop()
        }

        return true
    }

    fun isRunning(): Boolean {
        return isRunningFlag
    }

    /**
     * Changes only the flag and queues nothing, so later calls to startRecord and stopRecord
     * decide from this value alone.
     */
    fun setRunning(running: Boolean) {
        isRunningFlag = running
    }

    fun setMediaProjection(mediaProjection: MediaProjection) {
        this.mediaProjection = mediaProjection
    }

    fun setOrderNum(orderNum: String) {
        this.orderNum = orderNum
    }

    /**
     * Spaces are removed, so "Math 101" becomes "Math101". The new prefix applies to the next file
     * name.
     */
    fun setScreenRecorderName(prefixFileName: String) {
        this.prefixFileName = prefixFileName.replace(" ", "")
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createNotification() {
        //Android 10.0及以上平台，则需要显示一个后台服务正在运行的通知
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // The channel and the startForeground notification share the id "id", and notification id
        // 1 is the one kept on screen while the service runs in the foreground.
        val channel = NotificationChannel("id", ScreenRecorderService::class.java.simpleName, NotificationManager.IMPORTANCE_LOW)
        notificationManager.createNotificationChannel(channel)

        // The full-screen intent opens ClassroomActivity. FLAG_UPDATE_CURRENT refreshes any
        // existing pending intent with request code 0.
        startForeground(1, NotificationCompat.Builder(BaseApp.getContext(), "id")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(ResUtil.getString(R.string.app_name))
                .setContentText("正在为您录制课程")
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(Notification.CATEGORY_CALL)
                .setFullScreenIntent(
                        PendingIntent.getActivity(this, 0, Intent(this, ClassroomActivity::class.java), PendingIntent.FLAG_UPDATE_CURRENT),
                        true)
                .setAutoCancel(true)
                .build())
    }
}
