package com.lanrerix.student.classroom.one2one

import com.lanrerix.student.base.BaseBean
import app.net.client.ApiCallback
import core.common.base.util.AppLogger

class ToastErrorCallback : ApiCallback<BaseBean>() {

    /**
     * Only logs the error message. Success is ignored.
     */
    override fun onError(msg: String) {
        AppLogger.log(msg)
    }

    override fun onSuccess(model: BaseBean) {
        // NOOP
    }
}
