/*
 * Drives TestActivity under Robolectric to check its manual screen recording controls. The first
 * test taps the start view, answers the activity it launched for a result with RESULT_OK, and
 * expects ScreenRecorderService to be started with a "data" extra. Tapping the stop view must then
 * stop that same service. The second test makes the activity believe it runs on Android 9 by
 * overwriting Build.VERSION.SDK_INT. It then expects a stop tap made before any start to stop
 * nothing.
 */
package com.lanrerix.student

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.widget.TextView
import com.lanrerix.student.classroom.service.ScreenRecorderService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class TestActivityTest {

    @Test
    fun startsAndStopsARecordingByHand() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(TestActivity::class.java).setup().get()
        activity.findViewById<TextView>(R.id.tv_gd).performClick()
        val prompt = shadowOf(activity).nextStartedActivityForResult
        // The shadow matches the result to its request through the launched intent, so the
        // prompt's own intent is passed back; the empty Intent is what arrives as the result data.
        shadowOf(activity).receiveResult(prompt.intent, Activity.RESULT_OK, Intent())
        val started = shadowOf(app).nextStartedService
        assertEquals(ScreenRecorderService::class.java.name, started.component!!.className)
        assertTrue(started.hasExtra("data"))

        activity.findViewById<TextView>(R.id.tv_ls).performClick()
        // The stop tap is checked by the class name of the service the app asked to stop, the same
        // one it started above.
        assertEquals(ScreenRecorderService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
    }

    @Test
    fun belowAndroid10StopBeforeAnyStartDoesNothing() {
        val activity = Robolectric.buildActivity(TestActivity::class.java).setup().get()
        val sdk = Build.VERSION.SDK_INT
        // SDK_INT is a static final field, so it can only be changed through reflection; the
        // finally block restores the real value so later tests in the same process see it even if
        // the click throws.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.P)
        try {
            activity.findViewById<TextView>(R.id.tv_ls).performClick()
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
        // A null from nextStoppedService means the app asked to stop no service at all.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStoppedService)
    }
}
