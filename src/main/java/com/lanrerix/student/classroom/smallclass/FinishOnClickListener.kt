package com.lanrerix.student.classroom.smallclass

import android.view.View
import app.dialog.BottomDialog

class FinishOnClickListener(val action: EndedDialogAction, val dlg: BottomDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Reaches the activity through action and then handler, after closing the dialog.
        dlg.dismiss()
        action.handler.activity.finish()
    }
}
