/*
 * Tests the score editor, score catalog, score selection and course requirement screens against
 * the stub server, with the same setup as the schedule tests. Each test caches the student id,
 * subscribes an EventLog to the app's event bus, and destroys every started activity before the
 * server stops. Screens open with extras built by a Bundle lambda. Gallery picks go straight to
 * the picker library's registered callback, and uploaded files are fetched back over HTTP to prove
 * their bytes reached the server. Audio relies on ShadowMediaPlayer's registered clip lengths and
 * the app's shared VoicePlayer, and recordings are made by dispatching touch events to the record
 * popup.
 */
package com.lanrerix.student.classSchedule

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.prefs.JsonRequestBody
import com.lanrerix.common.BaseApp
import com.lanrerix.common.v1.eventbus.Event
import com.lanrerix.common.v1.eventbus.EventBusUtils
import com.lanrerix.common.v1.utils.VoicePlayer
import com.lanrerix.student.R
import com.lanrerix.student.classSchedule.model.entity.CourseScheduleDetailBean
import com.lanrerix.student.classSchedule.ui.activitys.CatalogDetailsActivity
import com.lanrerix.student.classSchedule.ui.activitys.CourseRequirementsActivity
import com.lanrerix.student.classSchedule.ui.activitys.PrepareLessonsActivity
import com.lanrerix.student.classSchedule.ui.activitys.ScoreEditorActivity
import com.lanrerix.student.classSchedule.ui.activitys.ScoreSelectionActivity
import com.lanrerix.student.data.api.ApiClient
import com.lanrerix.student.idleFor
import com.lanrerix.student.nextStarted
import com.lanrerix.student.opens
import com.lanrerix.student.texts
import com.lanrerix.student.waitUntil
import com.luck.picture.lib.PictureSelectorActivity
import com.luck.picture.lib.config.PictureSelectionConfig
import com.luck.picture.lib.entity.LocalMedia
import org.greenrobot.eventbus.Subscribe
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import stubserver.ScoreRoutes
import stubserver.StubServer
import java.io.File
import java.net.URL

/**
 * Collects every Event posted while it is registered, in posting order; the tests compare the
 * codes and data of what it caught.
 */
class EventLog {
    val events = mutableListOf<Event<*>>()

    /**
     * EventBus delivers on the posting thread by default, so posts made from the test's own thread
     * are in the list as soon as post returns.
     */
    @Subscribe
    fun on(event: Event<*>) {
        events += event
    }
}

/**
 * Time of the previous gallery open, kept outside the test class so the spacing also holds from
 * one test instance to the next.
 */
private var lastPick = 0L

@RunWith(RobolectricTestRunner::class)
class ScoreTest {

    private lateinit var server: StubServer
    private val scores get() = server.routes<ScoreRoutes>()
    private val log = EventLog()
    private val controllers = mutableListOf<ActivityController<*>>()

    @Before
    fun setUp() {
        server = StubServer.startForApp()
        BaseApp.cache.putString("id", "1001")
        EventBusUtils.register(log)
    }

    @After
    fun tearDown() {
        controllers.forEach { it.destroy() }
        EventBusUtils.unregister(log)
        server.stop()
    }

    private fun <T : Activity> start(activity: Class<T>, extras: Bundle.() -> Unit): T =
        Robolectric.buildActivity(activity, Intent().putExtras(Bundle().apply(extras))).setup().also { controllers += it }.get()

    /**
     * Writes the given text as the file's bytes into the app's cache directory, so uploads can be
     * checked byte for byte.
     */
    private fun file(name: String, bytes: String) = File(RuntimeEnvironment.getApplication().cacheDir, name).apply { writeText(bytes) }

    private fun fetch(url: String) = String(URL(url).readBytes())

    /**
     * An opermId of 0 opens the editor on a new score with an empty name; any other id edits the
     * score with the given pages already attached.
     */
    private fun editor(vararg pages: String, opermId: Long = 0) = start(ScoreEditorActivity::class.java) {
        putLong("courseScheduleId", 5001)
        putLong("opermId", opermId)
        putString("opermName", if (opermId == 0L) "" else "致爱丽丝")
        putStringArrayList("data", arrayListOf(*pages))
    }

    /** Hands the gallery's pick to the callback the screen registered with the picker (which ignores a tap 800 ms after the last). */
    private fun ScoreEditorActivity.pick(vararg pages: File) {
        // Waits until 900 ms after the previous pick, 100 ms beyond the 800 ms the picker ignores;
        // example: last pick at T and now T+300 gives a 600 ms sleep.
        Thread.sleep(maxOf(0, lastPick + 900 - System.currentTimeMillis()))
        footerView.performClick()
        lastPick = System.currentTimeMillis()
        assertTrue(nextStarted().opens(PictureSelectorActivity::class.java))
        // Delivers the chosen files to the listener the screen registered, as LocalMedia entries
        // holding only their paths.
        PictureSelectionConfig.listener.onResult(pages.map { LocalMedia().apply { path = it.path } })
    }

    /** The screen's package reads Robolectric's paused clock, so the keys of the pages queued in one save share a millisecond. */
    @Test
    @Config(instrumentedPackages = ["com.lanrerix.student.classSchedule.ui.activitys"])
    fun editorRefusesEmptyNameAndNoPageThenUploadsThePickedPageAndSavesANewScore() {
        val editor = editor()
        // Both checks come before any upload: first an empty name, then a name with no page, each
        // ending in a toast.
        editor.tv_sumbit.performClick()
        assertEquals("请输入曲谱名称", ShadowToast.getTextOfLatestToast())
        editor.et_trackTitle.setText("月光")
        editor.tv_sumbit.performClick()
        assertEquals("请选择至少一张曲谱", ShadowToast.getTextOfLatestToast())

        editor.pick(file("moon.jpg", "page-1"), file("moon_2.jpg", "page-2"))
        editor.tv_sumbit.performClick()
        waitUntil { editor.isFinishing }
        // One submit uploads both pages, saves a new score and posts event 1001.
        assertEquals(listOf(1001), log.events.map { it.code })
        val saved = scores.scoresOf(5001).single { it.getString("opermName") == "月光" }
        // The saved score must carry userType 2.
        assertEquals(2, saved.getInt("userType"))
        val urls = saved.getJSONArray("permImageUrls")
        // Fetching each saved URL returns the written bytes in pick order, so the pages kept their
        // order through upload.
        assertEquals(listOf("page-1", "page-2"), (0 until urls.length()).map { fetch(urls.getString(it)) })
    }

    @Test
    fun aRetriedEditSendsTheKeptPageOnceBeforeTheUploadedOne() {
        val kept = "http://203.0.113.30/lesson-files/IMAGES/seed/elise_1.jpg"
        val editor = editor(kept, opermId = 7002)
        editor.pick(file("elise_2.jpg", "page-2"))
        // The stub refuses the next upload once; the first submit then fails, its loading dialog
        // closes and the editor stays open.
        scores.refuseUploads = 1
        editor.tv_sumbit.performClick()
        waitUntil { scores.refuseUploads == 0 && !editor.loadingDialog.isShowing }
        assertFalse(editor.isFinishing)

        // The retry must not send the kept page twice: the saved list holds two URLs, the kept one
        // first and the new upload second.
        editor.tv_sumbit.performClick()
        waitUntil { editor.isFinishing }
        val urls = scores.scoresOf(5001).single { it.getLong("id") == 7002L }.getJSONArray("permImageUrls")
        assertEquals(2, urls.length())
        assertEquals(kept, urls.getString(0))
        assertEquals("page-2", fetch(urls.getString(1)))
        val edited = log.events.single()
        assertEquals(1002, edited.code)
        // Event 1002 carries the final URL list in its data map under urlList.
        assertEquals(listOf(kept, urls.getString(1)), (edited.data as Map<*, *>)["urlList"])
    }

    @Test
    fun catalogShowsThePagesFromThePositionAndItsEditButtonOpensTheEditorOnThem() {
        val pages = arrayListOf("${server.url}lesson-files/a.jpg", "${server.url}lesson-files/b.jpg", "${server.url}lesson-files/c.jpg")
        fun catalog(editable: Boolean) = start(CatalogDetailsActivity::class.java) {
            putString("title", "致爱丽丝")
            putStringArrayList("data", pages)
            // Position 1 opens on the second of three pages, which the counter shows as 2/3.
            putInt("position", 1)
            putBoolean("editable", editable)
            putLong("courseScheduleId", 5001)
            putLong("opermId", 7002)
        }
        // The edit button is the first child of the head_right container.
        fun CatalogDetailsActivity.edit() = findViewById<ViewGroup>(R.id.head_right).getChildAt(0) as TextView
        // The edit button stays GONE unless the catalog is opened editable.
        assertEquals(View.GONE, catalog(false).edit().visibility)
        val shown = catalog(true)
        assertEquals("致爱丽丝", shown.findViewById<TextView>(R.id.middleMainView).text.toString())
        assertEquals("2/3", shown.tv_pageNum.text.toString())
        shown.imageViewer.setCurrentPosition(2)
        // Moving to the third page and recreating the activity must keep that position, so the
        // counter reads 3/3 afterwards.
        val catalog = controllers.last().recreate().get() as CatalogDetailsActivity
        assertEquals("3/3", catalog.tv_pageNum.text.toString())
        val edit = catalog.edit()
        assertEquals("编辑", edit.text.toString())
        edit.performClick()
        val opened = nextStarted()
        assertTrue(opened.opens(ScoreEditorActivity::class.java))
        // Edit passes all three pages and the score id on to the editor.
        assertEquals(pages, opened.getStringArrayListExtra("data"))
        assertEquals(7002L, opened.getLongExtra("opermId", 0))

        // Event 1002 with a new name and two pages must update the open catalog in place: the
        // title changes and, with two pages left, the counter reads 1/2.
        EventBusUtils.post(Event.createWithData(1002, mapOf("permName" to "新名字", "urlList" to pages.take(2))))
        assertEquals("新名字", catalog.findViewById<TextView>(R.id.middleMainView).text.toString())
        assertEquals("1/2", catalog.tv_pageNum.text.toString())
    }

    @Test
    fun selectionListsTheCoursesScoresChecksThemAndReturnsTheCheckedOnes() {
        val selection = start(ScoreSelectionActivity::class.java) { putLong("course_id", 5001) }
        val list = selection.rv_trackList
        // Scans positions 1 to itemCount, so position 0 is skipped, and drops positions without a
        // laid-out holder, the one past the end among them.
        fun row(name: String) = (1..list.adapter!!.itemCount).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView }
            .first { it.texts().contains(name) }
        waitUntil { list.texts().containsAll(listOf("小星星变奏曲", "致爱丽丝")) }
        // Submitting with nothing checked, or editing a score the student did not upload, ends in
        // a toast.
        selection.submitButton.performClick()
        assertEquals("请选择至少一首乐谱", ShadowToast.getTextOfLatestToast())
        row("小星星变奏曲").findViewById<View>(R.id.tv_editScore).performClick()
        assertEquals("您只能编辑自己上传的曲谱", ShadowToast.getTextOfLatestToast())
        row("致爱丽丝").findViewById<View>(R.id.tv_editScore).performClick()
        assertEquals(7002L, nextStarted().getLongExtra("opermId", 0))
        selection.uploadButton.performClick()
        val upload = nextStarted()
        // Uploading a new score opens the editor with no opermId extra at all.
        assertTrue(upload.opens(ScoreEditorActivity::class.java) && !upload.hasExtra("opermId"))

        // A score added straight into the server state appears only after event 1001 makes the
        // list load again.
        server.state.getJSONArray("courseScores").put(JSONObject().put("id", 7003).put("courseScheduleUserOpermId", 8003)
            .put("courseScheduleId", 5001).put("userId", 1001).put("userType", 2).put("opermName", "梦中的婚礼").put("permImageUrls", JSONArray()))
        EventBusUtils.post(Event.create(1001))
        waitUntil { list.texts().contains("梦中的婚礼") }

        row("致爱丽丝").findViewById<View>(R.id.cb_select).performClick()
        idleFor(100)
        assertTrue(selection.selectedHintView.text.contains("已选择\u00a01\u00a0个"))
        selection.submitButton.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(selection).resultCode)
        // the result reaches the caller through a parcel
        val parcel = Parcel.obtain().apply { shadowOf(selection).resultIntent.writeToParcel(this, 0); setDataPosition(0) }
        // The extras class loader is set so the unparcelled list can rebuild the app's UserPerms
        // objects.
        val checked = Intent.CREATOR.createFromParcel(parcel).apply { setExtrasClassLoader(javaClass.classLoader) }
            .getParcelableArrayListExtra<CourseScheduleDetailBean.UserPerms>("userPerms")
        // Only the checked score comes back, as id 7002 with its operm id 8002.
        assertEquals(listOf(7002L to 8002L), checked!!.map { it.id to it.courseScheduleUserOpermId })
    }

    private fun requirements(info: String = "", audio: File? = null) = start(CourseRequirementsActivity::class.java) {
        putParcelable("requirement", CourseScheduleDetailBean.StudentRequirementBean().apply {
            courseScheduleId = 5001L
            requirementInfo = info
            // audioUrl is the local file path, or null when no audio is given; audioDuration is 5
            // for every requirement built here.
            audioUrl = audio?.path
            audioDuration = 5
        })
    }

    /** Holds the record button until the clock shows a second, lets go (or loses the touch) and saves; the shadowed recorder writes nothing, so the file gets bytes. */
    private fun CourseRequirementsActivity.record(audio: String, release: Int = MotionEvent.ACTION_UP): File {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // A long click opens the record popup; pressing its button starts a recording whose file
        // lives under voice/5001.
        tv_start.performLongClick()
        val button = voicePopup.findViewById<View>(R.id.iv_voice)
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        val recording = File(voicePopup.filePath)
        assertTrue(recording.parentFile!!.path.endsWith("voice/5001"))
        val clock = voicePopup.findViewById<TextView>(R.id.tv_titleOrTimes)
        // Waits until the popup clock reads one to nine seconds, so the recording lasts at least a
        // second.
        waitUntil { clock.text.matches(Regex("00:0[1-9]")) }
        // The release is ACTION_UP by default; one test passes ACTION_CANCEL to end the recording
        // by losing the touch.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, release, 0f, 0f, 0))
        recording.writeText(audio)
        assertEquals(View.VISIBLE, voicePopup.findViewById<View>(R.id.tv_save).visibility)
        voicePopup.findViewById<View>(R.id.tv_save).performClick()
        // Gives the main looper 400 ms to carry out the save.
        idleFor(400)
        return recording
    }

    @Test
    fun requirementsShowTheSavedOnePlayPauseAndSeekItAndRevokeANewRecording() {
        val saved = file("saved.mp3", "saved")
        // The saved clip is registered as 5000 ms long so the shared player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(saved.path), ShadowMediaPlayer.MediaInfo(5000, 0))
        val screen = requirements("先练音阶", saved)
        assertEquals("先练音阶", screen.et_courseRequired.text.toString())
        assertEquals("00:04", screen.tv_endTime.text.toString())
        screen.tvPlay.performClick()
        idleFor(100)
        assertTrue(VoicePlayer.getInstance().isPlaying())
        screen.tvPause.performClick()
        assertFalse(VoicePlayer.getInstance().isPlaying())
        assertEquals(View.VISIBLE, screen.tvPlay.visibility)
        val bar = screen.bsb_voiceComment
        // A tap at half the bar's width seeks to about the middle of the 5000 ms clip, hence the
        // 1500 to 2500 ms window, and playback is expected to resume.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.width / 2f, 5f, 0))
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, bar.width / 2f, 5f, 0))
        idleFor(100)
        assertTrue(VoicePlayer.getInstance().isPlaying())
        assertTrue(VoicePlayer.getInstance().currentPosition in 1500..2500)

        val recording = screen.record("voice")
        // After a new recording, revoking must toast, delete the recorded file and hide the play
        // button.
        assertEquals(View.VISIBLE, screen.tvRevoke.visibility)
        screen.tvRevoke.performClick()
        assertEquals("撤销成功！", ShadowToast.getTextOfLatestToast())
        assertFalse(recording.exists())
        assertEquals(View.GONE, screen.tvPlay.visibility)
    }

    /** Opened from the preparation screen, whose listener is on the shared player too. */
    @Test
    fun requirementsStopAtAClipThatCannotPlayAndEndTheirTimerWithTheScreen() {
        val broken = file("broken.mp3", "broken")
        // The clip is scheduled to fail 100 ms into playback, with error what 1 and extra 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(broken.path), ShadowMediaPlayer.MediaInfo(5000, 0).apply { scheduleErrorAtOffset(100, 1, 0) })
        scores.requirementOf(5001, 2)!!.put("audioUrl", broken.path).put("audioDuration", 5)
        val course = ApiClient.getService(true).fetchCourseSchedules(JsonRequestBody.create(mapOf("studentId" to "1001")))
            .blockingFirst().data.single { it.id == 5001L }
        // The preparation screen stays open behind the requirements screen, so its own listener on
        // the shared player is live when the error comes.
        val preparation = start(PrepareLessonsActivity::class.java) { putParcelable("courseSchedule", course) }
        waitUntil { preparation.detailData != null }
        preparation.tv_studentRequiredEdit.performClick()
        // Opens the requirements screen with the extras the preparation screen put in its intent.
        val screen = start(CourseRequirementsActivity::class.java) { putAll(nextStarted().extras) }
        screen.tvPlay.performClick()
        idleFor(500)
        // After the error the requirement is no longer marked playing and the play button is shown
        // again.
        assertFalse(screen.requirement.isPlay)
        assertEquals(View.VISIBLE, screen.tvPlay.visibility)
        screen.tvPlay.performClick()
        // Playback is started again and then the requirements screen, the last controller, is
        // destroyed; its timer must be gone, while tearDown destroys the preparation screen.
        controllers.removeLast().destroy()
        assertNull(screen.playbackTimer)
    }

    @Test
    fun requirementsRefuseAnEmptySubmitThenUploadTheRecordingAndSaveTheRequirement() {
        val textOnly = requirements()
        textOnly.tv_sumbitComment.performClick()
        assertEquals("课程要求或语音至少提交一项", ShadowToast.getTextOfLatestToast())
        textOnly.et_courseRequired.setText("先练音阶")
        textOnly.tv_sumbitComment.performClick()
        // A text-only requirement is saved and closes the screen.
        waitUntil { textOnly.isFinishing }

        // Loads the requirement back from the server, so the next screen opens with what was
        // actually stored.
        val reloaded = ApiClient.getService().getCourseScheduleDetail(JsonRequestBody.create(mapOf("courseScheduleId" to 5001L)))
            .blockingFirst().data.studentRequirement
        val screen = start(CourseRequirementsActivity::class.java) { putParcelable("requirement", reloaded) }
        assertEquals("先练音阶", screen.et_courseRequired.text.toString())
        assertEquals(View.GONE, screen.tvPlay.visibility)
        // Recording and then revoking leaves no audio, and with the text cleared there is again
        // nothing to submit.
        screen.record("revoked", MotionEvent.ACTION_CANCEL)
        screen.tvRevoke.performClick()
        screen.et_courseRequired.setText("")
        screen.tv_sumbitComment.performClick()
        assertEquals("课程要求或语音至少提交一项", ShadowToast.getTextOfLatestToast())

        // The second recording is submitted with new text: the file is uploaded, the local copy
        // deleted, and event 1003 posted for the second time.
        val recording = screen.record("spoken requirement")
        screen.et_courseRequired.setText("请重点听节奏")
        screen.tv_sumbitComment.performClick()
        waitUntil { screen.isFinishing }
        assertEquals(listOf(1003, 1003), log.events.map { it.code })
        assertFalse(recording.exists())
        val saved = scores.requirementOf(5001, 2)!!
        assertEquals("请重点听节奏", saved.getString("requirementInfo"))
        // The stored duration is at least one second, matching the clock wait in record.
        assertTrue(saved.getInt("audioDuration") >= 1)
        // Fetching the stored audio URL returns the exact bytes written into the recording.
        assertEquals("spoken requirement", fetch(saved.getString("audioUrl")))
    }
}
