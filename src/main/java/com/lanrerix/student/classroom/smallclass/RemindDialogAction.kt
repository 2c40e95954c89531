/*
 * Passed to BottomDialog.config to set up the remind dialog. It blocks cancelling, so the dialog
 * closes only through a button. Confirm leaves the classroom and finishes the activity through
 * ConfirmClickListener; cancel only closes the dialog.
 */
package com.lanrerix.student.classroom.smallclass

import android.widget.Button
import app.dialog.BottomDialog
import com.lanrerix.student.R

class RemindDialogAction(val listener: RemindClickListener) : (BottomDialog) -> Unit {
    override fun invoke(dlg: BottomDialog) {
        bindRemindDialog(dlg)
    }

    fun bindRemindDialog(dlg: BottomDialog) {
        dlg.setCancelable(false)
        val btnConfirm = dlg.findViewById<Button>(R.id.btn_confirm)
        val btnCancel = dlg.findViewById<Button>(R.id.btn_cancel)
        btnConfirm.setOnClickListener(ConfirmClickListener(this, dlg))
        btnCancel.setOnClickListener(DismissClickListener(dlg))
    }

}
