/*
 * Robolectric test of app start-up and crash handling. The app must register a push id and create
 * its RTM and RTC clients. An uncaught exception must then be logged, show a restart toast, and
 * relaunch SplashActivity in a fresh task.
 */
package com.lanrerix.student

import cn.jpush.android.api.JPushInterface
import com.lanrerix.common.agora.sdk.manager.RtcManager
import com.lanrerix.common.agora.sdk.manager.RtmManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AppTest {

    @Test
    fun startsServicesAndRestartsAfterACrash() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(JPushInterface.getRegistrationID(app).isNotEmpty())
        waitUntil { RtmManager.get().rtmClient != null && RtcManager.get().rtcEngine != null }

        // The installed default handler is called directly instead of throwing, so the test thread
        // keeps running.
        Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), IllegalStateException("boom"))

        val restart = nextStarted()
        assertTrue(restart.opens(SplashActivity::class.java))
        assertTrue(ShadowLog.getLogs().any { it.msg.contains("boom") })
        waitUntil { ShadowToast.getTextOfLatestToast() == "程序出现异常，正在为您重启应用！" }
        // Masking ignores any other flags on the intent; both CLEAR_TASK and NEW_TASK must be set.
        assertEquals(android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK or android.content.Intent.FLAG_ACTIVITY_NEW_TASK,
            restart.flags and (android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK or android.content.Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
