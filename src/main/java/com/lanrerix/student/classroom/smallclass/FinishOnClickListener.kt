package com.lanrerix.student.classroom.smallclass

import android.view.View

class FinishOnClickListener(val action: EndedDialogAction) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Reaches the activity through action and then handler. The dialog is not dismissed here.
        action.handler.activity.finish()
    }
}
