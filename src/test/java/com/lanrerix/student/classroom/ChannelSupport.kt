/*
 * Support for the classroom tests. ChannelMember signs another user in under its id, joins the
 * same channel for messages and video, and records what it sees in collections the tests poll with
 * waitUntil. page writes a blank score page image and returns its path, which tests put into score
 * messages. board waits for the score view to be laid out. drawn renders that view onto a
 * recording canvas so tests can read the drawn paths and paints.
 */
package com.lanrerix.student.classroom

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import com.lanrerix.common.widget.tellalio.TellaLioView
import com.lanrerix.student.R
import com.lanrerix.student.waitUntil
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine
import io.agora.rtm.RtmChannelListener
import io.agora.rtm.RtmChannelMember
import io.agora.rtm.RtmClient
import io.agora.rtm.RtmClientListener
import io.agora.rtm.RtmMessage
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet
import javax.imageio.ImageIO

/** Someone else in a class's channels (a teacher or a classmate), played through the Agora stand-in. */
class ChannelMember(val id: Int, channelId: String) : RtmChannelListener {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * SDK callbacks add to these from other threads while the test thread reads them, hence
     * copy-on-write collections.
     */
    val messages = CopyOnWriteArrayList<String>()
    /**
     * Holds the user ids, as strings, of the others now in the messaging channel; tests wait on
     * "1001" here to know the student joined or left.
     */
    val members = CopyOnWriteArraySet<String>()
    /**
     * Video uids that joined and have not gone offline.
     */
    val videos = CopyOnWriteArraySet<Int>()
    /**
     * Field initializers run in order before init, so rtm and channel exist when init logs in and
     * joins.
     */
    val rtm: RtmClient = RtmClient.createInstance(app, "test", object : RtmClientListener {})
    val channel = rtm.createChannel(channelId, this)
    val rtc: RtcEngine = RtcEngine.create(app, "test", object : IRtcEngineEventHandler() {
        override fun onUserJoined(uid: Int, elapsed: Int) = run { videos += uid }

        override fun onUserOffline(uid: Int, reason: Int) = run { videos -= uid }
    })

    init {
        // The user id is id as a string, so other members see it in their own members sets.
        rtm.login(null, id.toString(), null)
        channel.join(null)
        // The video uid is the same id, so another member's videos set holds it as an Int.
        rtc.joinChannel(null, channelId, "", id)
    }

    fun send(json: String) = channel.sendMessage(rtm.createMessage(json), null)

    override fun onMessageReceived(message: RtmMessage, fromMember: RtmChannelMember) {
        messages += message.text
    }

    override fun onMemberJoined(member: RtmChannelMember) {
        members += member.userId
    }

    override fun onMemberLeft(member: RtmChannelMember) {
        members -= member.userId
    }
}

/** A score page image in the cache folder; returns its path. */
fun page(name: String): String = File(RuntimeEnvironment.getApplication().cacheDir, "$name.png").apply {
    // A 60x80 image of all-zero pixels, so every page has the same content.
    ImageIO.write(BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB), "png", this)
}.path

/** The score board the screen shows once laid out, other than [shown]. */
fun board(activity: Activity, shown: TellaLioView? = null): TellaLioView {
    var board: TellaLioView? = null
    // Skipping [shown] lets a test wait for the new view that replaces the board after a page
    // change; width > 0 means layout is done.
    waitUntil { activity.findViewById<TellaLioView>(R.id.iv_music)?.takeIf { it !== shown && it.width > 0 }.also { board = it } != null }
    // board holds the view that passed the last check.
    return board!!
}

/** What the board shows now, drawn on a canvas that records its paths. */
fun drawn(board: TellaLioView) = Canvas(Bitmap.createBitmap(board.width, board.height, Bitmap.Config.ARGB_8888))
    .also { board.draw(it) }.let { shadowOf(it) }
