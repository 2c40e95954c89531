/*
 * Pairs a view with a presenter; detach() drops the view and disposes the presenter's
 * subscriptions.
 */
package app.base

abstract class PresenterHolder<V, M : BasePresenter<*>>(var view: V?) {
    val tag: String = this::class.java.simpleName

    /**
     * Runs during base-class construction, so createPresenter() must not rely on subclass
     * properties, which are not yet set.
     */
    var presenter: M? = createPresenter()

    abstract fun createPresenter(): M?

    open fun detach() {
        view = null
        presenter?.dispose()
    }
}
