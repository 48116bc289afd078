package com.valdevik.jsxt.main.activity.exam

import android.os.CountDownTimer
import com.blankj.utilcode.util.ToastUtils

/**
 * Makes the exam's countdown: it starts at once, and when the time is up the paper is handed in.
 */
class TimerFactory(private val activity: ExamActivity) {
    /**
     * Returned already running, ticking each second with nothing done per tick; calling start() on
     * it again restarts from millis.
     */
    fun create(millis: Long): CountDownTimer = object : CountDownTimer(millis, 1000) {
        override fun onTick(millisUntilFinished: Long) {
        }

        override fun onFinish() {
            ToastUtils.showShort("考试时间到，自动交卷")
            activity.submitExam()
        }
    }.start()
}
