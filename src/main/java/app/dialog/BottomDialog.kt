/*
 * Builds a bottom-sheet style dialog through chained calls. create() makes the dialog with
 * DialogTheme and sets its layout. The config-style methods run a caller block on the dialog. The
 * size and gravity methods change the window's layout attributes. Each of these returns the same
 * dialog, so calls can be strung together.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.util.DisplayMetrics
import android.view.Gravity
import com.lanrerix.common.R

open class BottomDialog(context: Context) : Dialog(context, R.style.DialogTheme) {
    companion object {
        fun create(context: Context, layout: Int): BottomDialog {
            with(BottomDialog(context)) {
                setContentView(layout)
                return this
            }
        }

        fun config(context: Context, layout: Int): BottomDialog = create(context, layout)
    }

    /**
     * Runs the block with this dialog, then returns it for chaining.
     */
    fun config(listener: (BottomDialog) -> Unit): BottomDialog {
        listener(this)
        return this
    }

    /**
     * bindView, setup, setupView and onBind each pass the block straight to config(listener).
     */
    fun bindView(listener: (BottomDialog) -> Unit): BottomDialog = config(listener)

    fun setup(listener: (BottomDialog) -> Unit): BottomDialog = config(listener)

    fun setupView(listener: (BottomDialog) -> Unit): BottomDialog = config(listener)

    fun onBind(listener: (BottomDialog) -> Unit): BottomDialog = config(listener)

    fun cancelable(cancelable: Boolean): BottomDialog {
        setCancelable(cancelable)
        return this
    }

    fun fullHeight(): BottomDialog {
        val layoutParams = window!!.attributes
        val dm = DisplayMetrics()
        window!!.windowManager.defaultDisplay.getMetrics(dm)
        // Edits the window's attributes object in place, setting it to the full display height in
        // pixels, e.g. 1920 on a 1080×1920 screen.
        layoutParams.height = dm.heightPixels
        return this
    }

    fun fullWidth(): BottomDialog {
        val layoutParams = window!!.attributes
        val dm = DisplayMetrics()
        window!!.windowManager.defaultDisplay.getMetrics(dm)
        layoutParams.width = dm.widthPixels
        return this
    }

    fun gravity(position: Int): BottomDialog = setPosition(position)

    fun setPosition(position: Int): BottomDialog {
        // Only Gravity.BOTTOM is acted on: it sets the gravity and the slide animation. Any other
        // value leaves the window unchanged but still returns this.
        when (position) {
            Gravity.BOTTOM -> {
                window?.setGravity(Gravity.BOTTOM)
                window?.setWindowAnimations(R.style.DialogBottomAnim)
            }
        }
        return this
    }


}
