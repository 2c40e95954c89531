/*
 * Robolectric test of the app's push receiver: it sends broadcasts shaped like the push service's,
 * lets the main looper deliver them, and reads the last line logged under the LogUtils tag. The
 * checks pin the log format: the action, then each extra as key and value, with a JSON extra shown
 * as its parsed entries.
 */
package com.lanrerix.student.jpush

import android.content.Intent
import android.os.Bundle
import android.os.Looper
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

    /** The push service's broadcast: the action with the app's package as category, to the app only. */
    private fun push(action: String, extras: Bundle): String {
        val app = RuntimeEnvironment.getApplication()
        // Category and package are both the app's own, so the broadcast goes only to the app's
        // receivers.
        app.sendBroadcast(Intent(action).addCategory(app.packageName).setPackage(app.packageName).putExtras(extras))
        // Broadcasts are delivered on the main looper; idling it runs the receiver before the log
        // is read.
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowLog.getLogsForTag("LogUtils").last().msg
    }

    @Test
    fun aPushIsLoggedWithItsActionAndExtras() {
        val log = push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", Bundle().apply {
            putInt("cn.jpush.android.NOTIFICATION_ID", 7)
            putString("cn.jpush.android.EXTRA", """{"courseId":"5001"}""")
        })
        // Only the prefix and each entry are checked, because the order of bundle keys is not
        // fixed.
        assertTrue(log, log.startsWith("action = cn.jpush.android.intent.NOTIFICATION_RECEIVED extras = "))
        assertTrue(log, log.contains("key:cn.jpush.android.NOTIFICATION_ID, value:7"))
        // The EXTRA JSON string is logged as its entries, here courseId - 5001, rather than as raw
        // text.
        assertTrue(log, log.contains(" key:cn.jpush.android.EXTRA, value: [courseId - 5001]"))
        // With a single extra the whole line is known, so it is compared exactly.
        assertEquals("action = cn.jpush.android.intent.CONNECTION extras = key:cn.jpush.android.CONNECTION_CHANGE, value:true",
            push("cn.jpush.android.intent.CONNECTION", Bundle().apply { putBoolean("cn.jpush.android.CONNECTION_CHANGE", true) }))
    }
}
