/*
 * Sets up a caller-supplied BottomDialog as the one-minute class timeout notice, with its message
 * text and a confirm button that closes it.
 */
package com.lanrerix.student.classroom.one2one

import android.widget.Button
import android.widget.TextView
import app.dialog.BottomDialog
import com.lanrerix.student.R
import com.lanrerix.common.utils.ResUtils as ResourceUtils

class OneMinuteDialogInitializer : (BottomDialog) -> Unit {

    companion object {
        val instance = OneMinuteDialogInitializer()
    }

    /**
     * The dialog must already hold a layout with tv_msg and btn_confirm, or the view lookups below
     * fail.
     */
    override fun invoke(dialog: BottomDialog) {
        setupOneMinuteDialog(dialog)
    }

    private fun setupOneMinuteDialog(dialog: BottomDialog) {
        // Back presses and outside taps cannot dismiss it, so the user closes it with the confirm
        // button.
        dialog.setCancelable(false)

        dialog.findViewById<TextView>(R.id.tv_msg).text = ResourceUtils.getString(R.string.class_timeout_one_minute_hint)

        dialog.findViewById<Button>(R.id.btn_confirm).setOnClickListener {
            dialog.dismiss()
        }
    }
}
