/*
 * Robolectric tests of the small-class screen, where teacher 2001 and classmate 1003 share channel
 * sc6001 with student 1001. setUp waits for the app's managers before creating both members, and
 * open returns only once the teacher sees 1001 in both messaging and video. Tests then send the
 * teacher's JSON messages (type 1 stroke, 2 score, 3 page, 5 class control) and check the views,
 * what the others receive, saved tracks, and Glide's bitmap pool. tearDown destroys the screen
 * unless a test already did, then makes both members leave.
 */
package com.lanrerix.student.classroom

import android.content.Intent
import android.graphics.Bitmap
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import com.blankj.utilcode.util.EncryptUtils
import com.bumptech.glide.Glide
import com.lanrerix.common.agora.sdk.manager.RtcManager
import com.lanrerix.common.agora.sdk.manager.RtmManager
import com.lanrerix.common.widget.tellalio.TellaLioView
import com.lanrerix.student.R
import com.lanrerix.student.classroom.smallclass.SmallClassActivity
import com.lanrerix.student.main.home.entity.NetworkCourseEntity
import com.lanrerix.student.idleFor
import com.lanrerix.student.waitUntil
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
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
import stubserver.StubServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SmallClassActivityTest {

    private lateinit var server: StubServer
    private lateinit var teacher: ChannelMember
    private lateinit var classmate: ChannelMember
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Set by open; a test may destroy the screen itself, which tearDown checks.
     */
    private var controller: ActivityController<SmallClassActivity>? = null

    /** A stroke of the teacher (2001) or the student 1003 in small class sc6001. */
    private fun ChannelMember.stroke(status: String, x: Double, y: Double, color: String, page: Int) =
        send("""{"type":1,"bean":{"type":1,"status":"$status","x":$x,"y":$y,"color":"$color","pageNum":$page,"userId":$id}}""")

    @Before
    fun setUp() {
        server = StubServer.startForApp()
        waitUntil { RtmManager.get().rtmClient != null && RtcManager.get().rtcEngine != null }
        teacher = ChannelMember(2001, "sc6001")
        classmate = ChannelMember(1003, "sc6001")
    }

    @After
    fun tearDown() {
        // Skips screens already destroyed, as in the class-end test.
        controller?.takeUnless { it.get().isDestroyed }?.destroy()
        for (member in listOf(teacher, classmate)) {
            member.channel.leave(null)
            member.rtc.leaveChannel()
        }
        server.stop()
    }

    private fun open(): SmallClassActivity {
        val intent = Intent(app, SmallClassActivity::class.java).putExtra("channelId", "sc6001").putExtra("userId", 1001)
            .putExtra("courseInfo", NetworkCourseEntity.Data("sc6001", 1001, 2001))
        controller = Robolectric.buildActivity(SmallClassActivity::class.java, intent).setup()
        // Waits for both channels, because the video tests depend on 1001 being in the video
        // channel.
        waitUntil { "1001" in teacher.members && 1001 in teacher.videos }
        return controller!!.get()
    }

    /**
     * Joins the paths so that ["a","b"] becomes a JSON array of quoted paths inside the brackets.
     */
    private fun chooseScore(vararg names: String) = names.map { page(it) }.also { pages -> teacher.send("""{"type":2,"musicId":7,"musicName":"小星星","images":["${pages.joinToString("\",\"")}"]}""") }

    /**
     * Touches at half width and a quarter of the height, which is sent as x 0.5.
     */
    private fun touch(board: TellaLioView, action: Int) =
        board.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, board.width / 2f, board.height / 4f, 0))

    @Test
    fun joinsWithTheTeachersAndClassmatesVideoAndDropsTheVideoOfWhoeverLeaves() {
        val activity = open()
        val teacherVideo = activity.findViewById<ViewGroup>(R.id.video_container)
        val students = activity.findViewById<ViewGroup>(R.id.ll_students)
        // One teacher video and two student tiles; one tile goes when the classmate leaves.
        waitUntil { teacherVideo.childCount == 1 && students.childCount == 2 }

        classmate.rtc.leaveChannel()
        waitUntil { students.childCount == 1 }
        assertEquals(1, teacherVideo.childCount)
        teacher.rtc.leaveChannel()
        waitUntil { teacherVideo.childCount == 0 }
    }

    @Test
    fun theTeacherTurnsThePenOffAndOnAndTheBoardTakesNoStrokesMeanwhile() {
        val activity = open()
        chooseScore("p1")
        val board = board(activity)
        val paint = activity.findViewById<CheckBox>(R.id.rb_paint)
        val eraser = activity.findViewById<CheckBox>(R.id.cb_eraser)
        paint.performClick()

        // Status 1 with 1001 in disablePen clears the pen and eraser, rejects touches, and keeps
        // paint from being checked again.
        teacher.send("""{"type":5,"status":1,"disablePen":[1001]}""")
        waitUntil { !paint.isChecked }
        assertFalse(eraser.isChecked)
        assertFalse(touch(board, MotionEvent.ACTION_DOWN))
        paint.performClick()
        assertFalse(paint.isChecked)
        assertFalse(touch(board, MotionEvent.ACTION_DOWN))

        // A list without 1001 brings back pen and eraser, and a touch is then sent as an eraser
        // stroke (bean type 2).
        teacher.send("""{"type":5,"status":1,"disablePen":[1003]}""")
        waitUntil { paint.isChecked && eraser.isChecked }
        assertTrue(touch(board, MotionEvent.ACTION_DOWN))
        waitUntil { teacher.messages.isNotEmpty() }
        assertEquals(2, JSONObject(teacher.messages[0]).getJSONObject("bean").getInt("type"))
    }

    @Test
    fun theBoardFollowsTheTeachersScoreSendsOwnStrokesDrawsOthersAndKeepsEachPagesTrack() {
        val activity = open()
        val pages = chooseScore("s1", "s2")
        val first = board(activity)
        activity.findViewById<CheckBox>(R.id.rb_paint).performClick()
        touch(first, MotionEvent.ACTION_DOWN)
        touch(first, MotionEvent.ACTION_UP)
        // DOWN and UP each send one type 1 message to the others.
        val strokes = { classmate.messages.map { JSONObject(it) }.filter { it.getInt("type") == 1 } }
        waitUntil { strokes().size == 2 }
        val bean = strokes()[0].getJSONObject("bean")
        assertEquals(1001, bean.getInt("userId"))
        assertEquals(1, bean.getInt("pageNum"))
        assertEquals(0.5, bean.getDouble("x"), 0.01)

        classmate.stroke("BEGAN", 0.5, 0.25, "#44D39D", 1)
        classmate.stroke("MOVE", 0.75, 0.25, "#44D39D", 1)
        teacher.stroke("BEGAN", 0.1, 0.5, "#FFC800", 1)
        teacher.stroke("MOVE", 0.2, 0.5, "#FFC800", 1)
        // This point is for page 2, so the teacher's page-1 path keeps two points.
        teacher.stroke("MOVE", 0.3, 0.5, "#FFC800", 2)
        // Two paths, one from the classmate and one from the teacher.
        waitUntil { drawn(first).pathPaintHistoryCount == 2 }
        // Keyed by colour, since the order of the two paths is not fixed.
        val paths = drawn(first).run { (0 until 2).map { getDrawnPathPaint(it).color to shadowOf(getDrawnPath(it)).points } }.toMap()
        assertEquals(first.width * 0.75f, paths.getValue(0xFF44D39D.toInt()).last().x, 1f)
        assertEquals(2, paths.getValue(0xFFFFC800.toInt()).size)

        teacher.send("""{"type":3,"pageNum":2}""")
        val second = board(activity, first)
        // Leaving page 1 saves its track, named by the page path's MD5 plus "_sc6001".
        val track = File(app.getExternalFilesDir("track"), EncryptUtils.encryptMD5ToString(pages[0]) + "_sc6001")
        assertTrue(track.exists())
        teacher.send("""{"type":3,"pageNum":1}""")
        val reopened = board(activity, second)
        waitUntil { shadowOf(reopened.canvasBitmap).description.contains("Bitmap for ${track.length()} bytes") }
    }

    @Test
    fun theClassEndsWithADialogWhoseConfirmClosesAndTheScoresAreReleased() {
        val activity = open()
        val pool = Glide.get(app).bitmapPool
        // A bitmap in the pool; once scores are released, getDirty no longer returns this same
        // one.
        val scores = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).also { pool.put(it) }

        teacher.send("""{"type":5,"status":2}""")
        // The class end (status 2) makes the student leave both channels.
        waitUntil { "1001" !in teacher.members && 1001 !in teacher.videos }
        val ended = ShadowDialog.getLatestDialog()
        assertEquals("本次课程已结束~", ended.findViewById<TextView>(R.id.tv_msg).text.toString())
        assertNotSame(scores, pool.getDirty(8, 8, Bitmap.Config.ARGB_8888))
        // Back leaves the end dialog open; only confirm closes it and the screen.
        ended.onBackPressed()
        assertTrue(ended.isShowing)
        ended.findViewById<Button>(R.id.btn_confirm).performClick()
        assertFalse(ended.isShowing)
        assertTrue(activity.isFinishing)

        // Destroying the screen clears the pool again, and idleFor gives that work time to run.
        val more = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).also { pool.put(it) }
        controller!!.destroy()
        idleFor(100)
        assertNotSame(more, pool.getDirty(8, 8, Bitmap.Config.ARGB_8888))
    }

    @Test
    fun exitAsksFirstCancelStaysAndConfirmLeavesTheChannelsAndCloses() {
        val activity = open()
        activity.findViewById<Button>(R.id.btn_exit).performClick()
        // Cancel closes the prompt and stays; confirm finishes and leaves both channels.
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.btn_cancel).performClick()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertFalse(activity.isFinishing)

        activity.findViewById<Button>(R.id.btn_exit).performClick()
        ShadowDialog.getLatestDialog().findViewById<Button>(R.id.btn_confirm).performClick()
        assertTrue(activity.isFinishing)
        waitUntil { "1001" !in teacher.members && 1001 !in teacher.videos }
    }
}
