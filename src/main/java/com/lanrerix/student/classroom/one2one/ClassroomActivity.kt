/*
 * Runs one class from onCreate. It joins RTC and RTM channels named by the course id, schedules
 * the end-of-class dialogs and asks for screen capture. RTM messages are dispatched on the UI
 * thread by their "type" field: they draw teacher strokes, open or switch score pages, or record
 * flowers. Board points are drawn only when they carry the current page number. leaveClassroom,
 * guarded by left, undoes the joins and the recording once; the server calls it makes do not use
 * their results.
 */
package com.lanrerix.student.classroom.one2one

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.constants.UserSession
import app.course.CourseConstants
import app.dialog.BottomDialog
import app.prefs.JsonRequestBody
import app.tellalio.draw.PaintColor
import app.tellalio.draw.PaintMode
import com.blankj.utilcode.util.TimeUtils
import com.lanrerix.common.agora.sdk.manager.RtcManager
import com.lanrerix.common.agora.sdk.manager.RtmManager
import com.lanrerix.common.ext.rx.scheduler.RxTransformers
import com.lanrerix.common.utils.ToastUtils
import com.lanrerix.common.widget.tellalio.TellaLioBean
import com.lanrerix.student.R
import com.lanrerix.student.classroom.TellaLioFragment
import com.lanrerix.student.classroom.model.ClassHistoryBean
import com.lanrerix.student.classroom.service.ScreenRecorderService
import com.lanrerix.student.main.home.entity.TodayCourseBean
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback
import io.agora.rtm.RtmChannelListener
import io.agora.rtm.RtmChannelMember
import io.agora.rtm.RtmMessage
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_classroom.*
import org.json.JSONObject
import java.util.concurrent.TimeUnit

/**
 * 一对一课堂：与老师的音视频（RTC）和课堂消息（RTM，频道为课程 id），老师选的曲谱（每页一个画板），
 * 下课前一分钟提醒与下课，课堂录屏。由 "todayCourse" 进入；录屏通知不带课程，只回到进行中的课堂。
 */
class ClassroomActivity : AppCompatActivity() {

    /**
     * Each lazy calls its provider once, on first use, so these APIs and adapters are built once
     * per activity.
     */
    private val compositeDisposable by lazy(DisposablesProvider.instance)
    private val musicChooseAdapter by lazy(MusicChooseAdapterProvider.instance)
    private val musicSwitchAdapter by lazy(MusicSwitchAdapterProvider.instance)
    private val tellaLioAdapter by lazy(TellaLioAdapterProvider.instance)
    private val classHistoryApi by lazy(ClassHistoryApiProvider.instance)
    private val classroomApi by lazy(ClassroomApiProvider.instance)
    /**
     * Built for this activity, unlike the shared provider instances above.
     */
    private val timeoutDialog by lazy(TimeoutDialogProvider(this))

    /**
     * Set first in onCreate. It stays unset when the intent carries no course, which onDestroy
     * checks for.
     */
    private lateinit var course: TodayCourseBean.Data.ToDayCourse
    /**
     * Page image URLs of the chosen piece; page n is images[n - 1].
     */
    private var images: List<String> = emptyList()
    /**
     * The page on screen, 0 until a piece is chosen.
     */
    private var pageNum = 0
    private var board: TellaLioFragment? = null
    /**
     * Maps each uid to its video view, so the view can be removed when the user goes offline or
     * replaced when the same uid joins again.
     */
    private val remoteViews = HashMap<Int, View>()
    /**
     * Set by leaveClassroom. It also stops a capture result that arrives afterwards from starting
     * a recording.
     */
    private var left = false

    // below Android 10 the recorder is bound; from 10 on it is started in the foreground
    private var recorder: ScreenRecorderService? = null
    private val recorderConnection = object : ServiceConnection {
        // Fills recorder when the bind made in requestScreenRecord connects.
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            recorder = (service as ScreenRecorderService.RecorderBind).getService()
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            recorder = null
        }
    }

    private val rtmListener = object : RtmChannelListener {
        override fun onMessageReceived(message: RtmMessage, fromMember: RtmChannelMember) {
            // The text is read here, then handling moves to the UI thread, where views and
            // fragments are touched.
            val text = message.text
            runOnUiThread { onClassMessage(text) }
        }

        // Any member joining or leaving shows the teacher toast.
        override fun onMemberJoined(member: RtmChannelMember) = runOnUiThread(ShowToastRunnable("老师已进入课堂"))

        override fun onMemberLeft(member: RtmChannelMember) = runOnUiThread(ShowToastRunnable("老师已离开课堂"))
    }

    private val rtcHandler = object : IRtcEngineEventHandler() {
        override fun onUserJoined(uid: Int, elapsed: Int) = runOnUiThread {
            val view = RtcManager.get().createRemoteView(this@ClassroomActivity, uid)
            // When the same uid joins again, put returns its old view, which is taken off screen
            // before the new view is added.
            remoteViews.put(uid, view)?.let { fl_remote_video.removeView(it) }
            fl_remote_video.addView(view)
        }

        override fun onUserOffline(uid: Int, reason: Int) = runOnUiThread {
            remoteViews.remove(uid)?.let { fl_remote_video.removeView(it) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a course the activity finishes before any layout, join or timer is set up.
        course = intent.getParcelableExtra(CourseConstants.TODAY_COURSE_KEY) ?: return finish()
        setContentView(R.layout.activity_classroom)
        fl_local_video.addView(RtcManager.get().createLocalView(this))
        btn_exit.setOnClickListener(RemindClickListener(this))
        // These toggles act on the current board only; showPage copies them onto each new page.
        cb_paint.setOnCheckedChangeListener { _, checked -> board?.enableDraw(checked) }
        cb_eraser.setOnCheckedChangeListener { _, checked -> board?.enableEraser(checked) }
        rg_color.setOnCheckedChangeListener { _, _ -> board?.setPaintColor(paintColor()) }
        joinClassroom()
        startClassTimer()
        requestScreenRecord()
    }

    private fun joinClassroom() {
        val channel = course.id.toString()
        // A user id that is not a number joins RTC as uid 0.
        RtcManager.get().joinChannel(channel, UserSession.getUserId().toIntOrNull() ?: 0, rtcHandler)
        RtmManager.get().joinChannel(UserSession.getUserId(), channel, rtmListener, object : ResultCallback<Void> {
            // Entry is recorded only once the RTM join succeeds; a failure only shows a toast.
            override fun onSuccess(responseInfo: Void?) = recordBehavior(BEHAVIOR_ENTER)

            override fun onFailure(errorInfo: ErrorInfo) =
                runOnUiThread(ShowToastRunnable("进入课堂失败：${errorInfo.errorDescription}"))
        })
    }

    /**
     * 下课前一分钟提醒，到下课时间弹出下课框
     */
    private fun startClassTimer() {
        // Example: with 30 minutes left, remaining is 1,800,000 ms, so the reminder fires after
        // 1,740,000 ms and the end dialog after 1,800,000 ms.
        val remaining = TimeUtils.string2Millis(course.endTime) - System.currentTimeMillis()
        // With a minute or less left there is no reminder. A past end time shows the end dialog at
        // once, because timer() floors the delay at 0.
        if (remaining > 60_000) {
            compositeDisposable.add(timer(remaining - 60_000).subscribe {
                BottomDialog.create(this, R.layout.dialog_appointment_info).config(OneMinuteDialogInitializer.instance).show()
            })
        }
        compositeDisposable.add(timer(remaining).subscribe { timeoutDialog.show() })
    }

    /**
     * Emits on the main thread, so the dialogs can be shown directly from subscribe; disposing
     * compositeDisposable cancels pending timers.
     */
    private fun timer(delayMs: Long) =
        Observable.timer(maxOf(delayMs, 0), TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())

    private fun onClassMessage(text: String) {
        val json = JSONObject(text)
        // A missing or unknown type is ignored, since optInt gives 0 for a missing field.
        when (json.optInt("type")) {
            // Board points are nested under "bean", while the other types parse the whole message
            // text.
            MSG_BOARD -> tellaLioAdapter.fromJson(json.getJSONObject("bean").toString())?.let { drawRemote(it) }
            MSG_MUSIC_CHOOSE -> musicChooseAdapter.fromJson(text)?.let {
                images = it.images
                // A newly chosen piece opens at page 1; if it has no images, nothing changes.
                showPage(1)
            }
            MSG_MUSIC_SWITCH -> musicSwitchAdapter.fromJson(text)?.let { showPage(it.pageNum) }
            MSG_FLOWERS -> submitFlowers(json.optInt("flowers"))
        }
    }

    /**
     * 第 page 页的曲谱画板，画笔、橡皮擦和颜色沿用当前的选择
     */
    private fun showPage(page: Int) {
        // Pages are 1-based: with 3 images, page 3 loads images[2], while page 0 or 4 returns and
        // leaves the board as it was.
        val url = images.getOrNull(page - 1) ?: return
        pageNum = page
        val fragment = TellaLioFragment.newInstance(url, course.id.toString(), page)
        // Committed immediately so the fragment is in place before the settings below are applied,
        // even after state has been saved.
        supportFragmentManager.beginTransaction().replace(R.id.fl_board, fragment).commitNowAllowingStateLoss()
        fragment.enableDraw(cb_paint.isChecked)
        fragment.enableEraser(cb_eraser.isChecked)
        fragment.setPaintColor(paintColor())
        board = fragment
        // The hint is hidden once a page is shown.
        tv_hint.visibility = View.GONE
    }

    /**
     * No checked button, or any other id, gives red.
     */
    private fun paintColor() = when (rg_color.checkedRadioButtonId) {
        R.id.rb_green -> PaintColor.GREEN
        R.id.rb_yellow -> PaintColor.YELLOW
        else -> PaintColor.RED
    }.stringColor

    /**
     * 老师的一笔：坐标按画板大小换算，用老师的颜色和橡皮擦状态
     */
    private fun drawRemote(bean: TellaLioBean) {
        val board = board ?: return
        // Points drawn on a different page are dropped.
        if (bean.pageNum != pageNum) return
        // Eraser and color are set from each point before it is drawn.
        board.enableRemoteEraser(bean.type == PaintMode.ERASER)
        bean.color?.let { board.setRemotePaintColor(it) }
        board.drawLine(bean.status.action, bean.x, bean.y)
    }

    private fun submitFlowers(flowers: Int) {
        // The toast comes first; the submission's result is not used.
        ToastUtils.show("老师送给你${flowers}朵小红花")
        val body = mapOf("courseScheduleId" to course.id, "studentId" to course.studentId, "flowers" to flowers)
        classHistoryApi.submitClassRoomFlowers(JsonRequestBody.create(body))
            .compose(RxTransformers.ioToMain()).subscribeWith(LogErrorCallback())
    }

    private fun recordBehavior(type: Int) {
        // Stamped with the device's current time as a string.
        val bean = ClassHistoryBean(course.id, course.studentId, type, TimeUtils.getNowString())
        classHistoryApi.recordClassRoomBehavior(bean).compose(RxTransformers.ioToMain()).subscribeWith(LogErrorCallback())
    }

    /**
     * Sends the exit state with the course and student ids; the result is not used.
     */
    fun updateExitState(state: Int) {
        val body = mapOf("courseScheduleId" to course.id, "studentId" to course.studentId, "exitState" to state)
        classroomApi.updateExitState(JsonRequestBody.create(body))
            .compose(RxTransformers.ioToMain()).subscribeWith(SilentErrorCallback())
    }

    private fun requestScreenRecord() {
        val manager = getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
        // Below Android 10 the recorder service is bound here, alongside the capture prompt. If
        // the binding has not connected by the time the result arrives, recorder is null and no
        // recording starts.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            bindService(Intent(this, ScreenRecorderService::class.java), recorderConnection, Context.BIND_AUTO_CREATE)
        }
        startActivityForResult(manager.createScreenCaptureIntent(), REQUEST_RECORD)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result is ignored for other requests, a refusal, missing data, or after the student
        // has left.
        if (requestCode != REQUEST_RECORD || resultCode != RESULT_OK || data == null || left) return
        // 录屏存在 ScreenRecorder/<学员 id>/<课程 id>/<上课日期>_HH:mm.mp4（重名时加 _1、_2…）
        val orderNum = course.id.toString()
        // The first 10 characters of startTime (the date part), or "screen" when startTime is
        // null.
        val prefix = course.startTime?.take(10) ?: "screen"
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForegroundService(Intent(this, ScreenRecorderService::class.java)
                .putExtra(ScreenRecorderService.INTENT_KEY_CODE, resultCode)
                .putExtra(ScreenRecorderService.INTENT_KEY_DATA, data)
                .putExtra(ScreenRecorderService.INTENT_KEY_PREFIX_FILENAME, prefix)
                .putExtra(ScreenRecorderService.INTENT_KEY_ORDER_NUM, orderNum))
        } else recorder?.apply {
            val manager = getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
            // The projection is built from the granted result code and intent.
            setMediaProjection(manager.getMediaProjection(resultCode, data))
            setOrderNum(orderNum)
            setScreenRecorderName(prefix)
            startRecord()
        }
    }

    /**
     * 离开频道、停止录屏（只做一次）
     */
    fun leaveClassroom() {
        if (left) return
        left = true
        // The leave is recorded before the channels are left.
        recordBehavior(BEHAVIOR_LEAVE)
        RtmManager.get().leaveChannel()
        RtcManager.get().leaveChannel(rtcHandler)
        // Stops recording the same way it was started: the foreground service from Android 10 on,
        // the bound service below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            stopService(Intent(this, ScreenRecorderService::class.java))
        } else {
            recorder?.stopRecord()
            unbindService(recorderConnection)
        }
    }

    override fun onDestroy() {
        // Cancels pending end-of-class timers so no dialog appears on a destroyed activity.
        compositeDisposable.dispose()
        // Skipped when onCreate finished early without a course.
        if (::course.isInitialized) leaveClassroom()
        super.onDestroy()
    }

    companion object {
        /**
         * Identifies the screen-capture result in onActivityResult.
         */
        private const val REQUEST_RECORD = 1001

        // RTM 消息的 type
        private const val MSG_BOARD = 1
        private const val MSG_MUSIC_CHOOSE = 2
        private const val MSG_MUSIC_SWITCH = 3
        private const val MSG_FLOWERS = 4

        /**
         * Sent as behaviorType: entry after the RTM join succeeds, leave in leaveClassroom.
         */
        private const val BEHAVIOR_ENTER = 1
        private const val BEHAVIOR_LEAVE = 2
    }
}
