package com.lanrerix.student.jpush

import android.os.Bundle
import android.os.Looper
import cn.jpush.android.api.JPushInterface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class JPushCustomReceiveTest {

    private fun push(action: String, extras: Bundle): String {
        JPushInterface.deliverPush(RuntimeEnvironment.getApplication(), action, extras)
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowLog.getLogsForTag("LogUtils").last().msg
    }

    @Test
    fun aPushIsLoggedWithItsActionAndExtras() {
        val log = push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, Bundle().apply {
            putInt(JPushInterface.EXTRA_NOTIFICATION_ID, 7)
            putString(JPushInterface.EXTRA_EXTRA, """{"courseId":"5001"}""")
        })
        assertTrue(log, log.startsWith("action = cn.jpush.android.intent.NOTIFICATION_RECEIVED extras = "))
        assertTrue(log, log.contains("key:cn.jpush.android.NOTIFICATION_ID, value:7"))
        assertTrue(log, log.contains(" key:cn.jpush.android.EXTRA, value: [courseId - 5001]"))
        assertEquals("action = cn.jpush.android.intent.CONNECTION extras = key:cn.jpush.android.CONNECTION_CHANGE, value:true",
            push(JPushInterface.ACTION_CONNECTION_CHANGE, Bundle().apply { putBoolean(JPushInterface.EXTRA_CONNECTION_CHANGE, true) }))
    }
}
