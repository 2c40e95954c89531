/*
 * Passed to BottomDialog.config to set up the class-ended dialog. It makes the dialog
 * non-cancelable, puts a fixed message in tv_msg, and gives the confirm button a
 * FinishOnClickListener. That listener closes the dialog and finishes the activity, which it
 * reaches through this action's handler.
 */
package com.lanrerix.student.classroom.smallclass

import android.widget.Button
import android.widget.TextView
import app.dialog.BottomDialog
import com.lanrerix.student.R

class EndedDialogAction(val handler: ClassStatusHandlerCallback) : (BottomDialog) -> Unit {
    override fun invoke(commonDialog: BottomDialog) {
        bindEndedDialog(commonDialog)
    }

    fun bindEndedDialog(commonDialog: BottomDialog) {
        commonDialog.setCancelable(false)
        val tvMessage = commonDialog.findViewById<TextView>(R.id.tv_msg)
        tvMessage.text = "本次课程已结束~"
        val btnConfirm = commonDialog.findViewById<Button>(R.id.btn_confirm)
        val listener = FinishOnClickListener(this, commonDialog)
        btnConfirm.setOnClickListener(listener)
    }

}
