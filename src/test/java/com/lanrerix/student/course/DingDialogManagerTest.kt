/*
 * Robolectric test of DingDialogManager's show and dismiss. It registers the ding sound with the
 * shadow media player and records every player created. It then checks three things: show loads
 * the GIF and loops the sound, tapping the dialog closes it and stops the sound, and a second show
 * ends the first player before playing a new one.
 */
package com.lanrerix.student.course

import android.app.Activity
import android.media.MediaPlayer
import android.widget.ImageView
import app.course.DingDialogManager
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.lanrerix.student.R
import com.lanrerix.student.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class DingDialogManagerTest {

    @Test
    fun dingPlaysTheGifAndLoopsItsSoundUntilTappedAndReleasesTheOldPlayerOnTheNextShow() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The shadow player can only prepare sources registered beforehand; this gives the raw
        // ding resource a 300 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.lanrerix.student/${R.raw.course_ding}"), ShadowMediaPlayer.MediaInfo(300, 0))
        val players = mutableListOf<MediaPlayer>()
        // Players are collected in creation order, so players[0] belongs to the first show and
        // players[1] to the second.
        ShadowMediaPlayer.setCreateListener { player, _ -> players += player }

        DingDialogManager.show(activity)
        val dialog = ShadowDialog.getLatestDialog()
        val gif = dialog.findViewById<ImageView>(R.id.iv_ding)
        // The GIF arrives asynchronously, so the sound is checked only once the drawable has been
        // swapped in.
        waitUntil { gif.drawable is GifDrawable }
        assertTrue(players.single().isPlaying && players.single().isLooping)

        dialog.findViewById<android.view.View>(R.id.cl_ding).performClick()
        assertFalse(dialog.isShowing || players.single().isPlaying)

        DingDialogManager.show(activity)
        // The second show must have released the first player, which leaves it in the END state.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players[0]).state)
        assertTrue(players[1].isPlaying)
        // Closes the second dialog, which is still showing at this point.
        DingDialogManager.dismiss()
    }
}
