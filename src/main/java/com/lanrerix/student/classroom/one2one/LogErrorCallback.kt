/*
 * Network callback for BaseBean responses that logs any error message and ignores successful
 * results.
 */
package com.lanrerix.student.classroom.one2one

import com.lanrerix.student.base.BaseBean
import com.lanrerix.common.net.BaseObserver as ApiCallback
import com.lanrerix.common.core.util.LogUtils as AppLogger

class LogErrorCallback : ApiCallback<BaseBean>() {

    override fun onError(msg: String) {
        AppLogger.log(msg)
    }

    override fun onSuccess(model: BaseBean) {
        // NOOP
    }
}
