/*
 * When run, finds ll_students in the activity and removes the given view; if the view is not a
 * child, removeView changes nothing.
 */
package com.lanrerix.student.classroom.smallclass

import android.view.View
import android.widget.LinearLayout
import com.lanrerix.student.R

class RemoveStudentViewAtIndexTask(
    private val view: View,
    private val activity: SmallClassActivity,
    private val index: Int
) :
    Runnable {
    override fun run() {
        val ll = activity.findViewById<LinearLayout>(R.id.ll_students)
        ll.removeView(view)
    }

}
