/*
 * Handles status messages sent to a Handler for the small-class screen. Code 4 refreshes the paint
 * and eraser checkboxes from the activity's isPaintEnable(). Code 3 leaves the classroom, then
 * shows the non-cancelable class-ended dialog. Other codes are ignored.
 */
package com.lanrerix.student.classroom.smallclass

import android.os.Handler
import android.os.Message
import android.widget.CheckBox
import app.dialog.BottomDialog
import com.lanrerix.student.R

class ClassStatusHandlerCallback(val activity: SmallClassActivity) : Handler.Callback {
    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            // refresh the drawing tool state
            4 -> {
                val rbPaint = activity.findViewById<CheckBox>(R.id.rb_paint)
                rbPaint.isChecked = activity.isPaintEnable()
                val rbEraser = activity.findViewById<CheckBox>(R.id.cb_eraser)
                rbEraser.isChecked = activity.isPaintEnable()
            }
            // the class has ended
            3 -> {
                activity.leaveClassroom()
                BottomDialog
                    .create(activity, R.layout.dialog_appointment_info)
                    .config(EndedDialogAction(this))
                    .show()
            }
        }
        // Returning false marks the message as unhandled, so the Handler's own handleMessage still
        // runs after this callback.
        return false
    }
}
