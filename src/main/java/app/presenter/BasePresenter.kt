/*
 * Base presenter that runs RxJava requests on an IO thread, delivers their results on the main
 * thread and cancels them all on detach. The argument of type A is exposed as the service.
 */
package app.presenter

import app.base.BasePresenter as Presenter
import app.base.PresenterHolder
import app.net.client.RetrofitProvider.isNetworkAvailable
import com.lanrerix.common.utils.ToastUtils as ToastUtil

import com.lanrerix.common.BaseApp
import com.lanrerix.student.R

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

abstract class BasePresenter<V, A>(view: V, var argument: A) : PresenterHolder<V, Presenter<*>>(view) {

    lateinit var compositeDisposable: CompositeDisposable

    val service: A get() = argument

    override fun createPresenter(): Presenter<*>? {
        return null
    }

    override fun detach() {
        super.detach()
        cancelRequests()
    }

    /**
     * clear() disposes the tracked requests but leaves the container open for new ones. Before the
     * first request it does nothing.
     */
    fun cancelRequests() {
        if (!::compositeDisposable.isInitialized) {
            return
        }
        compositeDisposable.clear()
    }

    fun <T> executeRequest(observable: Observable<T>, subscriber: DisposableObserver<T>) {
        if (!::compositeDisposable.isInitialized) {
            compositeDisposable = CompositeDisposable()
        }
        // When offline, the Observable is never subscribed, so the subscriber gets no callback at
        // all and only a toast is shown.
        if (isNetworkAvailable(BaseApp.getContext())) {
            compositeDisposable.add(
                observable
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(subscriber)
            )
        } else ToastUtil.show(R.string.not_network)
    }
}
