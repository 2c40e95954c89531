/*
 * Contract for showing a loading indicator, with a default message, and hiding it.
 */
package app.base

interface LoadingView<out T : PresenterHolder<*, *>> {
    fun showLoading(message: String = "加载中...")
    fun hideLoading()
}
