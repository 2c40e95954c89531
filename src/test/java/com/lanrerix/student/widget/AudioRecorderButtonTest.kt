/*
 * Robolectric tests of AudioRecorderButton's press-and-hold recording. A synthetic long press
 * starts a take and shows its dialog. Then a release, a move far above the button, a too-quick
 * release or a parent's cancel decides whether the finish listener gets seconds and a file path.
 */
package com.lanrerix.student.widget

import android.app.Activity
import android.view.MotionEvent
import com.lanrerix.common.widget.audiorecording.AudioRecorderButton
import com.lanrerix.student.idleFor
import com.lanrerix.student.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AudioRecorderButtonTest {
    private lateinit var button: AudioRecorderButton
    /**
     * Every take the listener reports, as seconds and path; empty means nothing was sent.
     */
    private val finished = mutableListOf<Pair<Float, String>>()

    @Before
    fun setUp() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        button = AudioRecorderButton(activity)
        activity.setContentView(button)
        button.setAudioRecorderFinishListener { seconds, path -> finished += seconds to path }
        // Lets the freshly attached button settle before the first touch.
        idleFor(10)
    }

    /**
     * Touch at x 10 and height y, all at time 0; a negative y lies above the button.
     */
    private fun touch(action: Int, y: Float = 10f) = button.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10f, y, 0))

    /** Holds the button until the long press starts a recording; its dialog shows. */
    private fun hold(): String {
        touch(MotionEvent.ACTION_DOWN)
        // One second lets the long press fire and start recording.
        idleFor(1000)
        assertTrue(button.recording && button.dialogManager.dialog.isShowing)
        assertEquals("松开 结束", button.text.toString())
        return button.dialogManager.labelView.text.toString()
    }

    @Test
    fun holdingRecordsAndReleasingFinishesTheTake() {
        assertEquals("手指上滑，取消发送", hold())
        // Polls until the take reaches 1.2 seconds.
        waitUntil { button.recordSeconds >= 1.2f }
        touch(MotionEvent.ACTION_UP)
        val (seconds, path) = finished.single()
        assertTrue(seconds >= 1.2f && path.startsWith(AudioRecorderButton.AUDIO_RECORD_DIR))
        assertNull(button.dialogManager.dialog)
        assertEquals("按住 说话", button.text.toString())
    }

    @Test
    fun movingOutCancelsAndATooShortTakeIsRefused() {
        hold()
        // 200 pixels above the button switches the label to the cancel hint; lifting there drops
        // the take.
        touch(MotionEvent.ACTION_MOVE, -200f)
        assertEquals("松开手指，取消发送", button.dialogManager.labelView.text.toString())
        touch(MotionEvent.ACTION_UP, -200f)
        assertNull(button.dialogManager.dialog)

        hold()
        // Lifting right after the start is too short: the dialog says so and closes by itself
        // within 1.4 s, with nothing reported.
        touch(MotionEvent.ACTION_UP)
        assertEquals("录音时间过短", button.dialogManager.labelView.text.toString())
        idleFor(1400)
        assertNull(button.dialogManager.dialog)
        assertTrue(finished.isEmpty())
    }

    @Test
    fun aGestureTakenOverByTheParentCancelsTheTake() {
        hold()
        // ACTION_CANCEL, which a parent taking over the gesture sends, stops the recording and
        // restores the button at once.
        touch(MotionEvent.ACTION_CANCEL)
        assertNull(button.dialogManager.dialog)
        assertFalse(button.recording)
        assertEquals("按住 说话", button.text.toString())
        idleFor(1400)
        assertTrue(finished.isEmpty())
    }
}
