package com.lanrerix.student.classroom.one2one

import core.common.base.util.ToastUtils

/**
 * The message is fixed at construction; run() shows it as a toast.
 */
class ShowToastRunnable(private val message: String) : Runnable {
    override fun run() {
        ToastUtils.show(message)
    }
}
