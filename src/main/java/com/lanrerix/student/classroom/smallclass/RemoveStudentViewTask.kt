/*
 * Looks up ll_students each time it runs and removes the given view; removeView ignores a view
 * that is not a child.
 */
package com.lanrerix.student.classroom.smallclass

import android.view.View
import android.widget.LinearLayout
import com.lanrerix.student.R

class RemoveStudentViewTask(private val view: View, private val activity: SmallClassActivity) :
    Runnable {
    override fun run() {
        val llStudents =
            activity.findViewById<LinearLayout>(R.id.ll_students)
        llStudents.removeView(view)
    }
}
