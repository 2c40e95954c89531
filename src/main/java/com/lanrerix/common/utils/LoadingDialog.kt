/*
 * Keeps at most one loading dialog for the whole process. show dismisses any current dialog before
 * creating a new one, and creates nothing for an Activity that is finishing. The hide-style
 * aliases all route to dismiss, which does nothing when no dialog is held.
 */
package com.lanrerix.common.utils

import android.app.Activity
import android.content.Context
import com.lanrerix.common.v1.widget.loadView.LoadingDialog as LoadingDialogView

/**
 * 全局唯一的加载框：新的替换旧的，正在关闭的页面不再显示
 */
object LoadingDialog {

    private var dialog: LoadingDialogView? = null

    @JvmStatic
    fun show(context: Context) {
        dismiss()
        if (context is Activity && context.isFinishing) return
        dialog = LoadingDialogView(context, 1).apply { show() }
    }

    @JvmStatic
    fun hide() = dismiss()

    @JvmStatic
    fun dismiss() {
        dialog?.dismiss()
        dialog = null
    }

    @JvmStatic
    fun showLoading(context: Context) = show(context)

    @JvmStatic
    fun dismissLoading() = dismiss()
}
