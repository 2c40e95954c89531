/*
 * On click, shows the remind bottom dialog. RemindDialogAction wires its buttons and reaches the
 * activity back through this listener.
 */
package com.lanrerix.student.classroom.smallclass

import android.view.View
import app.dialog.BottomDialog
import com.lanrerix.student.R

class RemindClickListener(val activity: SmallClassActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        BottomDialog
            .create(activity, R.layout.dialog_remind)
            .config(RemindDialogAction(this))
            .show()
    }
}
