/*
 * Robolectric tests of the one-to-one classroom screen, run against the stub server and a teacher
 * (3001) in channel 5001. setUp must run before open: it caches the student id 1001, waits for the
 * app's messaging and video managers, then creates the teacher, and tearDown undoes this in
 * reverse. Each test opens the screen, drives it through the teacher's JSON messages (type 1
 * stroke, 2 score, 3 page, 4 flowers) or clicks, then checks the stub server's state, what the
 * teacher received, or the views. EventBus codes are gathered in events so the exit test can check
 * what was posted.
 */
package com.lanrerix.student.classroom

import android.app.Activity
import android.app.Service
import android.compat.Compatibility
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaRecorder
import android.media.projection.IMediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Binder
import android.os.Bundle
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import com.blankj.utilcode.util.EncryptUtils
import com.lanrerix.common.BaseApp
import com.lanrerix.common.agora.sdk.manager.RtcManager
import com.lanrerix.common.agora.sdk.manager.RtmManager
import com.lanrerix.common.v1.eventbus.Event
import com.lanrerix.student.R
import com.lanrerix.student.classroom.one2one.ClassroomActivity
import com.lanrerix.student.classroom.service.ScreenRecorderService
import com.lanrerix.student.idleFor
import com.lanrerix.student.main.home.entity.TodayCourseBean
import com.lanrerix.student.waitUntil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaRecorder
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.io.File
import java.lang.reflect.Proxy
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class ClassroomActivityTest {

    private lateinit var server: StubServer
    private lateinit var teacher: ChannelMember
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Receives every posted Event code; copy-on-write because posting may happen off the test
     * thread.
     */
    private val events = CopyOnWriteArrayList<Int>()
    /**
     * Kept so tearDown can destroy the screen; it stays null when a test builds its own activity.
     */
    private var controller: ActivityController<ClassroomActivity>? = null

    /** A stroke of the assistant teacher (3001) in course 5001's channel. */
    private fun ChannelMember.stroke(type: Int, status: String, x: Double, y: Double, color: String, page: Int) =
        send("""{"type":1,"bean":{"type":$type,"status":"$status","x":$x,"y":$y,"color":"$color","pageNum":$page}}""")

    @Subscribe
    fun onEvent(event: Event<*>) {
        events += event.code
    }

    @Before
    fun setUp() {
        server = StubServer.startForApp()
        // The student id the screen reads; open waits for "1001" to show up in the teacher's
        // members.
        BaseApp.cache.putString("id", "1001")
        // The teacher is created only once the app's own clients exist.
        waitUntil { RtmManager.get().rtmClient != null && RtcManager.get().rtcEngine != null }
        teacher = ChannelMember(3001, "5001")
        EventBus.getDefault().register(this)
        // As on a device for this app (target SDK 29): the projection needs no callback, a change of SDK 34.
        Compatibility.setOverrides(Compatibility.ChangeConfig(emptySet(), setOf(269849258L)))
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
        Compatibility.clearOverrides()
        // The screen is destroyed before the teacher leaves and the server stops, so its exit work
        // still has a channel and a server.
        controller?.destroy()
        teacher.channel.leave(null)
        teacher.rtc.leaveChannel()
        server.stop()
    }

    /**
     * For example, time(2 * 60_000L) is the wall-clock time two minutes from now.
     */
    private fun time(ms: Long) = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(System.currentTimeMillis() + ms))

    private fun open(endsInMs: Long = 30 * 60_000L): ActivityController<ClassroomActivity> {
        // The two times are 50 minutes apart, the later one endsInMs from now. With the default of
        // 30 minutes, the earlier one falls 20 minutes in the past.
        val course = TodayCourseBean.Data.ToDayCourse(3001, null, "王老师", 50, 1, "已开始", 1, 3, time(endsInMs), 5001,
            null, null, time(endsInMs - 50 * 60_000L), 10, 1001, null, "李小明", 1)
        val intent = Intent(app, ClassroomActivity::class.java).putExtra("todayCourse", course)
        return Robolectric.buildActivity(ClassroomActivity::class.java, intent).setup().also {
            controller = it
            // setup() returns before the asynchronous channel join, so the wait confirms the
            // student is in.
            waitUntil { "1001" in teacher.members }
        }
    }

    /** The capture prompt's answer as the system gives it: a projection token, here with no screen behind it. */
    private fun granted() = Intent().putExtras(Bundle().apply {
        // Every call on the token returns false, 0 or null according to its return type.
        val projection = Proxy.newProxyInstance(IMediaProjection::class.java.classLoader, arrayOf(IMediaProjection::class.java)) { _, method, _ ->
            when (method.returnType) { java.lang.Boolean.TYPE -> false; Integer.TYPE -> 0; else -> null }
        } as IMediaProjection
        // attachInterface lets the binder hand back the proxy as a local interface, so no IPC is
        // involved.
        putBinder(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, Binder().apply { attachInterface(projection, IMediaProjection::class.java.name) })
    })

    /** Runs the recorder service on [intent] until it records, then stops it; returns its file, written as a recording is. */
    private fun record(intent: Intent): File {
        val service = Robolectric.buildService(ScreenRecorderService::class.java, intent).create().startCommand(0, 1)
        // The recorder is a private field, so reflection reads it to wait on its shadow's state.
        val field = ScreenRecorderService::class.java.getDeclaredField("mediaRecorder").apply { isAccessible = true }
        val recorder = shadowOf(field.get(service.get()) as MediaRecorder)
        waitUntil { recorder.state == ShadowMediaRecorder.STATE_RECORDING }
        service.destroy()
        // Writing content makes the output file exist as a finished recording would.
        return File(recorder.outputPath).apply { writeText("video") }
    }

    /**
     * Lists the behaviorType of each class behavior the server received, in arrival order.
     */
    private fun behaviors() = server.state.getJSONArray("classBehaviors").let { list ->
        (0 until list.length()).map { list.getJSONObject(it).getInt("behaviorType") }
    }

    @Test
    fun entersTheCoursesChannelsShowsBothVideosAndRecordsTheLesson() {
        val activity = open().get()
        val remote = activity.findViewById<ViewGroup>(R.id.fl_remote_video)
        waitUntil { remote.childCount == 1 }
        assertEquals(1, activity.findViewById<ViewGroup>(R.id.fl_local_video).childCount)
        // Entering the class reports behavior 1.
        waitUntil { behaviors() == listOf(1) }

        // The capture prompt is answered with RESULT_OK and the granted token, and the screen then
        // starts the recorder with the code, the data and order number 5001.
        val prompt = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(prompt.intent, Activity.RESULT_OK, granted())
        val recorder = shadowOf(app).nextStartedService
        assertEquals(ScreenRecorderService::class.java.name, recorder.component!!.className)
        assertEquals(Activity.RESULT_OK, recorder.getIntExtra("code", 0))
        assertTrue(recorder.hasExtra("data"))
        assertEquals("5001", recorder.getStringExtra("orderNum"))
        // A second recording of the lesson in the same minute keeps the first; a sticky restart brings no intent.
        assertNotEquals(record(recorder), record(recorder))
        val restart = Robolectric.buildService(ScreenRecorderService::class.java).create()
        // Started again with no intent, the service returns START_STICKY.
        assertEquals(Service.START_STICKY, (restart.get() as Service).onStartCommand(null, 0, 1))
        restart.destroy()

        // Once the teacher leaves the video channel, the remote video view is removed.
        teacher.rtc.leaveChannel()
        waitUntil { remote.childCount == 0 }
    }

    @Test
    fun theScoreBoardFollowsTheTeacherSendsTheStudentsStrokesAndKeepsEachPagesTrack() {
        val activity = open().get()
        val pages = listOf(page("p1"), page("p2"))
        // A type 2 message chooses a score whose pages are the given image paths.
        teacher.send("""{"type":2,"musicId":7,"musicName":"小星星","images":["${pages[0]}","${pages[1]}"]}""")
        val first = board(activity)

        activity.findViewById<CheckBox>(R.id.cb_paint).performClick()
        // A touch at half the width is sent as x 0.5 on page 1, with #FF6766 as the pen colour.
        first.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, first.width / 2f, first.height / 4f, 0))
        waitUntil { teacher.messages.isNotEmpty() }
        val sent = JSONObject(teacher.messages[0])
        val bean = sent.getJSONObject("bean")
        assertEquals(1, sent.getInt("type"))
        assertEquals(1, bean.getInt("pageNum"))
        assertEquals("BEGAN", bean.getString("status"))
        assertEquals(0.5, bean.getDouble("x"), 0.01)
        assertEquals("#FF6766", bean.getString("color"))

        teacher.send("""{"type":3,"pageNum":2}""")
        // A page change replaces the board view, so the wait skips the old one.
        val second = board(activity, first)
        teacher.stroke(1, "BEGAN", 0.5, 0.25, "#44D39D", 2)
        teacher.stroke(1, "MOVE", 0.75, 0.25, "#44D39D", 2)
        // BEGAN then MOVE gives one path of two points.
        waitUntil { drawn(second).run { pathPaintHistoryCount == 1 && shadowOf(getDrawnPath(0)).points.size == 2 } }
        val stroke = drawn(second)
        assertEquals(0xFF44D39D.toInt(), stroke.getDrawnPathPaint(0).color)
        val end = shadowOf(stroke.getDrawnPath(0)).points.last()
        // 0.75 is scaled to 0.75 of the board width, within one pixel.
        assertEquals(second.width * 0.75f, end.x, 1f)
        assertEquals(second.height * 0.25f, end.y, 1f)
        teacher.stroke(1, "END", 0.75, 0.5, "#44D39D", 2)
        // A type 2 stroke draws with a transfer mode set, which the wait at the next check
        // detects.
        teacher.stroke(2, "BEGAN", 0.1, 0.1, "#44D39D", 2)
        teacher.stroke(2, "MOVE", 0.2, 0.1, "#44D39D", 2)
        waitUntil { drawn(second).run { pathPaintHistoryCount == 1 && getDrawnPathPaint(0).xfermode != null } }

        teacher.send("""{"type":3,"pageNum":1}""")
        val third = board(activity, second)
        // Each page's track is saved as the MD5 of its image path plus "_" and the course id.
        val track = File(app.getExternalFilesDir("track"), EncryptUtils.encryptMD5ToString(pages[1]) + "_5001")
        // Leaving page 2 has written its track.
        assertTrue(track.exists())
        teacher.send("""{"type":3,"pageNum":2}""")
        val reopened = board(activity, third)
        // The reopened page's bitmap has the track's byte size, so the saved track was loaded
        // back.
        waitUntil { shadowOf(reopened.canvasBitmap).description.contains("Bitmap for ${track.length()} bytes") }
    }

    @Test
    fun warnsAMinuteBeforeTheEndAndLeavesOnceTheClassHasTimedOut() {
        // Ends two minutes from now, so after 61 seconds under one minute is left.
        val activity = open(endsInMs = 2 * 60_000L).get()
        idleFor(61_000)
        val warning = ShadowDialog.getLatestDialog()
        assertEquals("距离下课还有1分钟", warning.findViewById<TextView>(R.id.tv_msg).text.toString())
        warning.findViewById<Button>(R.id.btn_confirm).performClick()
        assertFalse(warning.isShowing)
        assertFalse(activity.isFinishing)

        // Another minute takes the class past its end.
        idleFor(60_000)
        val timedOut = ShadowDialog.getLatestDialog()
        assertEquals("本节课已结束，请退出课堂", timedOut.findViewById<TextView>(R.id.tv_msg).text.toString())
        // Back does not dismiss the end dialog; only confirm closes it.
        timedOut.onBackPressed()
        assertTrue(timedOut.isShowing)
        timedOut.findViewById<Button>(R.id.btn_confirm).performClick()
        assertTrue(10000002 in events)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun submitsTheFlowersTheTeacherGives() {
        open()
        // 2 + 1 flowers give a server total of 3 for course 5001; the toast names the first gift.
        teacher.send("""{"type":4,"flowers":2}""")
        teacher.send("""{"type":4,"flowers":1}""")
        waitUntil { server.state.getJSONObject("classFlowers").optInt("5001") == 3 }
        assertTrue(ShadowToast.showedToast("老师送给你2朵小红花"))
    }

    @Test
    fun exitAsksFirstThenRecordsTheExitLeavesTheChannelsAndStopsRecording() {
        val activity = open().get()
        // Waiting for the entry behavior keeps the server's list in order before exit adds
        // behavior 2.
        waitUntil { behaviors() == listOf(1) }
        activity.findViewById<Button>(R.id.btn_exit).performClick()
        // Cancel only closes the prompt and the screen stays open.
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.btn_cancel).performClick()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(activity.isFinishing)

        activity.findViewById<Button>(R.id.btn_exit).performClick()
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.btn_confirm).performClick()
        assertTrue(activity.isFinishing)
        // Confirming reports exit state 2 and behavior 2 and leaves the teacher's channel.
        waitUntil { server.state.getJSONObject("classExitStates").optInt("5001") == 2 && behaviors() == listOf(1, 2) }
        waitUntil { "1001" !in teacher.members }
        // Exiting also stops the recorder service.
        assertEquals(ScreenRecorderService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
    }

    @Test
    fun theRecordersNotificationWithoutACourseOpensNoClass() {
        // With no todayCourse extra, the screen finishes at once and shows no capture prompt.
        val activity = Robolectric.buildActivity(ClassroomActivity::class.java, Intent(app, ClassroomActivity::class.java)).setup().get()
        assertTrue(activity.isFinishing)
        assertEquals(null, shadowOf(activity).nextStartedActivityForResult)
    }
}
