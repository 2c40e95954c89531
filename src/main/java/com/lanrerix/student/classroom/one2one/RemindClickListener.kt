/*
 * Click handler that opens a non-cancelable remind dialog over ClassroomActivity. Confirming
 * leaves the classroom and finishes the activity, while cancelling only closes the dialog.
 */
package com.lanrerix.student.classroom.one2one

import android.view.View
import android.widget.Button
import app.dialog.BottomDialog
import com.lanrerix.student.R

class RemindClickListener(private val activity: ClassroomActivity) : View.OnClickListener {

    override fun onClick(view: View?) {
        BottomDialog.create(activity, R.layout.dialog_remind).config { dlg ->

            dlg.setCancelable(false)

            // Sets exit state 2 and leaves the classroom before the dialog closes and the activity
            // finishes.
            dlg.findViewById<Button>(R.id.btn_confirm).setOnClickListener {
                activity.updateExitState(2)
                activity.leaveClassroom()
                dlg.dismiss()
                activity.finish()
            }

            dlg.findViewById<Button>(R.id.btn_cancel).setOnClickListener {
                dlg.dismiss()
            }
        }.show()
    }
}
