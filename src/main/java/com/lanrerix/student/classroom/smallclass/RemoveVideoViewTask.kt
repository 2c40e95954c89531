/*
 * A Runnable that removes the given view from video_container, which it looks up in the activity
 * at run time.
 */
package com.lanrerix.student.classroom.smallclass

import android.view.View
import android.widget.FrameLayout
import com.lanrerix.student.R

class RemoveVideoViewTask(private val view: View, private val activity: SmallClassActivity) :
    Runnable {
    override fun run() {
        val videoContainer = activity.findViewById<FrameLayout>(R.id.video_container)
        videoContainer.removeView(view)
    }
}
