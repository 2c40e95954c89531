/*
 * Creates, but does not show, a non-cancelable class timeout dialog for ClassroomActivity, leaving
 * it to the caller to call show.
 */
package com.lanrerix.student.classroom.one2one

import android.widget.Button
import android.widget.TextView
import app.dialog.BottomDialog
import com.lanrerix.student.R
import com.lanrerix.common.utils.ResUtils as ResourceUtils
import com.lanrerix.common.v1.eventbus.Event as EventMessage
import com.lanrerix.common.v1.eventbus.EventBusUtils

class TimeoutDialogProvider(private val activity: ClassroomActivity) : () -> BottomDialog {

    override fun invoke(): BottomDialog {
        return BottomDialog.create(activity, R.layout.dialog_appointment_info).config { dialog ->

            dialog.setCancelable(false)

            dialog.findViewById<TextView>(R.id.tv_msg).text = ResourceUtils.getString(R.string.class_timeout_hint)

            // Confirming posts an event built with code 10000002, then dismisses the dialog and
            // finishes the activity.
            dialog.findViewById<Button>(R.id.btn_confirm).setOnClickListener {
                EventBusUtils.post(EventMessage.create(10000002))
                dialog.dismiss()
                activity.finish()
            }
        }
    }
}
