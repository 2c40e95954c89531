/*
 * Robolectric tests of the major-teacher screens against a stub server: the Kotlin
 * MainTeachActivity, its older twin, the Java card screen built on the v1 BaseActivity, and that
 * base's EventBus handling. Before each test a fresh server starts and the caches get student
 * 1001, source type LQ and a permission group. Tests that need the bind form first unbind all of
 * that student's teachers on the server. Rows, bind results and toasts follow network replies, so
 * checks poll with waitUntil, and a started screen is read back with nextStarted.
 */
package com.lanrerix.student.homenav

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.course.SessionCache
import com.lanrerix.common.BaseApp
import com.lanrerix.common.v1.base.BaseActivity
import com.lanrerix.common.v1.eventbus.Event
import com.lanrerix.common.v1.eventbus.EventBusUtils
import com.lanrerix.student.R
import com.lanrerix.student.homenav.mainteach.MainTeachActivity
import com.lanrerix.student.nextStarted
import com.lanrerix.student.opens
import com.lanrerix.student.texts
import com.lanrerix.student.waitUntil
import com.lanrerix.student.web.WebActivity
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import stubserver.TeacherRoutes
import com.lanrerix.student.classSchedule.ui.activitys.MyMajorTeacherActivity as CardActivity
import com.lanrerix.student.homenav.mymajor.MyMajorTeacherActivity as TwinActivity

@RunWith(RobolectricTestRunner::class)
class MajorTeacherTest {

    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = StubServer.startForApp()
        // Student 1001 is bound to teacher 2001 (王老师) in the stub state, as the row checks below
        // show; the permission group is stored as a JSON array string.
        BaseApp.cache.putString("id", "1001")
        BaseApp.cache.putString("sourceType", "LQ")
        SessionCache.permissionGroup = """["student","appointment"]"""
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Null until the adapter has bound and laid out the first row, which is why callers poll it
     * with waitUntil.
     */
    private fun RecyclerView.row(): View? = findViewHolderForAdapterPosition(0)?.itemView

    /**
     * Types a code into the bind form and taps its add button; works on any root view that
     * contains the form.
     */
    private fun View.bind(code: String) {
        findViewById<EditText>(R.id.et_bindCode).setText(code)
        findViewById<View>(R.id.tv_addBindCode).performClick()
    }

    @Test
    fun mainTeachListsTheTeachersOfTheSavedPermissionGroupsAndARowOpensTheTeachersPage() {
        val list = Robolectric.buildActivity(MainTeachActivity::class.java).setup().get().findViewById<RecyclerView>(R.id.rv_teach_list)
        waitUntil { list.row() != null }
        assertEquals(listOf("王老师"), list.texts())
        list.row()!!.performClick()
        val page = nextStarted()
        assertTrue(page.opens(WebActivity::class.java))
        // The teacher page is a WebActivity whose loadUrl ends with the chosen teacher's id.
        assertTrue(page.getStringExtra("loadUrl")!!.endsWith("majorTeacherId=2001"))
    }

    @Test
    fun mainTeachWithoutTeachersShowsTheBindFormWhichRefusesEmptyAndUnknownCodesAndBindsAKnownOne() {
        // With no teachers bound the screen shows the bind form instead of rows.
        server.routes<TeacherRoutes>().unbindAll(1001)
        val activity = Robolectric.buildActivity(MainTeachActivity::class.java).setup().get()
        waitUntil { activity.findViewById<View>(R.id.et_bindCode) != null }
        val root = activity.window.decorView
        // An empty code is refused on the spot, so its toast is checked without waiting; an
        // unknown code needs a server reply, hence the waits that follow.
        root.bind("")
        assertEquals("请输入主课老师码", ShadowToast.getTextOfLatestToast())
        root.bind("T9999")
        waitUntil { ShadowToast.showedToast("主课老师码不存在，请核对后重新输入") }
        root.bind("T2002")
        waitUntil { ShadowToast.showedToast("绑定成功") }
        val list = activity.findViewById<RecyclerView>(R.id.rv_teach_list)
        // After binding T2002 the list reloads with the newly bound teacher only.
        waitUntil { list.texts() == listOf("陈老师") }
    }

    @Test
    fun olderTwinOpensTheTeachersPageFromARowChildAndBindsByCode() {
        val list = Robolectric.buildActivity(TwinActivity::class.java).setup().get().findViewById<RecyclerView>(R.id.rv_teach_list)
        waitUntil { list.row() != null }
        // In the twin the click handler sits on the name view inside the row, not on the row
        // itself.
        list.row()!!.findViewById<View>(R.id.tv_majorReacherName).performClick()
        assertTrue(nextStarted().getStringExtra("loadUrl")!!.endsWith("majorTeacherId=2001"))

        server.routes<TeacherRoutes>().unbindAll(1001)
        // A fresh activity is built because the first one loaded its list before the unbind.
        val activity = Robolectric.buildActivity(TwinActivity::class.java).setup().get()
        waitUntil { activity.findViewById<View>(R.id.et_bindCode) != null }
        activity.window.decorView.bind("T2002")
        waitUntil { ShadowToast.showedToast("绑定成功") }
        val again = activity.findViewById<RecyclerView>(R.id.rv_teach_list)
        waitUntil { again.texts() == listOf("陈老师") }
    }

    @Test
    fun javaScreenStandsOnTheV1BaseShowsTheBindFormThenTheBoundTeachersCard() {
        server.routes<TeacherRoutes>().unbindAll(1001)
        val activity = Robolectric.buildActivity(CardActivity::class.java).setup().get()
        assertEquals("我的主课老师", activity.findViewById<TextView>(R.id.middleMainView).text.toString())
        // The card screen does not opt into EventBus, so the base must leave it unregistered.
        assertFalse(EventBus.getDefault().isRegistered(activity))
        // The bind form and the teacher card are attached only when needed; a non-null parent
        // means the view is on screen.
        waitUntil { activity.bindCodeView.parent != null }
        activity.bindCodeView.bind("T2001")
        waitUntil { activity.teacherView.parent != null }
        assertEquals("王老师", activity.teacherNameView.text.toString())
        assertEquals("wang_piano", activity.wechatAccountView.text.toString())

        // With false, goToPage starts the page without finishing this screen, and the bundle's
        // extras reach the started intent.
        activity.goToPage(WebActivity::class.java, Bundle().apply { putString("loadUrl", "page") }, false)
        assertEquals("page", nextStarted().getStringExtra("loadUrl"))
        // The first child of the header's left area acts as back and finishes the screen.
        activity.findViewById<ViewGroup>(R.id.head_left).getChildAt(0).performClick()
        assertTrue(activity.isFinishing)
    }

    /**
     * Minimal v1 screen that opts into EventBus and records the code of each event it receives.
     */
    class EventScreen : BaseActivity() {
        val events = mutableListOf<Int>()
        override fun useEventBus() = true
        override fun onReceiveEvent(event: Event<*>) {
            events += event.code
        }
    }

    @Test
    fun v1BaseRegistersOnceForEventsWhenAskedAndLetsGoOnDestroy() {
        val controller = Robolectric.buildActivity(EventScreen::class.java).setup()
        EventBusUtils.post(Event.create(1001))
        // The one posted event arrives exactly once, so the screen registered only once.
        assertEquals(listOf(1001), controller.get().events)
        controller.destroy()
        // Destroy must unregister, or the bus would keep a reference to the finished activity.
        assertFalse(EventBus.getDefault().isRegistered(controller.get()))
    }
}
