/*
 * Runs the same MusicResourceManager.release() call as a separate shared Runnable instance.
 */
package com.lanrerix.student.classroom.smallclass

import app.modules.base.util.MusicResourceManager

class ReleaseMusicOnLeaveTask : Runnable {
    override fun run() {
        MusicResourceManager.release()
    }

    companion object {
        val instance = ReleaseMusicOnLeaveTask()
    }
}
