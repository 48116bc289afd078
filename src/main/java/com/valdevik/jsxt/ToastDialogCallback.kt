package com.valdevik.jsxt

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog
import com.valdevik.jsxt.core.exception.RequestException
import com.valdevik.jsxt.core.extension.BaseCallback
import com.valdevik.jsxt.main.activity.LoginActivity

import org.jetbrains.anko.startActivity

abstract class ToastDialogCallback<T>(isToast: Boolean = true, dialog: QMUITipDialog? = null) : BaseCallback<T>() {

    private val toast = isToast

    private val dialog = dialog

    abstract fun onSuccess(t: T)

    /**
     * The dialog is dismissed when the reply arrives, before onSuccess (which may finish the screen: QMUI's dialog then
     * skips dismissing), and on error.
     */
    override fun onNext(t: T) {
        dialog?.dismiss()
        onSuccess(t)
    }

    override fun onError(e: RequestException) {
        dialog?.dismiss()
        // Code -100 is dropped silently, with no toast.
        if (e.code == -100) {
            return
        }
        // Code 9 sends the user to login, and when toasts are on the server message is also shown.
        if (e.code == 9) {
            ToastUtils.showShort("登录账号异常，请重新登录！")
            ActivityUtils.getTopActivity().startActivity<LoginActivity>()
        }
        if (toast) {
            ToastUtils.showShort(e.message)
        }
    }
}
