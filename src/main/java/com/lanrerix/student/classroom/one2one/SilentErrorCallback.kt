package com.lanrerix.student.classroom.one2one

import com.lanrerix.student.base.BaseBean
import app.net.client.ApiCallback

/**
 * Ignores both error and success, unlike ToastErrorCallback, which logs errors.
 */
class SilentErrorCallback : ApiCallback<BaseBean>() {

    override fun onError(msg: String) {
        // NOOP
    }

    override fun onSuccess(model: BaseBean) {
        // NOOP
    }
}
