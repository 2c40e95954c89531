package com.lanrerix.student.classroom.one2one

import com.lanrerix.student.base.BaseBean
import com.lanrerix.common.net.BaseObserver as ApiCallback

/**
 * Ignores both error and success, unlike LogErrorCallback, which logs errors.
 */
class SilentErrorCallback : ApiCallback<BaseBean>() {

    override fun onError(msg: String) {
        // NOOP
    }

    override fun onSuccess(model: BaseBean) {
        // NOOP
    }
}
