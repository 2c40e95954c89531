/*
 * Supplies a new, empty RxJava CompositeDisposable on every call, through a shared function-typed
 * instance.
 */
package com.lanrerix.student.classroom.one2one

import io.reactivex.disposables.CompositeDisposable

class DisposablesProvider : () -> CompositeDisposable {

    companion object {
        val instance = DisposablesProvider()
    }

    override fun invoke(): CompositeDisposable {
        return CompositeDisposable()
    }
}
