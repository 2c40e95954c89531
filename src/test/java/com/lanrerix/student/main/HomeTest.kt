/*
 * Robolectric tests of the home tab in MainActivity and of the class-hour screen, run against a
 * stub server whose state holds students, courses and packages. Before each test student 1001's
 * id, name, phone and source type go into the cache; some tests then overwrite an entry or edit
 * the server state before the screen loads. home() builds MainActivity, takes its visible fragment
 * as the home tab and waits for the first refresh to end. Expected values such as the remaining
 * hours are derived from the same server state through Courses, so they follow changes to the
 * fixture.
 */
package com.lanrerix.student.main

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.lanrerix.common.BaseApp
import com.lanrerix.common.v1.eventbus.Event
import com.lanrerix.common.v1.eventbus.EventBusUtils
import com.lanrerix.student.R
import com.lanrerix.student.classSchedule.model.entity.CourseScheduleBean
import com.lanrerix.student.classSchedule.ui.activitys.ClassScheduleCardActivity
import com.lanrerix.student.classSchedule.ui.activitys.PrepareLessonsActivity
import com.lanrerix.student.classroom.one2one.ClassroomActivity
import com.lanrerix.student.classroom.smallclass.SmallClassActivity
import com.lanrerix.student.homenav.mainteach.MainTeachActivity
import com.lanrerix.student.homenav.myclasshour.MyClassHourActivity
import com.lanrerix.student.idleFor
import com.lanrerix.student.main.home.HomeFragment
import com.lanrerix.student.main.home.entity.TodayCourseBean
import com.lanrerix.student.nextStarted
import com.lanrerix.student.opens
import com.lanrerix.student.texts
import com.lanrerix.student.waitUntil
import com.lanrerix.student.web.WebActivity
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.Courses
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class HomeTest {

    private lateinit var server: StubServer
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        server = StubServer.startForApp()
        mapOf("id" to "1001", "studentName" to "李小明", "userPhone" to "13800138000", "sourceType" to "LQ").forEach { (k, v) -> BaseApp.cache.putString(k, v) }
    }

    @After
    fun tearDown() {
        // No dialog from this test may still be open when the server stops.
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing != true }
        server.stop()
    }

    private fun home(): View {
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Only the selected tab's fragment is visible, and on start it must be the home tab.
        val tab = main.supportFragmentManager.fragments.single { it.isVisible }
        assertTrue(tab is HomeFragment)
        // The tab loads with the refresh indicator on; its views are read only once it is off.
        return tab.requireView().also { view -> waitUntil { !view.findViewById<SwipeRefreshLayout>(R.id.srl_refresh).isRefreshing } }
    }

    private fun View.list(id: Int) = findViewById<RecyclerView>(id)

    private fun RecyclerView.row(position: Int): View {
        // Gives the RecyclerView time to bind and lay out rows, since the view holder lookup
        // returns null before that.
        idleFor(100)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun View.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    /**
     * Adds a course by copying course 5002 through its JSON text, so the copy can be changed
     * without touching 5002. It then sets a new id, day 0 for today, a start time and a length,
     * and appends it to the courses.
     */
    private fun todayCourse(id: Int, start: String, length: Int) =
        server.state.getJSONArray("courses").put(JSONObject(Courses.byId(server.state, 5002).toString()).put("id", id).put("day", 0).put("start", start).put("courseLength", length))

    @Test
    fun theHomeTabShowsTheStudentTodaysCoursesAndRemainingHoursAndReloadsOnEventAndPull() {
        val view = home()
        val today = view.list(R.id.rv_today_courses)
        waitUntil { today.adapter!!.itemCount == 1 }
        assertEquals("李小明", view.findViewById<TextView>(R.id.tv_name).text.toString())
        // Remaining hours are 30 minus the student's finished courses; with 2 finished the label
        // reads 28课时.
        val taken = Courses.ofStudent(server.state, 1001).count { Courses.status(it) == Courses.FINISHED }
        assertEquals("${30 - taken}课时", view.findViewById<TextView>(R.id.tv_keshi).text.toString())
        assertTrue(view.shown(R.id.ll_remain_course) && !view.shown(R.id.tv_today_status))
        assertTrue(today.row(0).texts().containsAll(listOf("50分钟课程", "助教：张助教", Courses.status(Courses.byId(server.state, 5001)!!))))

        todayCourse(5101, "23:58", 1)
        // The added course shows only after a reload, which the event with code 10000002 triggers.
        EventBusUtils.post(Event.create(10000002))
        waitUntil { today.adapter!!.itemCount == 2 }
        todayCourse(5102, "23:59", 1)
        // SwipeRefreshLayout exposes no getter for its listener, so the next line reads the
        // private mListener field to run the same refresh a pull would.
        val refresh = view.findViewById<SwipeRefreshLayout>(R.id.srl_refresh)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitUntil { today.adapter!!.itemCount == 3 }
    }

    @Test
    fun aGuestIsShownAsGuestWithoutCourses() {
        // An empty id makes the student a guest.
        BaseApp.cache.putString("id", "")
        val view = home()
        assertEquals("游客", view.findViewById<TextView>(R.id.tv_name).text.toString())
        assertTrue(view.shown(R.id.tv_today_status) && !view.shown(R.id.ll_remain_course))
    }

    @Test
    fun withoutACourseTodayTheImageOpensTheAppointmentTab() {
        // Student 1002 has no course today in the stub state.
        BaseApp.cache.putString("id", "1002")
        val view = home()
        assertTrue(view.shown(R.id.tv_today_status) && !view.shown(R.id.ll_remain_course))
        view.findViewById<View>(R.id.tv_today_status).performClick()
        // Tapping the no-course status switches the bottom navigation to the appointment tab.
        assertEquals(R.id.aboutFragment, main.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId)
    }

    @Test
    fun theTilesOpenTheirScreens() {
        val tiles = home().list(R.id.rv_list)
        // Each tile click is paired with the intent it started, keyed by tile position. That way
        // opened[i] lines up with the i-th screen below, whatever the click order.
        val opened = listOf(0, 2, 3, 1, 4).associateWith { tiles.row(it).performClick(); nextStarted() }
        listOf(MainTeachActivity::class.java, SmallClassActivity::class.java, ClassScheduleCardActivity::class.java, MyClassHourActivity::class.java, WebActivity::class.java)
            .forEachIndexed { i, screen -> assertTrue(opened[i]!!.opens(screen)) }
        // The small-class tile passes the student's channel id, and the web tile's url carries the
        // user id with userType 2.
        assertEquals("sc6001", opened[1]!!.getStringExtra("channelId"))
        assertTrue(opened[4]!!.getStringExtra("loadUrl")!!.contains("userId=1001&userType=2"))
    }

    @Test
    fun aStudentInNoSmallClassIsToldThereIsNone() {
        // A phone in no small class makes the small-class tile show a toast instead of opening a
        // screen.
        BaseApp.cache.putString("userPhone", "13900000000")
        home().list(R.id.rv_list).row(1).performClick()
        waitUntil { ShadowToast.showedToast("暂无网课！") }
    }

    @Test
    fun todaysCourseOpensItsPreparationAndOnceStartedTheClassroom() {
        // A day-long course counts as started at any hour the test runs, so its start button leads
        // to the classroom.
        Courses.byId(server.state, 5001)!!.put("courseLength", 24 * 60)
        val today = home().list(R.id.rv_today_courses)
        waitUntil { today.adapter!!.itemCount == 1 }
        // Tapping the row passes the course as a CourseScheduleBean to the preparation screen; the
        // start button passes it as a TodayCourseBean to the classroom.
        today.row(0).performClick()
        nextStarted().let { assertTrue(it.opens(PrepareLessonsActivity::class.java)); assertEquals(5001L, it.getParcelableExtra<CourseScheduleBean.DataBean>("courseSchedule")!!.id) }
        today.row(0).findViewById<View>(R.id.tv_optScore).performClick()
        nextStarted().let { assertTrue(it.opens(ClassroomActivity::class.java)); assertEquals(5001, it.getParcelableExtra<TodayCourseBean.Data.ToDayCourse>("todayCourse")!!.id) }
    }

    @Test
    fun myClassHoursListThePackagesAndTheHoursTaken() {
        val hours = Robolectric.buildActivity(MyClassHourActivity::class.java).setup().get()
        val records = hours.findViewById<RecyclerView>(R.id.rv_detail)
        // The consumption records number the student's finished courses.
        waitUntil { records.adapter!!.itemCount == Courses.ofStudent(server.state, 1001).count { Courses.status(it) == Courses.FINISHED } }
        // Row 1 of the package list is the 25-minute package with 10 hours, 1 used and 9 left.
        assertTrue(hours.findViewById<RecyclerView>(R.id.rv_course).row(1).texts().containsAll(listOf("25分钟陪练课时包", "共10课时 已用1课时", "剩余9课时")))
        assertTrue(records.row(0).texts().containsAll(listOf("助教：张助教", "-1课时")))
    }

    @Test
    fun myClassHoursShowTheEmptyStateForAStudentWithoutPackages() {
        BaseApp.cache.putString("id", "1002")
        // Typed as Activity because only the window's texts are read.
        val hours: Activity = Robolectric.buildActivity(MyClassHourActivity::class.java).setup().get()
        waitUntil { hours.window.decorView.texts().containsAll(listOf("暂无课程记录", "暂无课时消耗记录")) }
    }
}
