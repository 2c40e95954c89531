/*
 * Disables the text view, then a new 60-second CountDownTimer rewrites its text each second and
 * re-enables it with finishText when done.
 */
package app.music.common.core.helper

import android.os.CountDownTimer
import android.widget.TextView

/**
 * 验证码倒计时：60 秒内按钮不可点并显示剩余秒数，结束后显示 finishText
 */
class CountDownHelper(private val textView: TextView, private val finishText: String) {

    fun start() {
        textView.isEnabled = false
        object : CountDownTimer(60_000, 1_000) {
            override fun onTick(millisUntilFinished: Long) {
                // Rounds up: 59,001 ms left shows 60s, and 1 ms left shows 1s.
                textView.text = "${(millisUntilFinished + 999) / 1000}s"
            }

            override fun onFinish() {
                textView.isEnabled = true
                textView.text = finishText
            }
        }.start()
    }
}
