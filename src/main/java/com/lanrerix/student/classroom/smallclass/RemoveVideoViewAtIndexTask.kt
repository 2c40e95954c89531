/*
 * When run, removes the given view from the activity's video_container FrameLayout; a view already
 * removed causes no change.
 */
package com.lanrerix.student.classroom.smallclass

import android.view.View
import android.widget.FrameLayout
import com.lanrerix.student.R

class RemoveVideoViewAtIndexTask(
    private val view: View,
    private val activity: SmallClassActivity,
    private val index: Int
) : Runnable {
    override fun run() {
        val videoContainer = activity.findViewById<FrameLayout>(R.id.video_container)
        videoContainer.removeView(view)
    }
}
