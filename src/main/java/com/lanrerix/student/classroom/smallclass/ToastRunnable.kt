/*
 * Shows the stored message through ToastUtils.show when run.
 */
package com.lanrerix.student.classroom.smallclass

import com.lanrerix.common.utils.ToastUtils

class ToastRunnable(private val message: String) : Runnable {
    override fun run() {
        ToastUtils.show(message)
    }
}
