package com.lanrerix.student

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import com.lanrerix.student.classroom.service.ScreenRecorderService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TestActivityTest {

    @Test
    fun startsAndStopsARecordingByHand() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(TestActivity::class.java).setup().get()
        activity.findViewById<TextView>(R.id.tv_gd).performClick()
        val prompt = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(prompt.intent, Activity.RESULT_OK, Intent())
        val started = shadowOf(app).nextStartedService
        assertEquals(ScreenRecorderService::class.java.name, started.component!!.className)
        assertTrue(started.hasExtra("data"))

        activity.findViewById<TextView>(R.id.tv_ls).performClick()
        assertEquals(ScreenRecorderService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
    }
}
