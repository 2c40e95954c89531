/*
 * Runs a small-class session. onCreate reads the channel, user and course extras, joins the RTC
 * and RTM channels, and wires up the pen and eraser controls. RTM texts are parsed on the UI
 * thread in onClassMessage, which switches score pages, forwards strokes to the current board
 * fragment, and stores the class status before signalling the main-thread handler. RTC join and
 * offline events add or remove remote video views, keyed by uid in remoteViews. leaveClassroom
 * tears down at most once, and onDestroy calls it only if courseInfo was set.
 */
package com.lanrerix.student.classroom.smallclass

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import app.course.CourseConstants
import com.lanrerix.common.agora.sdk.manager.RtcManager
import com.lanrerix.common.agora.sdk.manager.RtmManager
import com.lanrerix.common.base.rtmentity.SClassStatusEntity
import com.lanrerix.common.widget.tellalio.MusicCourseFragment
import com.lanrerix.student.R
import com.lanrerix.student.main.home.entity.NetworkCourseEntity
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback
import io.agora.rtm.RtmChannelListener
import io.agora.rtm.RtmChannelMember
import io.agora.rtm.RtmMessage
import kotlinx.android.synthetic.main.activity_small_class.*
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap

/**
 * 小班课（主课课程）：与老师和其他学员的音视频（RTC）和课堂消息（RTM），频道为 channelId；老师选的曲谱
 * （每页一个画板，各人的笔迹带各自的 userId），老师允许或禁用各学员的画笔，下课。
 * 由 "channelId"、"userId"、"courseInfo"（NetworkCourseEntity.Data）进入。
 */
class SmallClassActivity : AppCompatActivity() {

    /**
     * Runs on the main looper. Class-status changes reach it as empty messages with what 3 or 4,
     * and ClassStatusHandlerCallback handles them.
     */
    private val handler = Handler(Looper.getMainLooper(), ClassStatusHandlerCallback(this))
    /**
     * Each adapter is created on first use, with its provider instance serving as the lazy
     * initializer.
     */
    private val musicChooseAdapter by lazy(MusicChooseEntityAdapterProvider.instance)
    private val musicSwitchAdapter by lazy(MusicSwitchEntityAdapterProvider.instance)
    private val classStatusAdapter by lazy(SClassStatusAdapterProvider.instance)
    private val tellaLioAdapter by lazy(TellaLioBeanAdapterProvider.instance)

    private lateinit var channelId: String
    private var userId = 0
    private lateinit var courseInfo: NetworkCourseEntity.Data
    /**
     * Holds the latest status from an MSG_CLASS_STATUS message. It is null until one arrives, and
     * isPaintEnable treats null as pen allowed.
     */
    private var classStatus: SClassStatusEntity? = null
    /**
     * Holds the score page image URLs from the last MSG_MUSIC_CHOOSE message; page n uses images[n
     * - 1].
     */
    private var images: List<String> = emptyList()
    /**
     * The 1-based number of the page on screen, or 0 before any page is shown. Incoming strokes
     * are drawn only when their pageNum equals it.
     */
    private var pageNum = 0
    private var board: MusicCourseFragment? = null
    /**
     * A concurrent map, because onUserOffline removes entries on the RTC callback thread while
     * onUserJoined adds them on the UI thread.
     */
    private val remoteViews = ConcurrentHashMap<Int, View>()
    /**
     * Set by leaveClassroom so that any later call returns at once.
     */
    private var left = false

    private val rtmListener = object : RtmChannelListener {
        override fun onMessageReceived(message: RtmMessage, fromMember: RtmChannelMember) {
            // The text is read on the callback thread, but parsing happens on the UI thread, where
            // views and fields are touched.
            val text = message.text
            runOnUiThread { onClassMessage(text) }
        }

        override fun onMemberJoined(member: RtmChannelMember) {}

        override fun onMemberLeft(member: RtmChannelMember) {}
    }

    /**
     * 老师的画面在 video_container，其他学员的在 ll_students
     */
    private val rtcHandler = object : IRtcEngineEventHandler() {
        override fun onUserJoined(uid: Int, elapsed: Int) = runOnUiThread {
            val view = RtcManager.get().createRemoteView(this@SmallClassActivity, uid)
            // If the uid already had a view, the old one is removed from both containers, since it
            // may sit in either.
            remoteViews.put(uid, view)?.let { video_container.removeView(it); ll_students.removeView(it) }
            // The teacher id from courseInfo picks the large container; every other uid is stacked
            // with the local view.
            if (uid == courseInfo.teacherId) video_container.addView(view) else addStudentView(view)
        }

        override fun onUserOffline(uid: Int, reason: Int) {
            // Unknown uids are ignored, so a second offline event for the same uid does nothing.
            val view = remoteViews.remove(uid) ?: return
            val activity = this@SmallClassActivity
            runOnUiThread(if (uid == courseInfo.teacherId) RemoveVideoViewTask(view, activity) else RemoveStudentViewTask(view, activity))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing channelId or courseInfo closes the screen before the layout is set and leaves
        // courseInfo uninitialized, which onDestroy checks for.
        channelId = intent.getStringExtra("channelId") ?: return finish()
        // Defaults to 0 when absent. The same value is the RTC uid, the text passed to
        // RtmManager.joinChannel, and the id checked against disabled pens.
        userId = intent.getIntExtra("userId", 0)
        courseInfo = intent.getParcelableExtra(CourseConstants.COURSE_INFO_KEY) ?: return finish()
        setContentView(R.layout.activity_small_class)
        // The local view is added to ll_students first, so remote students are appended after it.
        addStudentView(RtcManager.get().createLocalView(this))
        btn_exit.setOnClickListener(RemindClickListener(this))
        // Unchecking inside the listener fires it again with checked false, which goes to the else
        // branch and turns drawing off on the board.
        rb_paint.setOnCheckedChangeListener { view, checked ->
            // 老师禁用了画笔时选不上
            if (checked && !isPaintEnable()) view.isChecked = false else board?.enableDraw(checked)
        }
        cb_eraser.setOnCheckedChangeListener { _, checked -> board?.enableEraser(checked) }
        // Both joins use channelId. RTM success needs no action, and an RTM failure is shown as a
        // toast with the error description.
        RtcManager.get().joinChannel(channelId, userId, rtcHandler)
        RtmManager.get().joinChannel(userId.toString(), channelId, rtmListener, object : ResultCallback<Void> {
            override fun onSuccess(responseInfo: Void?) {}

            override fun onFailure(errorInfo: ErrorInfo) = runOnUiThread(ToastRunnable("进入课堂失败：${errorInfo.errorDescription}"))
        })
    }

    /**
     * Height 0 with weight 1 gives each added view an equal share of the container's space.
     */
    private fun addStudentView(view: View) = ll_students.addView(view, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))

    private fun onClassMessage(text: String) {
        // optInt yields 0 when type is missing, which matches no branch, so any type other than 1,
        // 2, 3 or 5 is ignored.
        val json = JSONObject(text)
        when (json.optInt("type")) {
            // A stroke for another page becomes null before reaching drawLine, and nothing happens
            // while no board exists yet.
            MSG_BOARD -> board?.drawLine(tellaLioAdapter.fromJson(json.getJSONObject("bean").toString())?.takeIf { it.pageNum == pageNum })
            MSG_MUSIC_CHOOSE -> musicChooseAdapter.fromJson(text)?.let {
                images = it.images
                // A new score list always restarts at page 1.
                showPage(1)
            }
            MSG_MUSIC_SWITCH -> musicSwitchAdapter.fromJson(text)?.let { showPage(it.pageNum) }
            MSG_CLASS_STATUS -> classStatusAdapter.fromJson(text)?.let {
                classStatus = it
                // The entity is stored before signalling so that isPaintEnable sees it.
                // STATUS_ENDED sends what 3; any other status sends 4.
                handler.sendEmptyMessage(if (it.status == STATUS_ENDED) 3 else 4)
            }
        }
    }

    /**
     * 第 page 页的曲谱画板，画笔、橡皮擦沿用当前的选择
     */
    private fun showPage(page: Int) {
        // Pages are 1-based. With three images, page 3 loads images[2], while page 0 or 4 returns
        // without changing pageNum or the board.
        val url = images.getOrNull(page - 1) ?: return
        pageNum = page
        val fragment = MusicCourseFragment.newInstance(url, channelId, page, userId)
        // The replace runs synchronously, so the draw and eraser flags set next go to the attached
        // new fragment.
        supportFragmentManager.beginTransaction().replace(R.id.fl_board, fragment).commitNowAllowingStateLoss()
        fragment.enableDraw(rb_paint.isChecked)
        fragment.enableEraser(cb_eraser.isChecked)
        board = fragment
        // The hint stays hidden once any page has been shown.
        tv_hint.visibility = View.GONE
    }

    /**
     * 老师没有禁用这个学员的画笔
     */
    fun isPaintEnable() = classStatus?.disablePen?.userIds?.contains(userId) != true

    /**
     * 离开频道、释放曲谱资源（只做一次）
     */
    fun leaveClassroom() {
        if (left) return
        left = true
        // RTM leaves first, then RTC with the same handler that joined. The music release is
        // posted to the main looper instead of running inline.
        RtmManager.get().leaveChannel()
        RtcManager.get().leaveChannel(rtcHandler)
        handler.post(ReleaseMusicOnLeaveTask.instance)
    }

    override fun onDestroy() {
        // Only a screen that passed the extras check joined any channel; for the rest, the
        // lateinit check skips leaving.
        if (::courseInfo.isInitialized) leaveClassroom()
        // Posted on every destroy, even when leaveClassroom has already posted its own release.
        handler.post(ReleaseMusicOnDestroyTask.instance)
        super.onDestroy()
    }

    companion object {
        // RTM 消息的 type
        private const val MSG_BOARD = 1
        private const val MSG_MUSIC_CHOOSE = 2
        private const val MSG_MUSIC_SWITCH = 3
        private const val MSG_CLASS_STATUS = 5

        /**
         * Compared with the status field of an MSG_CLASS_STATUS message.
         */
        private const val STATUS_ENDED = 2
    }
}
