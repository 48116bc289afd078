package com.xzwzz.raisebook.core.utils

import android.content.Context
import android.view.View
import com.blankj.utilcode.util.BarUtils

object StatusBarUtil {
    /**
     * Moves the view's content below the status bar: a fixed height grows by the bar's height, and the top padding too.
     */
    fun setPaddingSmart(context: Context, view: View) {
        val bar = BarUtils.getStatusBarHeight()
        val lp = view.layoutParams
        // Only a fixed height grows: wrap_content and match_parent are negative and 0 stays. A
        // second call adds the bar again.
        if (lp != null && lp.height > 0) {
            lp.height += bar
        }
        view.setPadding(view.paddingLeft, view.paddingTop + bar, view.paddingRight, view.paddingBottom)
    }
}
