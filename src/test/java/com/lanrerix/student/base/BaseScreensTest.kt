/*
 * Tests the shared base activity, fragment and dialog classes by subclassing them with small stubs
 * that record the callbacks they receive. Each test drives a stub through Robolectric's activity
 * controller or through fragment transactions, then asserts on what the stub recorded. The host
 * activity builds its fragment container in code and reuses an existing view id for it, so
 * switched fragments land in a plain FrameLayout. The network test fakes connectivity through the
 * shadowed ConnectivityManager and sends CONNECTIVITY_ACTION by hand. It idles the main looper
 * after each broadcast so receivers have run before anything is asserted.
 */
package com.lanrerix.student.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.presenter.BasePresenter
import com.lanrerix.common.base.BaseFragmentActivity
import com.lanrerix.common.base.BaseModel
import com.lanrerix.common.v1.base.BaseActivity
import com.lanrerix.common.v1.base.BaseDialogFragment
import com.lanrerix.common.v1.base.BaseFragment
import com.lanrerix.student.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

class Host : BaseFragmentActivity() {
    override fun getLayoutId(): Int? = null
    /**
     * The FrameLayout takes the id tv_msg and becomes the content view;
     * initDefaultFragmentContainer returns the same id, so the two must stay in step for fragments
     * to attach to this layout.
     */
    override var ankoView: () -> View? = { FrameLayout(this).also { it.id = R.id.tv_msg; setContentView(it) } }
    override fun initDefaultFragmentContainer() = R.id.tv_msg
}

open class Page : BaseNavFragment<BasePresenter<*, BaseModel<*>>>() {
    /**
     * Holds "show" and "hide" in the order the callbacks arrived, so a test can compare a page's
     * whole sequence.
     */
    val seen = mutableListOf<String>()
    override fun initLayout() = R.layout.dialog_appointment_info
    override fun initPresenter(): BasePresenter<*, BaseModel<*>>? = null
    override fun needsHide() = true
    override fun onHide() { seen += "hide" }
    override fun onShow() { seen += "show" }
}
class PageA : Page()
class PageB : Page()

class NetPage : BaseFragment() {
    /**
     * Each entry is old connected, new connected, old type and new type, exactly as
     * onNetWorkChange received them.
     */
    val changes = mutableListOf<List<Any>>()
    override fun useInflatedLayout() = true
    override fun getLayoutId() = R.layout.dialog_appointment_info
    override fun isNetWorkListening() = true
    override fun onNetWorkChange(old: Boolean, new: Boolean, oldType: Int, newType: Int) { changes += listOf(old, new, oldType, newType) }
}

class Sheet : BaseDialogFragment() {
    /**
     * Counts onUserVisible calls; the test expects exactly one after the hint is set.
     */
    var visible = 0
    override fun getLayoutId() = R.layout.dialog_appointment_info
    override fun onUserVisible() { visible++ }
}

@RunWith(RobolectricTestRunner::class)
class BaseScreensTest {

    @Test
    fun theFragmentActivityStacksPagesReturnsToOneAndGoesBack() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val a = PageA()
        host.switchFragment(a)
        assertSame(host.findViewById<View>(R.id.tv_msg), a.view!!.parent)
        val b = PageB()
        // Switching to B hides A, so A's record already holds show then hide at this point.
        host.switchFragment(b)
        assertSame(b, BaseFragmentActivity.getTopFragment(host))
        // Returning to PageA makes A the top again and shows it a second time, while B gets its
        // hide; the two lists below capture that order.
        host.returnFragment(PageA::class.java)
        assertSame(a, BaseFragmentActivity.getTopFragment(host))
        assertEquals(listOf("show", "hide", "show"), a.seen)
        assertEquals(listOf("show", "hide"), b.seen)
        // Two steps back are expected to empty the stack, and the host activity finishes once
        // nothing is left.
        host.backFragment()
        host.backFragment()
        assertTrue(host.isFinishing)
    }

    @Test
    fun aResultWithoutDataStillReachesTheListener() {
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val heard = mutableListOf<Pair<Int, Intent?>>()
        host.startActivityForResult(7, Intent(host, Host::class.java), object : BaseFragmentActivity.ResultListener {
            override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) { heard += resultCode to data }
        })
        // The result comes back as RESULT_CANCELED with a null Intent; the listener registered
        // under request code 7 must still run once and receive that null.
        shadowOf(host).receiveResult(shadowOf(host).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        assertEquals(listOf(Activity.RESULT_CANCELED to null), heard)
    }

    @Test
    fun theV1FragmentHearsNetworkChangesWhileItLives() {
        val app = RuntimeEnvironment.getApplication()
        val network = shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        // The test starts on a connected mobile network, so the first broadcast reports the same
        // state as before and is expected to record nothing.
        network.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED))
        val host = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        val page = NetPage()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        // Sends the broadcast, then idles the main looper so every registered receiver has run
        // before the next step.
        fun change() = app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION)).also { shadowOf(Looper.getMainLooper()).idle() }
        change()
        // With no active network the recorded new type is -1, as the single expected entry shows.
        network.setActiveNetworkInfo(null)
        change()
        assertEquals(listOf(listOf(true, false, ConnectivityManager.TYPE_MOBILE, -1)), page.changes)
        // Once the fragment is removed it must stop listening, so a third broadcast leaves the
        // record at one entry.
        host.supportFragmentManager.beginTransaction().remove(page).commitNow()
        change()
        assertEquals(1, page.changes.size)
    }

    @Test
    fun theDialogFragmentShowsItsLayoutAndHearsItIsVisible() {
        val host = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        val sheet = Sheet()
        sheet.show(host.supportFragmentManager, "sheet")
        shadowOf(Looper.getMainLooper()).idle()
        // The tv_msg lookup succeeds only if dialog_appointment_info was inflated into the
        // dialog's view.
        assertTrue(sheet.dialog!!.isShowing && sheet.view!!.findViewById<TextView>(R.id.tv_msg) != null)
        // Setting the user-visible hint directly is expected to trigger onUserVisible exactly
        // once.
        sheet.userVisibleHint = true
        assertEquals(1, sheet.visible)
        sheet.dismiss()
        // Idling lets the dismiss transaction commit, after which the fragment is no longer added.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(sheet.isAdded)
    }
}
