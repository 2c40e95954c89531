/*
 * Shows one full-screen bottom dialog with an animated image while a looping sound plays, and
 * closes both together. The dialog and the player live in object-level fields shared across calls,
 * so repeated show calls reuse one dialog and one player instead of stacking new ones.
 */
package app.course

import android.content.Context
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.dialog.BottomDialog
import com.lanrerix.common.v1.image.loader.ImageLoader
import com.lanrerix.common.utils.MediaPlayerManager
import com.lanrerix.student.R

object DingDialogManager {
    /**
     * Built lazily by show and set back to null by dismiss, so the next show builds a fresh
     * dialog.
     */
    private var commonDialog: BottomDialog? = null
    private var mediaPlayer: MediaPlayerManager? = null

    private fun playDing(context: Context) {
        // Created once with the first context passed in, then reused by later calls; stopDing
        // stops playback but keeps the instance.
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayerManager.Builder(context)
                .setResId(R.raw.course_ding)
                .setLoop(true)
                .build()
        }
        mediaPlayer?.playRaw()
    }

    private fun stopDing() {
        mediaPlayer?.stop()
    }

    fun dismiss() {
        // Acts only on a visible dialog, so the sound is stopped only when a showing dialog is
        // closed.
        if (commonDialog?.isShowing == true) {
            commonDialog?.dismiss()
            commonDialog = null
            stopDing()
        }
    }

    fun show(context: Context) {
        if (commonDialog == null) {
            commonDialog = BottomDialog.config(context, R.layout.layout_ding)
                .cancelable(false)
                .fullWidth().fullHeight()
                .config { dialog ->
                    ImageLoader.with(context).asGif().load(R.drawable.ding)
                        .into(dialog.findViewById<ImageView>(R.id.iv_ding))
                    // Because the dialog is not cancelable, tapping the root layout here closes it
                    // and stops the sound.
                    dialog.findViewById<ConstraintLayout>(R.id.cl_ding).setOnClickListener {
                        dismiss()
                    }
                }
        }
        // Prevents restarting the sound or reshowing a dialog that is already visible.
        if (commonDialog?.isShowing==false){
            playDing(context)
            commonDialog?.show()
        }
    }
}
