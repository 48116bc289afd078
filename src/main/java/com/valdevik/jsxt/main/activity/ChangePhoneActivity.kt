/*
 * Changes the account's phone number in two network steps. First the user requests an SMS code.
 * The current phone in etPhone is checked, a dialog shows a picture captcha for that number, and
 * the typed captcha is sent with getChangePhoneCodeAsync. Confirming then sends the current phone,
 * the new phone and the SMS code to updateUserPhoneAsync. On success the session phone is replaced
 * and the screen closes. Both requests share one lazily created UserApi.
 */
package com.valdevik.jsxt.main.activity

import android.app.Dialog
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast

import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.valdevik.jsxt.AppSession
import com.valdevik.jsxt.loadNoCache
import com.valdevik.jsxt.R
import com.valdevik.jsxt.ToastDialogCallback
import com.valdevik.jsxt.api.UserApi
import com.valdevik.jsxt.core.RetrofitClient
import com.valdevik.jsxt.core.base.BaseActivity
import com.valdevik.jsxt.core.extension.checkNotEmpty
import com.valdevik.jsxt.core.extension.launchNet
import com.valdevik.jsxt.core.utils.CommonUtils

import kotlinx.android.synthetic.main.activity_change_phone.*

class ChangePhoneActivity : BaseActivity() {
    override fun getContentView(): Int {
        return R.layout.activity_change_phone
    }

    override fun initView() {
        super.initView()
        setToolbar("修改手机号",true)
        // Prefilled from the session, so after a successful change the next visit shows the new
        // number.
        etPhone.setText(AppSession.UserSession.phone)
    }

    override fun setListener() {
        tvGetCode.setOnClickListener { showCaptchaIfPhoneValid() }
        tvConfirm.setOnClickListener { confirmChange() }
    }

    private fun showCaptchaIfPhoneValid() {
        val phone = etPhone.text.toString()
        val phoneHint = getString(R.string.hint_input_phone)
        // checkNotEmpty returns null when the text fails its check. The captcha dialog then never opens.
        phone.checkNotEmpty(phoneHint) ?: return
        showCaptchaDialog()
    }

    private fun showCaptchaDialog() {
        val captchaDialog = Dialog(this, R.style.comment_dialog)
        val layout = View.inflate(activity, R.layout.dialog_pic_code, null)
        // Forces the dialog content to 80% of screen width, e.g. 864 px on a 1080 px wide screen.
        layout.minimumWidth = (ScreenUtils.getScreenWidth() * 0.8).toInt()
        captchaDialog.setCancelable(true)
        captchaDialog.setContentView(layout)
        val imgCode = layout.findViewById<ImageView>(R.id.img_code)
        // The captcha image is requested for whatever number etPhone holds when the dialog opens.
        imgCode.loadNoCache("https://www.app-host.example" + String.format("/enCode/newverifyCode?phone=%s", etPhone.text.toString()))
        captchaDialog.show()

        //设置获取验证码圖片
        layout.findViewById<ImageView>(R.id.img_code).setOnClickListener {
            // Tapping the image reloads it, reading etPhone again at tap time.
            val imgCode = layout.findViewById<ImageView>(R.id.img_code)
            imgCode.loadNoCache("https://www.app-host.example" + String.format("/enCode/newverifyCode?phone=%s", etPhone.text.toString()))
        }

        layout.findViewById<Button>(R.id.tvLogin).setOnClickListener {
            val code = layout.findViewById<EditText>(R.id.etPicCode).text.toString()
            // An empty captcha keeps the dialog open; otherwise the request starts and the dialog
            // closes at once, without waiting for the result.
            if (TextUtils.isEmpty(code)) {
                Toast.makeText(this, "请输入图片验证码", Toast.LENGTH_SHORT).show()
            } else {
                sendChangeCode(code)
                captchaDialog.dismiss()
            }
        }
    }

    private fun sendChangeCode(picCode: String) {
        launchNet(
                getUserApi().getChangePhoneCodeAsync(etPhone.text.toString(), picCode),
                object : ToastDialogCallback<String>(dialog = dialog("发送中")) {
                    override fun onSuccess(result: String) {
                        ToastUtils.showShort(getString(R.string.send_success))
                        // The countdown on tvGetCode starts only after the server accepts the
                        // request.
                        CommonUtils.startTimer(tvGetCode, getString(R.string.get_code))
                    }
                })
    }

    // Created on first access and reused by both requests.
    private val api: UserApi by lazy {
        RetrofitClient.getInstance().create(UserApi::class.java)
    }

    private fun getUserApi(): UserApi = api

    // New phone and code must both pass checkNotEmpty before the request goes out. The old phone is not
    // checked here.
    private fun confirmChange() {
        etNewPhone.text.toString()
                .checkNotEmpty("请输入新手机号")
                ?.let {
                    etCode.text.toString()
                            .checkNotEmpty(getString(R.string.hint_input_code))
                            ?.let {
                                // The fields are read again here rather than using the lambda
                                // values; they hold the same text at this point.
                                launchNet(getUserApi().updateUserPhoneAsync(etPhone.text.toString(), etNewPhone.text.toString(), etCode.text.toString()),
                                        object : ToastDialogCallback<Any>() {
                                            override fun onSuccess(result: Any) {
                                                ToastUtils.showShort("修改成功")
                                                // The session phone changes only on success, before
                                                // finish() closes the screen.
                                                AppSession.UserSession.phone = etNewPhone.text.toString()
                                                finish()
                                            }


                                        }, scope)
                            }
                }
    }

    override fun hasToolbar(): Boolean {
        return true
    }
}
