/*
 * Shows the given message as a long Toast built on BaseApp's application context.
 */
package app.core.common.util

import android.widget.Toast
import com.lanrerix.common.BaseApp

/**
 * 重启提示：在调用线程自己的 Looper 上显示（崩溃时主线程已不可用）
 */
object RestartNotice {
    @JvmStatic
    fun show(msg: String) {
        Toast.makeText(BaseApp.getContext(), msg, Toast.LENGTH_LONG).show()
    }
}
