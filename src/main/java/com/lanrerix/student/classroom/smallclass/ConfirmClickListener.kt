/*
 * Confirm button of the remind dialog: it leaves the classroom, closes the dialog, then finishes
 * the activity it reaches through the action's listener.
 */
package com.lanrerix.student.classroom.smallclass

import android.view.View
import app.dialog.BottomDialog

class ConfirmClickListener(val action: RemindDialogAction, val dlg: BottomDialog) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        action.listener.activity.leaveClassroom()
        dlg.dismiss()
        action.listener.activity.finish()
    }
}
