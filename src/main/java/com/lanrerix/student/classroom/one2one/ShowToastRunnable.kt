/*
 * Runnable that shows a toast with the message fixed at construction.
 */
package com.lanrerix.student.classroom.one2one

import com.lanrerix.common.utils.ToastUtils

class ShowToastRunnable(private val message: String) : Runnable {
    override fun run() {
        ToastUtils.show(message)
    }
}
