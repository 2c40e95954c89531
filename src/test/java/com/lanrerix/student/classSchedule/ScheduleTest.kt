/*
 * Runs the schedule, lesson preparation and all-courses screens against a local stub server and
 * checks what they show, where their buttons lead and what they change on the server. Before any
 * screen is built, each test starts the server, caches the student id and name, and registers an
 * EventLog on the app's event bus to capture posted events. Teardown destroys every activity the
 * test started, then unregisters the log and stops the server. Course times are moved relative to
 * now with startIn, so whether a course counts as upcoming, started or finished follows the real
 * clock. Answers arrive off the main thread, so checks that depend on them poll with waitUntil.
 */
package com.lanrerix.student.classSchedule

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.prefs.JsonRequestBody
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lanrerix.calendar.CalendarView
import com.lanrerix.common.BaseApp
import com.lanrerix.common.v1.eventbus.Event
import com.lanrerix.common.v1.eventbus.EventBusUtils
import com.lanrerix.student.R
import com.lanrerix.student.classSchedule.model.entity.CourseScheduleBean
import com.lanrerix.student.classSchedule.model.entity.CourseScheduleDetailBean
import com.lanrerix.student.classSchedule.ui.activitys.CatalogDetailsActivity
import com.lanrerix.student.classSchedule.ui.activitys.ClassScheduleCardActivity
import com.lanrerix.student.classSchedule.ui.activitys.CourseRequirementsActivity
import com.lanrerix.student.classSchedule.ui.activitys.PrepareLessonsActivity
import com.lanrerix.student.classSchedule.ui.activitys.ScoreEditorActivity
import com.lanrerix.student.classroom.one2one.ClassroomActivity
import com.lanrerix.student.course.CourseAllActivity
import com.lanrerix.student.data.api.ApiClient
import com.lanrerix.student.idleFor
import com.lanrerix.student.main.MainActivity
import com.lanrerix.student.main.home.entity.TodayCourseBean
import com.lanrerix.student.nextStarted
import com.lanrerix.student.opens
import com.lanrerix.student.texts
import com.lanrerix.student.waitUntil
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import stubserver.Courses
import stubserver.ScoreRoutes
import stubserver.StubServer
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import com.lanrerix.student.course.PrepareLessonsActivity as OlderPrepareLessonsActivity

/**
 * The fixed screen qualifier sets the width and density that CalendarView.tap turns into touch
 * coordinates.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1000dp")
class ScheduleTest {

    private lateinit var server: StubServer
    /**
     * A getter, so it always reads the routes of the server started for the current test.
     */
    private val scores get() = server.routes<ScoreRoutes>()
    private val log = EventLog()
    /**
     * Every activity opened through start is kept here so tearDown can destroy each one before the
     * server stops.
     */
    private val controllers = mutableListOf<ActivityController<*>>()

    @Before
    fun setUp() {
        server = StubServer.startForApp()
        // The cached id matches the studentId these tests send to the server when fetching
        // schedules.
        BaseApp.cache.putString("id", "1001")
        BaseApp.cache.putString("studentName", "李小明")
        EventBusUtils.register(log)
    }

    @After
    fun tearDown() {
        controllers.forEach { it.destroy() }
        EventBusUtils.unregister(log)
        server.stop()
    }

    /**
     * Returns the live seeded course JSON in the server state, so writes to it change what later
     * requests return; the !! fails the test for an id that was not seeded.
     */
    private fun course(id: Int) = Courses.byId(server.state, id)!!

    /** Moves a seeded course to start the given minutes from now. */
    private fun startIn(id: Int, minutes: Long) {
        // Example: at 09:00 with minutes -10 the course gets day 0 and start "08:50"; at 00:05 the
        // same call gives day -1 and "23:55", because the day offset is counted from today's date
        // to the target date.
        val at = LocalDateTime.now().plusMinutes(minutes)
        course(id).put("day", ChronoUnit.DAYS.between(LocalDate.now(), at.toLocalDate()))
            .put("start", at.format(DateTimeFormatter.ofPattern("HH:mm")))
    }

    /**
     * setup() takes the activity through create, start and resume before the controller is kept
     * for teardown.
     */
    private fun <T : Activity> start(activity: Class<T>, intent: Intent = Intent()): T =
        Robolectric.buildActivity(activity, intent).setup().also { controllers += it }.get()

    private fun prepare(id: Long): PrepareLessonsActivity {
        // Fetches the schedule through the app's own API client, so the preparation screen gets
        // the same parcel the schedule list would pass it; single fails unless exactly one course
        // has the id.
        val item = ApiClient.getService(true).fetchCourseSchedules(JsonRequestBody.create(mapOf("studentId" to "1001")))
            .blockingFirst().data.single { it.id == id }
        return start(PrepareLessonsActivity::class.java, Intent().putExtra("courseSchedule", item))
            .also { waitUntil { it.detailData != null && it.refreshLayout.state == RefreshState.None } }
    }

    private fun RecyclerView.rowOf(id: Long): View {
        // Finds the row's adapter position by course id, scrolls it into view and lets layout run
        // so a view holder exists; the !! fails the test if no holder is laid out at that
        // position.
        val position = (adapter as BaseQuickAdapter<*, *>).data.indexOfFirst { (it as CourseScheduleBean.DataBean).id == id }
        scrollToPosition(position)
        idleFor(50)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Only children currently attached are searched, so the row must already be on screen; first
     * throws if no row shows the text.
     */
    private fun RecyclerView.rowWith(text: String) = (0 until childCount).map { getChildAt(it) }.first { it.texts().contains(text) }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Checks the latest dialog's message, presses its confirm button and returns the dialog so
     * callers can wait for it to close.
     */
    private fun confirm(msg: String) = ShadowDialog.getLatestDialog().run {
        assertEquals(msg, findViewById<TextView>(R.id.tv_msg).text.toString())
        findViewById<View>(R.id.btn_confirm).performClick()
        this
    }

    @Test
    fun prepareLessonsShowsTheCourseDetailAndAFinishedCourseHidesTheEditing() {
        // Ten minutes ago puts course 5001 in the started state, where the enter button is
        // expected to be visible.
        startIn(5001, -10)
        val screen = prepare(5001)
        assertEquals(listOf("张助教", "50分钟固定课", "50分钟", "左手先慢速练熟再合手", "想多练一下第二段", "助教老师暂时没有要求", "0秒"),
            listOf(screen.tv_teacherName, screen.tv_courseName, screen.tv_times, screen.tv_teacherMainRequirement,
                screen.tv_studentRequirement, screen.tv_assistantRequirement, screen.tv_assistantVoiceRequirement).map { it.text.toString() })
        // The score rows are awaited separately, since prepare only waits for the detail fields.
        waitUntil { screen.rv_list.texts().containsAll(listOf("小星星变奏曲", "主课老师曲谱", "致爱丽丝", "学生曲谱")) }
        assertEquals(View.VISIBLE, screen.tv_enter.visibility)

        // Course 5003 is the seeded finished course: its enter button turns INVISIBLE and keeps
        // its space, while the three editing buttons turn GONE.
        val finished = prepare(5003)
        assertEquals(listOf(View.INVISIBLE, View.GONE, View.GONE, View.GONE),
            listOf(finished.tv_enter, finished.tv_addCourseScore, finished.tv_studentRequiredEdit, finished.tv_cancelCourse).map { it.visibility })
    }

    @Test
    fun playingARequirementAnimatesItsWaveAndStopsTheOtherOne() {
        listOf(1, 2).forEach { type ->
            val url = "http://203.0.113.30/lesson-files/VOICE/r$type.mp3"
            // ShadowMediaPlayer can only prepare a source whose media info is registered; each
            // clip is given 3000 ms.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(3000, 0))
            // Requirement types 1 and 2 of course 5001 point at the two clips, each declared 3
            // seconds long; type 2 is the one the screen shows as the student's requirement.
            scores.requirementOf(5001, type)!!.put("audioUrl", url).put("audioDuration", 3)
        }
        val screen = prepare(5001)
        assertEquals("3秒", screen.tv_teacherMainVoiceRequired.text.toString())
        screen.rl_teacherMainVoiceRequirement.performClick()
        assertTrue(screen.detailData.majorTeacherRequirement.isPlay && screen.animator.isRunning)
        // Tapping the student clip must stop the teacher clip, reset its icon to
        // ic_voice_sound_wave_3 and move the running wave animation to the new clip.
        screen.rl_studentVoiceRequirement.performClick()
        assertFalse(screen.detailData.majorTeacherRequirement.isPlay)
        assertTrue(screen.detailData.studentRequirement.isPlay && screen.animator.isRunning)
        assertEquals(R.drawable.ic_voice_sound_wave_3, shadowOf(screen.iv_teacherMainVoiceRequired.drawable).createdFromResId)
        // 3500 ms is past the 3000 ms clip length, so playback completes and the animator stops.
        idleFor(3500)
        assertFalse(screen.animator.isRunning)
    }

    @Test
    fun aScoreOpensEditableOnlyWhenItIsTheStudentsOwnWhichAloneCanBeRemovedAfterAsking() {
        val screen = prepare(5001)
        waitUntil { screen.rv_list.texts().contains("致爱丽丝") }
        // The first score belongs to the teacher, so it opens read-only and its row hides the
        // detach button.
        screen.rv_list.rowWith("小星星变奏曲").performClick()
        assertFalse(nextStarted().getBooleanExtra("editable", true))
        assertTrue(screen.rv_list.rowWith("小星星变奏曲").findViewById<View>(R.id.tv_detach).visibility != View.VISIBLE)
        val own = screen.rv_list.rowWith("致爱丽丝")
        // The student's own score, id 7002, opens editable and carries its id and its page URLs to
        // CatalogDetailsActivity.
        own.performClick()
        nextStarted().let {
            assertTrue(it.opens(CatalogDetailsActivity::class.java) && it.getBooleanExtra("editable", false))
            assertEquals(7002L, it.getLongExtra("opermId", 0))
            assertEquals(listOf("http://203.0.113.30/lesson-files/IMAGES/seed/elise_1.jpg"), it.getStringArrayListExtra("data"))
        }
        own.findViewById<View>(R.id.tv_detach).performClick()
        // Removal is only sent after confirming; the test then waits for the dialog to close and
        // the row to go before checking the server no longer holds score 7002.
        val dialog = confirm("确定要移除这份曲谱吗？")
        waitUntil { !dialog.isShowing && !screen.rv_list.texts().contains("致爱丽丝") }
        assertTrue(scores.scoresOf(5001).none { it.getLong("id") == 7002L })
    }

    @Test
    fun addScoreEditRequirementAndEnterOpenTheirScreensForTheCourse() {
        startIn(5001, -10)
        val screen = prepare(5001)
        // Each button's intent is checked for its target screen and for the extras that screen
        // reads: title and course id, the student requirement parcel, then the classroom course.
        screen.tv_addCourseScore.performClick()
        nextStarted().let {
            assertTrue(it.opens(ScoreEditorActivity::class.java))
            assertEquals("乐谱上传" to 5001L, it.getStringExtra("title") to it.getLongExtra("courseScheduleId", 0))
        }
        screen.tv_studentRequiredEdit.performClick()
        nextStarted().let {
            assertTrue(it.opens(CourseRequirementsActivity::class.java))
            assertEquals("想多练一下第二段", it.getParcelableExtra<CourseScheduleDetailBean.StudentRequirementBean>("requirement")!!.requirementInfo)
        }
        screen.tv_enter.performClick()
        nextStarted().let {
            assertTrue(it.opens(ClassroomActivity::class.java))
            assertEquals(5001, it.getParcelableExtra<TodayCourseBean.Data.ToDayCourse>("todayCourse")!!.id)
        }
    }

    @Test
    fun cancellingAsksFirstThenFreesTheCourseTellsTheOtherScreensAndCloses() {
        val screen = prepare(5002)
        screen.tv_cancelCourse.performClick()
        // Confirming sends the cancel request; the screen is expected to post event 10000002 for
        // other screens, mark the course cancelled on the server and show a second dialog.
        val ask = confirm("是否取消当前课程？\n取消后不可恢复！")
        // A different latest dialog and a closed asking dialog together show the answer has
        // arrived.
        waitUntil { ShadowDialog.getLatestDialog() != ask && !ask.isShowing }
        assertEquals(listOf(10000002), log.events.map { it.code })
        assertTrue(course(5002).getBoolean("cancelled"))
        confirm("课程已取消")
        // Confirming the success dialog closes the preparation screen.
        assertTrue(screen.isFinishing)
    }

    @Test
    fun scoreAndRequirementEventsReloadTheDetail() {
        val screen = prepare(5001)
        // The server text is changed before each post, so seeing the new text proves that event
        // code made the screen fetch the detail again.
        listOf(1001, 1002, 1003).forEach { code ->
            scores.requirementOf(5001, 2)!!.put("requirementInfo", "要求$code")
            EventBusUtils.post(Event.create(code))
            waitUntil { screen.tv_studentRequirement.text.toString() == "要求$code" && screen.refreshLayout.state == RefreshState.None }
        }
    }

    /** Taps the day in the month grid (weeks start on Sunday, a 32 dp row of weekday names, 48 dp rows). */
    private fun CalendarView.tap(day: LocalDate) {
        // cell is the day's index in the grid: the weekday of the 1st (Monday 1 to Sunday 7, taken
        // mod 7 so Sunday is 0) plus the day minus 1. Example: a month starting on Wednesday and
        // day 21 give cell 3 + 20 = 23, so column 2 and row 3.
        val cell = day.withDayOfMonth(1).dayOfWeek.value % 7 + day.dayOfMonth - 1
        val density = resources.displayMetrics.density
        val x = (cell % 7 + 0.5f) * width / 7
        // Continuing the example, y is (32 + 3.5 × 48) dp = 200 dp, converted to pixels by the
        // density; x is the middle of column 2, 2.5 sevenths of the width.
        val y = (32 + (cell / 7 + 0.5f) * 48) * density
        // A down and an up 50 ms later at the same point make one tap.
        dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
        dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0))
    }

    @Test
    fun theScheduleCalendarTitlesTheSelectedDayAndFoldsToAWeek() {
        val card = start(ClassScheduleCardActivity::class.java)
        val week = card.resources.getStringArray(R.array.chinese_week_string_array)
        // The weekday array is indexed with Sunday at 0, matching dayOfWeek.value % 7.
        fun titleOf(d: LocalDate) = "${d.year}年${d.monthValue}月${d.dayOfMonth}日 ${week[d.dayOfWeek.value % 7]}"
        val title = card.findViewById<TextView>(R.id.middleMainView)
        assertEquals(titleOf(LocalDate.now()), title.text.toString())
        // Uses the 21st, or the 22nd when today is the 21st, so the tap always changes the
        // selection away from today.
        val day = LocalDate.now().withDayOfMonth(if (LocalDate.now().dayOfMonth == 21) 22 else 21)
        card.mCalendar.tap(day)
        assertEquals(titleOf(day), title.text.toString())
        // the screen blocks some days of every month, 26 among them
        card.mCalendar.tap(LocalDate.now().withDayOfMonth(26))
        // The title still names the day chosen before, showing the tap on the 26th was refused.
        assertEquals(titleOf(day), title.text.toString())

        val monthHeight = card.mCalendar.height
        // Folding to a week must mark the layout as not expanded and shrink the calendar; the
        // second click must restore the exact month height.
        card.mScrollSwitch.performClick()
        idleFor(50)
        assertFalse(card.mCalendarLayout.isExpand)
        assertTrue(card.mCalendar.height < monthHeight)
        card.mScrollSwitch.performClick()
        idleFor(50)
        assertEquals(monthHeight, card.mCalendar.height)
    }

    @Test
    fun theScheduleListsTheCoursesAndReloadsOnPullLoadMoreAndACancelledCourse() {
        val card = start(ClassScheduleCardActivity::class.java)
        waitUntil { card.scheduleAdapter.data.size == 4 }
        // The four seeded courses are expected in this order: 5004, 5003, 5001, 5002.
        assertEquals(listOf(5004L, 5003L, 5001L, 5002L), card.scheduleAdapter.data.map { it.id })
        val start = Courses.startTime(course(5003))
        // The time text assumes start and end look like "date HH:mm...": take(10) keeps the date
        // and substring(11, 16) the hours and minutes, so a 10:00 start with a 10:50 end gives the
        // date, two spaces and "10:00-10:50"; empty texts are dropped before comparing.
        assertEquals(listOf("陪练助教：张助教", "50分钟固定课", start.take(10) + "  " + start.substring(11, 16) + "-" +
                Courses.endTime(course(5003)).substring(11, 16), "已结束"), card.rv_list.rowOf(5003).texts().filter { it.isNotEmpty() })

        fun status(id: Long) = card.scheduleAdapter.data.single { it.id == id }.course_status
        // Marking the course cancelled on the server changes nothing on screen until event
        // 10000002 is posted, which the list answers by loading again.
        course(5002).put("cancelled", true)
        EventBusUtils.post(Event.create(10000002))
        waitUntil { status(5002) == "已取消" && card.refreshLayout.state == RefreshState.None }
        // Five minutes ago and no longer cancelled, the course should read as started after a
        // load-more; moving it 500 minutes back then makes a full refresh show it as finished.
        startIn(5002, -5)
        course(5002).put("cancelled", false)
        card.refreshLayout.autoLoadMore()
        waitUntil { status(5002) == "已开始" && card.refreshLayout.state == RefreshState.None }
        startIn(5002, -500)
        card.refreshLayout.autoRefresh()
        waitUntil { status(5002) == "已结束" }
    }

    @Test
    fun aScheduleRowOpensItsPreparationAndAStartedCoursesButtonOpensTheClassroom() {
        startIn(5001, -10)
        val card = start(ClassScheduleCardActivity::class.java)
        waitUntil { card.scheduleAdapter.data.size == 4 }
        val started = card.rv_list.rowOf(5001)
        started.performClick()
        nextStarted().let {
            assertTrue(it.opens(PrepareLessonsActivity::class.java))
            assertEquals(5001L, it.getParcelableExtra<CourseScheduleBean.DataBean>("courseSchedule")!!.id)
        }
        // Only a started course shows tv_optScore; 5002 is not started in this test, so its button
        // is GONE.
        assertEquals(View.GONE, card.rv_list.rowOf(5002).findViewById<View>(R.id.tv_optScore).visibility)
        started.findViewById<View>(R.id.tv_optScore).performClick()
        nextStarted().let {
            assertTrue(it.opens(ClassroomActivity::class.java))
            assertEquals(5001, it.getParcelableExtra<TodayCourseBean.Data.ToDayCourse>("todayCourse")!!.id)
        }
    }

    @Test
    fun anEmptyScheduleOffersBookingOnTheAppointmentTab() {
        val card = start(ClassScheduleCardActivity::class.java)
        waitUntil { card.scheduleAdapter.data.size == 4 && card.refreshLayout.state == RefreshState.None }
        assertFalse(card.bookNowText.isShown)
        // Replacing the course list with an empty array and refreshing must reveal the booking
        // prompt, which opens MainActivity with appoint set and closes this screen.
        server.state.put("courses", JSONArray())
        card.refreshLayout.autoRefresh()
        waitUntil { card.bookNowText.isShown }
        card.bookNowText.performClick()
        val main = nextStarted()
        assertTrue(main.opens(MainActivity::class.java) && main.getBooleanExtra("appoint", false))
        assertTrue(card.isFinishing)
    }

    @Test
    fun courseAllShowsThePlanPanelThatFoldsAndTheCoursesWithTheirButtons() {
        startIn(5001, -10)
        val all = start(CourseAllActivity::class.java)
        waitUntil { all.findViewById<View>(R.id.ll_top).isShown && all.findViewById<View>(R.id.ll_bottom).isShown }
        assertEquals("李小明", all.findViewById<View>(android.R.id.content).text(R.id.tv_studentName))
        assertEquals("预计剩余1周", all.findViewById<View>(android.R.id.content).text(R.id.tv_estimatedTime))
        val plan = all.findViewById<View>(R.id.rv_studentInfo)
        // The plan list starts folded and is expected to show the weekly slot only after rl is
        // tapped.
        assertFalse(plan.isShown)
        all.findViewById<View>(R.id.rl).performClick()
        idleFor(50)
        assertTrue(plan.texts().contains("每周六 第2节"))

        val list = all.findViewById<RecyclerView>(R.id.rv_list)
        // The finished course 5003 has no preparation button; for 5001, tv_optScore opens the
        // classroom, and 5002's tv_bk opens the older preparation screen.
        assertEquals(View.GONE, list.rowOf(5003).findViewById<View>(R.id.tv_bk).visibility)
        list.rowOf(5001).findViewById<View>(R.id.tv_optScore).performClick()
        assertEquals(5001, nextStarted().getParcelableExtra<TodayCourseBean.Data.ToDayCourse>("todayCourse")!!.id)
        list.rowOf(5002).findViewById<View>(R.id.tv_bk).performClick()
        assertTrue(nextStarted().opens(OlderPrepareLessonsActivity::class.java))
    }

    /** The older preparation screen as CourseAllActivity opens it for the course. */
    private fun olderPrepare(id: Long): OlderPrepareLessonsActivity {
        val all = start(CourseAllActivity::class.java)
        val list = all.findViewById<RecyclerView>(R.id.rv_list)
        waitUntil { list.isShown }
        // The older screen is started with the very intent CourseAllActivity produced, so it is
        // tested with the extras it really receives.
        list.rowOf(id).findViewById<View>(R.id.tv_bk).performClick()
        return start(OlderPrepareLessonsActivity::class.java, nextStarted())
    }

    @Test
    fun theOlderPrepareScreenShowsTheDetailRemovesAScoreAndEntersTheClassroomOncePermitted() {
        startIn(5001, -10)
        val screen = olderPrepare(5001)
        val content = screen.findViewById<View>(android.R.id.content)
        waitUntil { content.text(R.id.tv_studentRequirement) == "想多练一下第二段" }
        assertEquals("50分钟课程", content.text(R.id.tv_courseName))
        assertEquals("张助教", content.text(R.id.tv_teacherName))
        val list = screen.findViewById<RecyclerView>(R.id.rv_list)
        waitUntil { list.texts().containsAll(listOf("小星星变奏曲", "主课老师曲谱", "致爱丽丝", "学生曲谱")) }
        // Removal works as on the newer screen: confirm, wait for the row to go, then check that
        // score 7002 left the server state.
        list.rowWith("致爱丽丝").findViewById<View>(R.id.tv_detach).performClick()
        confirm("确定要移除这份曲谱吗？")
        waitUntil { !list.texts().contains("致爱丽丝") }
        assertTrue(scores.scoresOf(5001).none { it.getLong("id") == 7002L })

        // The four permissions are granted before the tap, so the enter button can go straight on
        // to the classroom.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        screen.findViewById<View>(R.id.tv_enter).performClick()
        nextStarted().let {
            assertTrue(it.opens(ClassroomActivity::class.java))
            assertEquals(5001, it.getParcelableExtra<TodayCourseBean.Data.ToDayCourse>("todayCourse")!!.id)
        }
    }

    @Test
    fun aStartedCourseCannotBeCancelledAndTheRefusalIsShown() {
        startIn(5001, -10)
        val screen = olderPrepare(5001)
        screen.findViewById<View>(R.id.tv_cancelCourse).performClick()
        // Even after the warning is confirmed, the stub refuses to cancel a course that started
        // ten minutes ago; the refusal must appear as a toast, with no event posted, the course
        // not cancelled and the screen left open.
        confirm("24小时内取消课程会扣除当节课时费\n仍要取消，请点击确定")
        waitUntil { ShadowToast.showedToast("课程已开始，不能取消") }
        assertFalse(course(5001).getBoolean("cancelled") || screen.isFinishing)
        assertTrue(log.events.isEmpty())
    }
}
