/*
 * Robolectric tests of the playback list screen over recordings placed under the external
 * ScreenRecorder folder for user 1001. logIn caches that id so the screen looks in folder 1001.
 * recording writes files whose bytes are their names and whose modification times set the order.
 * open starts the screen with a list flag and an optional course id, and shown reads the file
 * names of the rows that are laid out.
 */
package com.lanrerix.student.classroom

import android.content.Intent
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanrerix.common.BaseApp
import com.lanrerix.student.R
import com.lanrerix.student.classroom.playback.PlaybackActivity
import com.lanrerix.student.texts
import com.lanrerix.student.waitUntil
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PlaybackActivityTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun logIn() {
        BaseApp.cache.putString("id", "1001")
    }

    /** A recording as the recorder writes it: ScreenRecorder/<user id>/<course id>/<name>.mp4 */
    private fun recording(course: String, name: String, modified: Long) =
        File(app.getExternalFilesDir("ScreenRecorder"), "1001/$course/$name.mp4").apply {
            // Creates the user and course folders before writing.
            parentFile!!.mkdirs()
            writeBytes(name.toByteArray())
            // The time is the only thing that orders recordings across courses in the list.
            setLastModified(modified)
        }

    private fun open(flag: Int, course: String? = null) = Robolectric.buildActivity(PlaybackActivity::class.java,
        Intent(app, PlaybackActivity::class.java).putExtra("course_id", course).putExtra("coursePlaybackFlag", flag)).setup().get()

    private fun shown(activity: PlaybackActivity): List<String> {
        val list = activity.findViewById<RecyclerView>(R.id.rv_list)
        // Reads only the attached child rows, which are all the rows for lists this short.
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_filename).text.toString() }
    }

    @Test
    fun listsTheCoursesRecordingsPlaysOneAndDeletesTheSelected() {
        val first = recording("5001", "2026-12-16_10:05", 1_000)
        val second = recording("5001", "2026-12-16_10:40", 2_000)
        // A recording of another course, which the 5001 list must leave out.
        recording("5002", "2026-12-17_19:00", 3_000)
        val activity = open(PlaybackActivity.TYPE_PLAYBACK_ORDER, "5001")
        waitUntil { shown(activity).size == 2 }
        // Compared as a set because this test does not check order.
        assertEquals(setOf("2026-12-16_10:05", "2026-12-16_10:40"), shown(activity).toSet())

        val list = activity.findViewById<RecyclerView>(R.id.rv_list)
        val row = shown(activity).indexOf("2026-12-16_10:05")
        // Tapping a row starts an ACTION_VIEW on a content URI with a read grant that yields the
        // file's bytes.
        list.getChildAt(row).performClick()
        val play = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, play.action)
        assertEquals("content", play.data!!.scheme)
        assertTrue(play.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        assertArrayEquals(first.readBytes(), app.contentResolver.openInputStream(play.data!!)!!.readBytes())

        activity.findViewById<TextView>(R.id.tv_edit).performClick()
        // One check box selects both recordings, as the prompt counts two.
        activity.findViewById<CheckBox>(R.id.cb_box).performClick()
        activity.findViewById<Button>(R.id.btn_delete).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("是否删除 2个 回放？\n删除后不可恢复！", dialog.findViewById<TextView>(R.id.tv_msg).text.toString())
        dialog.findViewById<Button>(R.id.btn_confirm).performClick()
        // After deleting, the list shows its empty state and both files are gone.
        waitUntil { activity.window.decorView.texts().contains("暂无课程回放~") }
        assertFalse(first.exists() || second.exists())
    }

    @Test
    fun listsAllOwnRecordingsNewestFirstAndShowsTheEmptyState() {
        recording("5001", "2026-12-16_10:05", 1_000)
        recording("5002", "2026-12-17_19:00", 3_000)
        recording("5001", "2026-12-16_10:40", 2_000)
        val own = open(PlaybackActivity.TYPE_SELF_PLAYBACK)
        waitUntil { shown(own).size == 3 }
        // Newest first by modified time: 3000, then 2000, then 1000, across both courses.
        assertEquals(listOf("2026-12-17_19:00", "2026-12-16_10:40", "2026-12-16_10:05"), shown(own))

        // A course with no recordings shows the empty state and no edit button.
        val none = open(PlaybackActivity.TYPE_PLAYBACK_ORDER, "5003")
        waitUntil { none.window.decorView.texts().contains("暂无课程回放~") }
        assertFalse(none.window.decorView.texts().contains("编辑"))
    }
}
