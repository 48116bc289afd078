package com.valdevik.jsxt.core.extension

import android.os.Handler
import android.os.Looper
import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.valdevik.jsxt.AppContext

/**
 * One handler on the main looper, made on first use.
 */
private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

/**
 * Runs the block on the UI thread after the delay; ctx is the screen it runs for.
 */
fun uiThread(ctx: Any? = null, delayMillis: Long = 0L, block: () -> Unit) {
    // Posted even with a 0 delay, so the block runs after the current one, never inline.
    mainHandler.postDelayed(block, delayMillis)
}

/**
 * The text itself, or null with the message toasted when it is empty (spaces are not trimmed).
 */
fun String.checkNotEmpty(msg: String): String? {
    if (isEmpty()) {
        ToastUtils.showShort(msg)
        return null
    }
    return this
}

/**
 * Needs AppContext.onCreate to have run.
 */
fun getStringRes(resId: Int): String = AppContext.instance().getString(resId)

fun View.visible() {
    visibility = View.VISIBLE
}

fun gone(view: View) {
    view.visibility = View.GONE
}

fun invisible(view: View) {
    view.visibility = View.INVISIBLE
}
