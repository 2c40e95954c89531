/*
 * Robolectric tests of the finished-courses tab of MainActivity, the course report screen, the
 * rate-teacher screen and the older report screen, each run against a fresh StubServer. setUp
 * starts the server, stores student 1001 as the app user and points seeded image URLs at the
 * server. start builds each screen and keeps its controller, so tearDown can destroy it before the
 * server stops. Tests change server.state before or while a screen runs, poll with waitUntil until
 * the screen shows the change, and read the intents the screens fire with nextStarted.
 */
package com.lanrerix.student.main.already

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.loadmore.LoadMoreStatus
import com.github.ornolfr.ratingview.RatingView
import com.lanrerix.common.BaseApp
import com.lanrerix.common.v1.utils.VoicePlayer
import com.lanrerix.student.R
import com.lanrerix.student.classSchedule.ui.activitys.CatalogDetailsActivity
import com.lanrerix.student.classSchedule.ui.activitys.CommentReportActivity
import com.lanrerix.student.classSchedule.ui.activitys.CommentTeacherActivity
import com.lanrerix.student.idleFor
import com.lanrerix.student.main.MainActivity
import com.lanrerix.student.main.already.model.UseCourseEntity.Data.CourseInfo
import com.lanrerix.student.nextStarted
import com.lanrerix.student.opens
import com.lanrerix.student.texts
import com.lanrerix.student.waitUntil
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import stubserver.Courses
import stubserver.ReportRoutes
import stubserver.StubServer
import com.lanrerix.student.course.CommentReportActivity as OldReportActivity

@RunWith(RobolectricTestRunner::class)
class CourseReportTest {

    /**
     * Assigned anew in setUp, so each test gets its own server and seeded state.
     */
    private lateinit var server: StubServer
    /**
     * A getter, so each use looks the routes up on the current server; a plain val would read
     * server at construction, before setUp assigns it, and throw.
     */
    private val reports get() = server.routes<ReportRoutes>()
    /**
     * The default "courseSchedule" extra of start; courseScheduleId 5003 is the course whose
     * report, scores and evaluation the tests look up on the server.
     */
    private val course = CourseInfo(5003, "", "2024-03-01 19:00:00", "19:00-19:50", "张助教", "2024-03-01", "19:00-19:50", "", "王老师", "", "李小明")

    @Before
    fun setUp() {
        server = StubServer.startForApp()
        // The student id the app reads from its cache; 1001 owns the courses counted in the paging
        // test, and the empty-state test replaces it with 1002 before opening the tab.
        BaseApp.cache.putString("id", "1001")
        // Glide fetches images for real: the seeded ones are asked of the stub server, on this machine
        val here = server.url.removePrefix("http://").trimEnd('/')
        // Works on text: each array is serialised, every occurrence of the seeded host is replaced
        // with the server's host and port, and the reparsed array is put back under the same key,
        // so report and score image URLs reach the stub.
        listOf("courseReports", "courseScores").forEach { server.state.put(it, JSONArray(server.state.getJSONArray(it).toString().replace("203.0.113.30", here))) }
    }

    @After
    fun tearDown() {
        // Destroys each screen that start built in this test before the server goes away.
        controllers.forEach { it.destroy() }
        server.stop()
    }

    /**
     * Filled by start; JUnit makes a new instance for each test, so tearDown only sees the current
     * test's screens.
     */
    private val controllers = mutableListOf<ActivityController<*>>()

    /**
     * setup() takes the activity through create, start and resume; the intent defaults to one
     * carrying course, and the main screen is given an empty one.
     */
    private fun <T : Activity> start(activity: Class<T>, intent: Intent = Intent().putExtra("courseSchedule", course)): T =
        Robolectric.buildActivity(activity, intent).setup().also { controllers += it }.get()

    /**
     * One synthetic touch at x and the vertical middle of the view, stamped with the current
     * uptime.
     */
    private fun touch(view: View, x: Float, action: Int) =
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, view.height / 2f, 0))

    /** A tap on the fourth star. */
    private fun tapFourthStar(view: RatingView) = listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { touch(view, view.width * 0.7f, it) }

    /**
     * Waits 100 ms so the list can lay out and bind its rows, then returns the row at position;
     * the !! throws if that row has not been laid out.
     */
    private fun RecyclerView.item(position: Int): View {
        idleFor(100)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun theTabListsFinishedCoursesEightAPageEndsAtTheLastPageRefreshesOnPullAndOpensTheRowScreens() {
        val courses = server.state.getJSONArray("courses")
        (1..8).forEach { courses.put(JSONObject(courses.getJSONObject(2).toString()).put("id", 5100 + it).put("day", -10 - it)) }
        // The expected total uses the stub's own status rule for student 1001, so it follows the
        // seed rather than a fixed number.
        val total = Courses.ofStudent(server.state, 1001).count { Courses.status(it) == Courses.FINISHED }
        val main = start(MainActivity::class.java, Intent()).apply { switchFragment(R.id.alreadyCourseFragment) }
        val tab = main.supportFragmentManager.fragments.single { it.isVisible } as AlreadyCourseFragment
        val list = tab.requireView().findViewById<RecyclerView>(R.id.rv_list)
        @Suppress("UNCHECKED_CAST") val adapter = list.adapter as BaseQuickAdapter<CourseInfo, *>
        waitUntil { adapter.data.size == 8 }
        // Asks for the next page as if the list had been scrolled to its end.
        adapter.loadMoreModule.loadMoreToLoading()
        // Done only when every finished course is loaded and the load-more module is in its End
        // state, with no page to follow.
        waitUntil { adapter.data.size == total && adapter.loadMoreModule.loadMoreStatus == LoadMoreStatus.End }

        // Drops the third seeded course on the server; the wait after the pull expects no row with
        // id 5003, so the refresh has to refetch instead of keeping the loaded rows.
        courses.remove(2)
        val refresh = tab.requireView().findViewById<SwipeRefreshLayout>(R.id.srl_refresh)
        // a pull: the listener the tab set (the spinner's own animation needs drawing, which Robolectric doesn't do)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // A refresh goes back to one page of eight rows and must also turn the spinner off.
        waitUntil { adapter.data.size == 8 && adapter.data.none { it.courseScheduleId == 5003 } && !refresh.isRefreshing }

        val row = list.item(0)
        // The row labels the assistant's name with the "助教：" prefix.
        assertEquals("助教：" + adapter.data[0].assistantName, row.findViewById<TextView>(R.id.tv_teacher_name).text.toString())
        row.findViewById<View>(R.id.btn_look_report).performClick()
        // The report button hands the row's own course to the report screen under
        // "courseSchedule".
        nextStarted().let { assertTrue(it.opens(CommentReportActivity::class.java)); assertEquals(adapter.data[0], it.getParcelableExtra<CourseInfo>("courseSchedule")) }
        row.findViewById<View>(R.id.btn_comment_teach).performClick()
        assertTrue(nextStarted().opens(CommentTeacherActivity::class.java))
    }

    @Test
    fun aStudentWithoutFinishedCoursesSeesTheEmptyState() {
        BaseApp.cache.putString("id", "1002")
        val main = start(MainActivity::class.java, Intent()).apply { switchFragment(R.id.alreadyCourseFragment) }
        // The tab's fragment tag is its menu id written as a string.
        val list = main.supportFragmentManager.findFragmentByTag(R.id.alreadyCourseFragment.toString())!!.requireView().findViewById<RecyclerView>(R.id.rv_list)
        waitUntil { list.texts().contains("还没有上过的课程") }
    }

    @Test
    fun theReportShowsRatingsStripScoresScreenshotsFlowersAndTheVoiceComment() {
        // Registers the report's audio URL with the media player shadow: 12345 ms long, prepared
        // without delay. The screen shows that length to one decimal, 12.3秒, which the first wait
        // checks.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(reports.reportOf(5003)!!.getString("evaluationAudioUrl")), ShadowMediaPlayer.MediaInfo(12345, 0))
        val scores = server.state.getJSONArray("courseScores")
        // A second score row for the report, copied from the third seeded score with id 7011 and
        // its own song name, so the score list has two entries to switch between.
        scores.put(JSONObject(scores.getJSONObject(2).toString()).put("id", 7011).put("opermName", "小步舞曲"))
        val report = start(CommentReportActivity::class.java)
        waitUntil { report.tv_voiceComment.text == "12.3秒" }
        assertEquals(listOf("非常棒", "很棒", "不错哦", "还要加油"), listOf(report.tv_noteAccuracy, report.tv_rhythmAccuracy, report.tv_coheren, report.tv_handShape).map { it.text.toString() })
        // A press near the right end leaves the hand-shape rating at 1, so the report's bars don't
        // take touch input.
        touch(report.rb_handShape, report.rb_handShape.width * 0.9f, MotionEvent.ACTION_DOWN)
        assertEquals(1f, report.rb_handShape.rating)
        val strip = report.classPerformanceAdapter.data
        assertEquals(listOf(false, true, false), strip.take(3).map { it["isCur"] })
        // Flag icon for each strip entry; -1 means the third entry has none.
        assertEquals(listOf(R.drawable.shape_circular_yellow_fdbb01_10, R.drawable.shape_circular_blue_ff0899ff_10, -1), strip.take(3).map { it["ic_flag"] })
        waitUntil { report.tv_songName.text == "献给爱丽丝" && report.songImageAdapter.data.size == 1 }
        // Label and count are joined by a non-breaking space, not a plain one.
        assertEquals("收到鲜花\u00a03朵", report.tv_harvestFlowersHint.text.toString())
        assertEquals(3, report.harvestFlowersAdapter.data.size)
        // Checking the second score switches the song and clears the first check.
        report.rv_scoreList.item(1).findViewById<CheckBox>(R.id.ck_score).performClick()
        waitUntil { report.tv_songName.text == "小步舞曲" }
        idleFor(100)
        assertEquals(listOf(false, true), report.scoreAdapter.data.map { it.getChecked() })
        assertTrue(report.rv_scoreList.item(1).findViewById<CheckBox>(R.id.ck_score).isChecked)

        // The voice row toggles: the first click starts playback once the player is prepared,
        // hence the wait; the second click stops it at once.
        report.rl_voiceComment.performClick()
        waitUntil { VoicePlayer.getInstance().isPlaying }
        report.rl_voiceComment.performClick()
        assertFalse(VoicePlayer.getInstance().isPlaying)

        // Opening the second screenshot passes every screenshot URL under "data", index 1 as
        // "position" and editable false.
        report.rv_courseScreensho.item(1).performClick()
        nextStarted().let {
            assertTrue(it.opens(CatalogDetailsActivity::class.java))
            assertEquals(reports.reportOf(5003)!!.getJSONArray("screenshotUrls").getString(1), it.getStringArrayListExtra("data")!![1])
            assertEquals(1, it.getIntExtra("position", 0))
            assertFalse(it.getBooleanExtra("editable", true))
        }
        report.tv_commentTeacher.performClick()
        // The comment-teacher link hands on the same course, id 5003.
        assertEquals(5003, nextStarted().getParcelableExtra<CourseInfo>("courseSchedule")!!.courseScheduleId)
    }

    @Test
    fun rateTeacherRefusesAMissingScoreTagOrTextThenSubmitsAndCloses() {
        val rate = start(CommentTeacherActivity::class.java)
        waitUntil { rate.labelAdapter.data.size == 6 }
        // Submit checks in order: score, then at least one tag, then text; each refusal only shows
        // a toast.
        rate.tv_submit.performClick()
        assertEquals("请给老师打分", ShadowToast.getTextOfLatestToast())
        tapFourthStar(rate.rb_satisfaction)
        assertEquals("满意", rate.tv_satisfaction.text.toString())
        rate.tv_submit.performClick()
        assertEquals("请至少选择一个标签", ShadowToast.getTextOfLatestToast())
        // Selects the second tag, saved below as "讲解清晰".
        rate.rv_list.item(1).performClick()
        rate.tv_submit.performClick()
        assertEquals("请输入对老师的评价", ShadowToast.getTextOfLatestToast())
        rate.et_commitInput.setText("讲得很清楚")
        rate.tv_submit.performClick()

        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("提交成功\n感谢您的评价！", dialog.findViewById<TextView>(R.id.tv_msg).text.toString())
        dialog.findViewById<View>(R.id.btn_confirm).performClick()
        assertTrue(rate.isFinishing)
        val saved = reports.evaluationOf(5003)!!
        // The server stores the stars as the level, the star word as the description, the tags,
        // and the typed text under "disappointReason".
        assertEquals(listOf(4, "满意", "讲解清晰", "讲得很清楚"), listOf("evaluationOverallLevel", "evaluationDescription", "evaluationTags", "disappointReason").map { saved.get(it) })
    }

    @Test
    fun aSavedEvaluationComesBackReadOnly() {
        // Seeds a saved five-star evaluation of course 5003 by student 1001 with two tags.
        server.state.getJSONArray("studentEvaluations").put(JSONObject().put("courseScheduleId", 5003).put("userId", 1001)
            .put("evaluationOverallLevel", 5).put("evaluationDescription", "非常满意").put("evaluationTags", "耐心细致,课堂有趣").put("disappointReason", "很好"))
        val rate = start(CommentTeacherActivity::class.java)
        waitUntil { rate.tvTitle1.text == "我的评价" }
        assertEquals(listOf(View.GONE, View.GONE, View.GONE), listOf(rate.tv_submit, rate.tvTitle, rate.vLine).map { it.visibility })
        // The two saved tags check the first and third of the six labels.
        assertEquals(listOf(true, false, true, false, false, false), rate.labelAdapter.data.map { it["checked"] })
        assertEquals("很好", rate.et_commitInput.text.toString())
        assertFalse(rate.et_commitInput.isEnabled)
        // Tapping the fourth star changes neither the rating of 5 nor its word, so the stars are
        // read-only too.
        tapFourthStar(rate.rb_satisfaction)
        assertEquals(5f, rate.rb_satisfaction.rating)
        assertEquals("非常满意", rate.tv_satisfaction.text.toString())
    }

    @Test
    fun theOlderReportShowsFloatRatingsAndItsFailureDialogClosesTheScreen() {
        // This screen takes the course as an int extra, "course_id", instead of a CourseInfo.
        val report = start(OldReportActivity::class.java, Intent().putExtra("course_id", 5003))
        fun rating(id: Int) = report.findViewById<RatingView>(id).rating
        waitUntil { rating(R.id.rb_classPerformance) == 4f }
        assertEquals(listOf(5f, 4f, 3f, 1f), listOf(R.id.rb_noteAccuracy, R.id.rb_rhythmAccuracy, R.id.rb_coheren, R.id.rb_handShape).map { rating(it) })
        assertEquals("收到鲜花\u00a03朵", report.findViewById<TextView>(R.id.tv_harvestFlowersHint).text.toString())
        assertEquals(2, report.findViewById<RecyclerView>(R.id.rv_courseScreensho).adapter!!.itemCount)

        // Course 5002 has no report; the dialog shows ReportRoutes.NO_REPORT, and confirming it
        // closes the screen.
        val failed = start(OldReportActivity::class.java, Intent().putExtra("course_id", 5002))
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(ReportRoutes.NO_REPORT, dialog.findViewById<TextView>(R.id.tv_msg).text.toString())
        dialog.findViewById<View>(R.id.btn_confirm).performClick()
        assertTrue(failed.isFinishing)
    }
}
