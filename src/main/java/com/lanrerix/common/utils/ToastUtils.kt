package com.lanrerix.common.utils

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.annotation.StringRes
import com.lanrerix.common.BaseApp

/**
 * Shows short toasts with the application context and can be called from any thread. Null or empty
 * text shows nothing. The aliases route to show(String), and forceShow cancels the last toast
 * first.
 */
object ToastUtils {

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * The last toast shown, written only on the main thread; forceShow uses it to cancel.
     */
    private var current: Toast? = null

    @JvmStatic
    fun show(msg: String?) {
        if (msg.isNullOrEmpty()) return
        // Off the main thread, the call reposts itself to the main looper and returns. The
        // reposted call then passes this check and shows the toast.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post { show(msg) }
            return
        }
        current = Toast.makeText(BaseApp.getContext(), msg, Toast.LENGTH_SHORT).apply { show() }
    }

    @JvmStatic
    fun show(@StringRes resId: Int) = show(BaseApp.getContext().getString(resId))

    @JvmStatic
    fun showRes(@StringRes resId: Int) = show(resId)

    @JvmStatic
    fun showShortToast(msg: String?) = show(msg)

    @JvmStatic
    fun showToast(msg: String?) = show(msg)

    @JvmStatic
    fun showSuccess(msg: String?) = show(msg)

    @JvmStatic
    fun showError(msg: String?) = show(msg)

    /**
     * 先取消正在显示的提示再显示
     */
    @JvmStatic
    fun forceShow(msg: String?) {
        current?.cancel()
        show(msg)
    }
}
