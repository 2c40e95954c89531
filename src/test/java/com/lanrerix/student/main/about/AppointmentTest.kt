/*
 * Robolectric tests of appointment booking against a stub server: the appointment tab, the
 * assistant list, and the fixed and temporary booking screens. A week-view cell is found through
 * the Node in its tag (day number and slot index). The server's bookings are read back as triples
 * of day, server slot index and hours type. Tests tap cells, save, wait for the cell text or toast
 * to change, then compare what the server stored. Where nothing should be sent, they idle a while
 * and check that the stored bookings are unchanged.
 */
package com.lanrerix.student.main.about

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.lanrerix.common.BaseApp
import com.lanrerix.student.R
import com.lanrerix.student.main.MainActivity
import com.lanrerix.student.main.about.model.FixedClassBean.Data.Node
import com.lanrerix.student.idleFor
import com.lanrerix.student.nextStarted
import com.lanrerix.student.opens
import com.lanrerix.student.texts
import com.lanrerix.student.waitUntil
import com.lanrerix.student.widget.AppointmentClassView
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
import org.robolectric.shadows.ShadowToast
import stubserver.AppointmentRoutes
import stubserver.AppointmentRoutes.Companion.FIXED
import stubserver.AppointmentRoutes.Companion.TEMPORARY
import stubserver.StubServer

@RunWith(RobolectricTestRunner::class)
class AppointmentTest {

    private lateinit var server: StubServer
    /**
     * A getter, so each use reads the routes of the server started for the current test.
     */
    private val routes get() = server.routes<AppointmentRoutes>()

    @Before
    fun setUp() {
        server = StubServer.startForApp()
        BaseApp.cache.putString("id", "1001")
        BaseApp.cache.putString("sourceType", "LQ")
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Builds the activity from an explicit intent so the given int extras arrive as they would
     * from the previous screen.
     */
    private inline fun <reified T : android.app.Activity> open(vararg extras: Pair<String, Int>): T {
        val intent = Intent(RuntimeEnvironment.getApplication(), T::class.java)
        extras.forEach { intent.putExtra(it.first, it.second) }
        return Robolectric.buildActivity(T::class.java, intent).setup().get()
    }

    /**
     * Collects, depth first, every TextView tagged with a Node, which are the bookable cells of
     * the week view; other views are skipped.
     */
    private fun View.cells(): List<TextView> = when {
        this is TextView && tag is Node -> listOf(this)
        this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).cells() }
        else -> emptyList()
    }

    /** The cell of a day (1 = 周一) and an app-side slot index (the server's minus one). */
    private fun AppointmentClassView.cell(number: Int, index: Int) =
        cells().single { (it.tag as Node).number == number && (it.tag as Node).index == index }

    /**
     * Bookings the server holds for student 1001 under the given key, as day, server slot index
     * and hours type.
     */
    private fun booked(key: String) = routes.booked(1001, key).map { Triple(it.getInt("number"), it.getInt("index"), it.getInt("hoursType")) }

    @Test
    fun theAppointmentTabOpensTheAssistantChoiceForFixedAndTemporary() {
        val main = open<MainActivity>().apply { switchFragment(R.id.aboutFragment) }
        val tab = main.supportFragmentManager.fragments.single { it.isVisible }
        assertTrue(tab is AboutFragment)
        tab.requireView().findViewById<TextView>(R.id.tv_gd).performClick()
        // The fixed button opens the assistant choice with appointmentType 1, the temporary button
        // with 2.
        nextStarted().let { assertTrue(it.opens(SelectAssistantActivity::class.java)); assertEquals(1, it.getIntExtra("appointmentType", 0)) }
        tab.requireView().findViewById<TextView>(R.id.tv_ls).performClick()
        assertEquals(2, nextStarted().getIntExtra("appointmentType", 0))
    }

    @Test
    fun theAssistantListShowsEachAssistantAndOpensTheBookingOfTheChosenType() {
        val fixed = open<SelectAssistantActivity>("appointmentType" to 1)
        val list = fixed.findViewById<RecyclerView>(R.id.rv_list)
        // The stub state has two assistants; the rows exist once the list has loaded.
        waitUntil { list.childCount == 2 }
        assertFalse(fixed.findViewById<SwipeRefreshLayout>(R.id.srl_refresh).isRefreshing)
        assertEquals(listOf("助教：张助教", "女/24岁", "一级助教"), list.getChildAt(0).texts())
        list.getChildAt(1).performClick()
        // Row 0 is assistant 3001 and row 1 is 3002; the appointment type decides which booking
        // screen opens.
        nextStarted().let { assertTrue(it.opens(AppointmentFixedActivity::class.java)); assertEquals(3002, it.getIntExtra("assistantId", 0)) }

        val temporary = open<SelectAssistantActivity>("appointmentType" to 2).findViewById<RecyclerView>(R.id.rv_list)
        waitUntil { temporary.childCount == 2 }
        temporary.getChildAt(0).performClick()
        nextStarted().let { assertTrue(it.opens(AppointmentTemporaryActivity::class.java)); assertEquals(3001, it.getIntExtra("assistantId", 0)) }
    }

    @Test
    fun fixedBookingKeepsTheChosenSlotsAndFreesTheRemovedOnes() {
        val screen = open<AppointmentFixedActivity>()
        val week = screen.findViewById<AppointmentClassView>(R.id.app_class_view)
        waitUntil { week.cells().isNotEmpty() }
        // Day 6, slot 1 starts out booked in the stub state, where it is stored as index 2.
        assertEquals("已约", week.cell(6, 1).text)
        screen.findViewById<View>(R.id.rb_50_min).performClick()
        week.cell(1, 7).performClick()
        // With 50 minutes chosen the new cell reads 50分, and the hint counts it together with the
        // slot already booked.
        assertEquals("50分", week.cell(1, 7).text)
        assertEquals("您已经选择了2个时段", screen.findViewById<TextView>(R.id.tv_appointment_hint).text)
        screen.findViewById<View>(R.id.btn_save).performClick()
        waitUntil { ShadowToast.showedToast("预约成功") && week.cell(1, 7).text == "已约" }
        // App slot 7 is stored as index 8; both slots carry hours type 2.
        assertEquals(listOf(Triple(6, 2, 2), Triple(1, 8, 2)), booked(FIXED))

        week.cell(6, 1).performClick()
        // Tapping a booked cell marks it for cancelling, and saving frees it on the server.
        assertEquals("取消", week.cell(6, 1).text)
        screen.findViewById<View>(R.id.btn_save).performClick()
        waitUntil { week.cell(6, 1).text == "可约" }
        assertEquals(listOf(Triple(1, 8, 2)), booked(FIXED))

        week.cell(1, 7).performClick()
        week.cell(2, 7).performClick()
        week.cell(2, 7).performClick()
        screen.findViewById<View>(R.id.btn_save).performClick()
        // These taps leave nothing to save, so saving is refused with a toast.
        assertTrue(ShadowToast.showedToast("请选择要预约的时段"))
        // Waits about half a second with the looper idled, so a request sent by mistake would have
        // reached the server before the check.
        repeat(10) { idleFor(50); Thread.sleep(50) }
        assertEquals(listOf(Triple(1, 8, 2)), booked(FIXED))
    }

    @Test
    fun temporaryBookingLeavesOutFixedSlotsAndCanBeCancelledAlone() {
        BaseApp.cache.putString("sourceType", "LS")
        val screen = open<AppointmentTemporaryActivity>()
        val week = screen.findViewById<AppointmentClassView>(R.id.app_class_view)
        waitUntil { week.cells().isNotEmpty() }
        // Day 6, slot 1 holds a fixed booking and is left out of the temporary week.
        assertTrue(week.cells().none { (it.tag as Node).let { n -> n.number == 6 && n.index == 1 } })
        week.cell(2, 7).performClick()
        screen.findViewById<View>(R.id.btn_save).performClick()
        waitUntil { week.cell(2, 7).text == "已约" }
        // Temporary bookings are stored with hours type 1.
        assertEquals(listOf(Triple(2, 8, 1)), booked(TEMPORARY))

        // a presenter that cancelled its requests still sends the next one
        screen.presenter!!.cancelRequests()
        // Tapping the booked cell and saving cancels only this temporary booking.
        week.cell(2, 7).performClick()
        screen.findViewById<View>(R.id.btn_save).performClick()
        waitUntil { week.cell(2, 7).text == "可约" }
        assertEquals(emptyList<Any>(), booked(TEMPORARY))
    }

    @Test
    fun aNonLQStudentGetsNoFixedSlotsAndSavingNothingAsksForAChoice() {
        BaseApp.cache.putString("sourceType", "LS")
        // For source type LS the fixed screen gets no bookable cells, so there is nothing to pick.
        val screen = open<AppointmentFixedActivity>()
        screen.findViewById<View>(R.id.btn_save).performClick()
        assertTrue(ShadowToast.showedToast("请选择要预约的时段"))
        repeat(10) { idleFor(50); Thread.sleep(50) }
        assertTrue(screen.findViewById<AppointmentClassView>(R.id.app_class_view).cells().isEmpty())
        // The fixed booking from the stub state is still there, so nothing was sent.
        assertEquals(listOf(Triple(6, 2, 2)), booked(FIXED))
    }
}
