/*
 * Logs a Chinese success message when a play-record request succeeds.
 */
package com.valdevik.jsxt.main.activity

import com.blankj.utilcode.util.LogUtils
import com.valdevik.jsxt.ToastDialogCallback

class PlayRecordCallback: ToastDialogCallback<String>() {
    override fun onSuccess(result: String) {
        LogUtils.e("记录成功")
    }
}
