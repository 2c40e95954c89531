/*
 * Closes the given dialog on click; the remind dialog's cancel button uses it.
 */
package com.lanrerix.student.classroom.smallclass

import android.view.View
import app.dialog.BottomDialog

class DismissClickListener(val dlg: BottomDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dlg.dismiss()
    }
}
