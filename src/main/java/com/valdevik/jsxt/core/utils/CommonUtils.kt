package com.valdevik.jsxt.core.utils

import android.content.Context
import android.os.CountDownTimer
import android.widget.TextView
import com.blankj.utilcode.util.AppUtils

object CommonUtils {
    /** Counts the "get code" button down from 60 s, unclickable meanwhile, then gives it back its text. */
    fun startTimer(view: TextView, text: String) {
        // Disabled so a tap during the countdown cannot start a second timer.
        view.isEnabled = false
        object : CountDownTimer(60_000, 1_000) {
            override fun onTick(millisUntilFinished: Long) {
                // Rounds up, so the label starts at 60 and never shows 0: 59 001 ms gives 60 and 1
                // 000 ms gives 1.
                view.text = "${(millisUntilFinished + 999) / 1000}秒后重新获取"
            }

            override fun onFinish() {
                view.isEnabled = true
                view.text = text
            }
        }.start()
    }

    /** The app's version code. */
    fun getVersionCode(context: Context): Int = AppUtils.getAppVersionCode(context.packageName)
}
