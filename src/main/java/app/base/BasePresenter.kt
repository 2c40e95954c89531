/*
 * Runs RxJava observables for a presenter that holds a view: work is subscribed on the io
 * scheduler, results arrive on the Android main thread, and each subscription joins one
 * CompositeDisposable that is created on first use and that dispose() releases all at once.
 */
package app.base

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers

abstract class BasePresenter<A>(var view: A) {
    private lateinit var compositeDisposable: CompositeDisposable

    val tag: String = BasePresenter::class.java.simpleName

    fun <T> subscribe(observable: Observable<T>,
                      subscriber: DisposableObserver<T>) {
        if (!this::compositeDisposable.isInitialized) {
            compositeDisposable = CompositeDisposable()
        }
        compositeDisposable.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(subscriber))
    }

    fun dispose() {
        // Without this check, calling dispose() before any subscribe would throw on the
        // uninitialized property.
        if (this::compositeDisposable.isInitialized) {
            compositeDisposable.dispose()
        }
    }

}
