/*
 * Turns RxJava's callbacks into request-level hooks. onNext marks success and forwards through a
 * chain of overridable aliases ending in onDataSuccess. onError turns the throwable into a message
 * and forwards through the message chain ending in onDataError.
 */
package com.lanrerix.common.net

import io.reactivex.observers.DisposableObserver
import retrofit2.HttpException
import java.io.IOException

/**
 * 请求回调：成功走 onSuccess，失败把异常换成提示走 onError(msg)，两者之后都走 onComplete（请求结束）
 */
abstract class BaseObserver<T> : DisposableObserver<T>() {

    private var succeeded = false

    final override fun onNext(t: T) {
        succeeded = true
        onSuccess(t)
    }

    open fun onSuccess(model: T) = onResults(model)

    open fun onResults(model: T) = onDataSuccess(model)

    open fun onDataSuccess(model: T) {}

    final override fun onError(e: Throwable) {
        onError(errorMessage(e))
        // RxJava calls no onComplete after onError, so it is called here by hand to make the
        // finish hooks run on failure too; succeeded stays false unless a value arrived first.
        onComplete()
    }

    open fun onError(msg: String) = onFailure(msg)

    open fun onFailure(msg: String) = onFails(msg)

    open fun onFails(msg: String) = onDataError(msg)

    open fun onDataError(msg: String) {}

    /**
     * 请求结束（成功或失败）
     */
    override fun onComplete() {
        // Every finish hook runs, in this order. For example, a request that failed before any
        // value calls onFinish() and then onFinish(false).
        onFinish()
        onFinish(succeeded)
        onFinished()
        onRequestFinished()
        onDataComplete()
        onRetry()
    }

    open fun onFinish() {}

    open fun onFinish(success: Boolean) {}

    open fun onFinished() {}

    open fun onRequestFinished() {}

    open fun onDataComplete() {}

    open fun onRetry() {}

    companion object {
        /**
         * HttpException gives its status code, IOException gives a network message, and any other
         * throwable gives its own message, or 请求失败 when that message is null.
         */
        @JvmStatic
        fun errorMessage(e: Throwable): String = when (e) {
            is HttpException -> "服务器错误(${e.code()})"
            is IOException -> "网络连接失败，请检查网络"
            else -> e.message ?: "请求失败"
        }
    }
}
