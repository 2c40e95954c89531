/*
 * Robolectric tests of where the splash screen leads, run against a StubServer. A first run shows
 * banners that end at login, and with no token login opens after a delay. A recent token logs in
 * silently to MainActivity, an unknown token falls back to login, and an old token is refreshed
 * before use. setUp clears the first-run flag, token and refresh time, so each test sets only what
 * it needs.
 */
package com.lanrerix.student

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.constants.UserSession
import app.course.SessionCache
import com.lanrerix.student.main.MainActivity
import com.lanrerix.student.start.LoginActivity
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
import stubserver.StubServer
import stubserver.UserRoutes

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = StubServer.startForApp()
        SessionCache.firstRun = false
        SessionCache.token = ""
        SessionCache.tokenRefreshTime = ""
    }

    @After
    fun tearDown() = server.stop()

    /**
     * The stub's user routes issue tokens and hold the user data the app receives.
     */
    private fun users() = server.routes<UserRoutes>()

    @Test
    fun firstRunShowsTheBannersUntilTheLastOneOpensLogin() {
        SessionCache.firstRun = true
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val pager = splash.findViewById<ViewPager2>(R.id.vp_banner)
        val skip = splash.findViewById<TextView>(R.id.tv_skip)
        // The skip button is hidden at first and shows after 1000 ms; there are four banners.
        assertEquals(View.GONE, skip.visibility)

        idleFor(1000)
        assertEquals(View.VISIBLE, skip.visibility)
        assertEquals(4, pager.adapter!!.itemCount)

        // Skip jumps to the last banner (index 3), clears firstRun, hides itself and locks
        // swiping, so only a tap on that banner moves on.
        skip.performClick()
        idleFor(100)
        assertEquals(3, pager.currentItem)
        assertFalse(SessionCache.firstRun)
        assertEquals(View.GONE, skip.visibility)
        assertFalse(pager.isUserInputEnabled)

        (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        // Tapping the last banner finishes the splash and opens login.
        assertTrue(splash.isFinishing)
        assertTrue(nextStarted().opens(LoginActivity::class.java))
    }

    @Test
    fun withoutATokenLoginOpensAfterTwoSeconds() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The screen is still open at 1900 ms and login has started by 2100 ms, which pins the
        // wait near two seconds.
        idleFor(1900)
        assertFalse(splash.isFinishing)
        idleFor(200)
        assertTrue(nextStarted().opens(LoginActivity::class.java))
    }

    @Test
    fun aRecentTokenLogsInSilentlyAndAnUnknownOneGoesToLogin() {
        // The token is issued now, so its refresh time is recent and the silent-login path runs.
        val token = users().issueToken("13800138000", System.currentTimeMillis())
        SessionCache.token = token.getString("token")
        SessionCache.tokenRefreshTime = token.getString("refreshTime")
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        assertTrue(nextStarted().opens(MainActivity::class.java))
        assertEquals("1001", UserSession.getUserId())
        assertEquals("LQ", UserSession.getSourceType())
        // The permission groups are cached as the text of their JSON array.
        assertEquals("[\"student\",\"appointment\"]", SessionCache.permissionGroup)

        // The stub does not know this token, so silent login fails and routes to LoginActivity.
        SessionCache.token = "unknown"
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        assertTrue(nextStarted().opens(LoginActivity::class.java))
    }

    @Test
    fun aWeekOldTokenIsRefreshedThenUsed() {
        // 8 × 86 400 000 ms is eight days, so splash refreshes the token first and the cached
        // token then differs from the old one.
        val old = users().issueToken("13800138000", System.currentTimeMillis() - 8 * 86_400_000L)
        SessionCache.token = old.getString("token")
        SessionCache.tokenRefreshTime = old.getString("refreshTime")
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        assertTrue(nextStarted().opens(MainActivity::class.java))
        assertNotEquals(old.getString("token"), SessionCache.token)
        assertEquals("1001", UserSession.getUserId())
    }
}
