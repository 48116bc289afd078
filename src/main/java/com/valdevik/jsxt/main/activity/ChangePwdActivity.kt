/*
 * Collects the current password and a new password typed twice, checks them on the device, and
 * only when every check passes sends the old and new values to the user API's password-change
 * request. The checks run in order on each confirm tap and stop at the first one that fails, so a
 * tap shows at most one message. A successful request closes the screen.
 */
package com.valdevik.jsxt.main.activity

import com.blankj.utilcode.util.ToastUtils
import com.valdevik.jsxt.R
import com.valdevik.jsxt.ToastDialogCallback
import com.valdevik.jsxt.api.UserApi
import com.valdevik.jsxt.core.RetrofitClient
import com.valdevik.jsxt.core.base.BaseActivity
import com.valdevik.jsxt.core.extension.checkNotEmpty
import com.valdevik.jsxt.core.extension.launchNet

import kotlinx.android.synthetic.main.activity_change_pwd.*

class ChangePwdActivity : BaseActivity() {

    // Created on first use, which happens only when a confirm tap passes every check.
    private val api by lazy { RetrofitClient.getInstance().create(UserApi::class.java) }

    override fun getContentView(): Int {
        return R.layout.activity_change_pwd
    }

    override fun initView() {
        setToolbar("修改密码", true)
    }

    override fun setListener() {

        btConfirm.setOnClickListener {
            // A null result from checkNotEmpty ends the tap before any later check runs.
            if (et_old_pwd.text.toString().checkNotEmpty("请输入原密码") == null) return@setOnClickListener
            if (et_new_pwd.text.toString().checkNotEmpty("请输入新密码") == null) return@setOnClickListener
            if (et_new2_pwd.text.toString().checkNotEmpty("请重复输入新密码") == null) return@setOnClickListener
            // Only the first new-password field is length-checked, because the equality test below
            // forces the repeat to match it. For example, "abc12" (5 characters) stops here.
            if (this.et_new_pwd.text.toString().length < 6) {
                ToastUtils.showShort(getString(R.string.tips_pwd_min_6))
                return@setOnClickListener
            }
            if (this.et_new_pwd.text.toString() != et_new2_pwd.text.toString()) {
                ToastUtils.showShort(getString(R.string.tips_two_pwd_diff))
                return@setOnClickListener
            }

            // Both values are read from the fields at tap time. The dialog built from the loading
            // string is handed to the callback.
            launchNet(
                request = this.api.changePwdAsync(et_old_pwd.text.toString(), et_new_pwd.text.toString()),
                callback = object : ToastDialogCallback<String>(dialog = dialog(getString(R.string.dialog_reset_loading))) {
                    override fun onSuccess(result: String) {
                        ToastUtils.showShort(getString(R.string.change_success))
                        // The screen closes only on success, so after a failed request the fields
                        // stay filled for a retry.
                        finish()
                    }
                }
            )
        }
    }

    override fun hasToolbar(): Boolean {
        return true
    }
}
