/*
 * Collects ObservableTransformers for RxJava 2 chains. applySchedulers and its six alias functions
 * return the same switch from IO to the main thread. handleErrors and applyErrorHandler return
 * handleResult.
 */
package com.lanrerix.common.ext.rx.scheduler

import com.lanrerix.common.net.BaseObserver
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 线程切换与错误处理
 */
object RxTransformers {

    /**
     * 子线程请求，主线程回调
     */
    @JvmStatic
    fun <T> applySchedulers(): ObservableTransformer<T, T> = ObservableTransformer {
        // subscribeOn(io) runs the upstream work, such as a network call, on the IO pool.
        // observeOn(mainThread) delivers each value, error and completion on the Android main
        // thread.
        it.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    @JvmStatic
    fun <T> ioToMain(): ObservableTransformer<T, T> = applySchedulers()

    @JvmStatic
    fun <T> io2Main(): ObservableTransformer<T, T> = applySchedulers()

    @JvmStatic
    fun <T> ioMain(): ObservableTransformer<T, T> = applySchedulers()

    @JvmStatic
    fun <T> schedule(): ObservableTransformer<T, T> = applySchedulers()

    @JvmStatic
    fun <T> schedulers(): ObservableTransformer<T, T> = applySchedulers()

    @JvmStatic
    fun <T> observableIO2Main(): ObservableTransformer<T, T> = applySchedulers()

    /**
     * 把请求异常换成可读的提示；业务上的失败（success 为 false）照常交给 onSuccess 判断
     */
    @JvmStatic
    fun <T> handleResult(): ObservableTransformer<T, T> = ObservableTransformer {
        // Replaces any upstream error with an Exception whose message comes from
        // BaseObserver.errorMessage and keeps the original as its cause. For example, an
        // HttpException with code 500 becomes 服务器错误(500). Values pass through unchanged.
        it.onErrorResumeNext { e: Throwable -> Observable.error(Exception(BaseObserver.errorMessage(e), e)) }
    }

    @JvmStatic
    fun <T> handleErrors(): ObservableTransformer<T, T> = handleResult()

    @JvmStatic
    fun <T> applyErrorHandler(): ObservableTransformer<T, T> = handleResult()
}
