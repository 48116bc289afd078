/*
 * Resets a password using a phone number and an SMS code. Tapping the get-code control first
 * checks the phone, then opens an image-captcha dialog whose image URL carries that phone. A
 * confirmed captcha is sent with the phone to request the SMS code, and success starts a countdown
 * on tvGetCode. The final submit validates phone, code and both password fields, sends phone, code
 * and the new password, and closes the screen on success. All three buttons route through onClick
 * by view id.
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
import com.valdevik.jsxt.loadNoCache
import com.valdevik.jsxt.R
import com.valdevik.jsxt.ToastDialogCallback
import com.valdevik.jsxt.api.UserApi
import com.valdevik.jsxt.core.RetrofitClient
import com.valdevik.jsxt.core.base.BaseActivity
import com.valdevik.jsxt.core.extension.checkNotEmpty
import com.valdevik.jsxt.core.extension.launchNet
import com.valdevik.jsxt.core.utils.CommonUtils
import kotlinx.android.synthetic.main.activity_forgot_pwd.*

class ForgotPwdActivity : BaseActivity() {
    override fun getContentView(): Int {
        return R.layout.activity_forgot_pwd
    }

    // super.onClick runs first, so the base class keeps its handling; ids not matched below are
    // ignored here.
    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.imgClose -> {
                finish()
            }
            R.id.tvGetCode -> {
                requestPhoneCode()
            }
            // Despite the id name, this button submits the password reset, not a registration.
            R.id.btRegister -> {
                submitRegister()
            }
        }
    }

    override fun setListener() {
        imgClose.setOnClickListener(this)
        tvGetCode.setOnClickListener(this)
        btRegister.setOnClickListener(this)
    }


    /**
     * 获取验证码
     * @param picCode
     */
    private fun sendPhoneCode(picCode: String) {
        // The phone is read again from etPhone at send time, so a number changed after the dialog
        // opened is the one sent with the captcha.
        launchNet(api.getForgotPhoneCodeAsync(etPhone.text.toString(), picCode), object : ToastDialogCallback<String>(dialog = dialog("发送中")) {
            override fun onSuccess(result: String) {
                ToastUtils.showShort(this@ForgotPwdActivity.getString(R.string.send_success))
                // The countdown starts only inside onSuccess, so a failed send leaves tvGetCode
                // untouched.
                CommonUtils.startTimer(tvGetCode, this@ForgotPwdActivity.getString(R.string.get_code))
            }
        })
    }


    //提交重置密码请求
    private fun submitRegister() {
        val phone = etPhone.text.toString().checkNotEmpty(getString(R.string.hint_input_phone))
        if (phone == null) return
        if (etCode.text.toString().checkNotEmpty(getString(R.string.hint_input_code)) == null) return
        if (etPwd.text.toString().checkNotEmpty(getString(R.string.hint_input_pwd)) == null) return
        if (etPwd2.text.toString().checkNotEmpty(getString(R.string.hint_confirm_password)) == null) return
        // Length is checked before the two fields are compared, so "12345" typed twice still fails
        // on length.
        if (etPwd.text.toString().length < 6) {
            ToastUtils.showShort(this.getString(R.string.tips_pwd_min_6))
            return
        }
        val pwd = etPwd.text.toString()
        val pwd2 = etPwd2.text.toString()
        if (pwd != pwd2) {
            ToastUtils.showShort(this.getString(R.string.tips_two_pwd_diff))
            return
        }
        // Fields are re-read instead of using phone and pwd, but nothing runs in between, so the
        // values are the ones validated; etPwd2 is used only for the match check.
        launchNet(api.forgotPwdAsync(etPhone.text.toString(), etCode.text.toString(), etPwd.text.toString()),
                object : ToastDialogCallback<String>(dialog = dialog(this.getString(R.string.dialog_register_loading))) {
                    override fun onSuccess(result: String) {
                        ToastUtils.showShort(this@ForgotPwdActivity.getString(R.string.change_success))
                        finish()
                    }
                })
    }


    //显示图片验证码对话框
    private fun showPicCodeDialog() {
        val dialog: Dialog
        //填充对话框的布局
        val layout: View
        // With no parent, the XML root's layout params are not applied; minimumWidth below forces
        // 80% of screen width, e.g. 1080 px gives 864.
        layout = View.inflate(activity, R.layout.dialog_pic_code, null)

        //初始化控件
        dialog = Dialog(this, R.style.comment_dialog)
        val btn_confirm = layout.findViewById<Button>(R.id.tvLogin)
        val img = layout.findViewById<ImageView>(R.id.img_code)
        layout.minimumWidth = (ScreenUtils.getScreenWidth() * 0.8).toInt()
        dialog.setCancelable(true)
        dialog.setContentView(layout)
        // The phone number in the query links the image to that number, and loadNoCache is used on
        // every load, including each refresh.
        img.loadNoCache("https://www.exam-portal.example" + String.format("/enCode/newverifyCode?phone=%s", etPhone.text.toString()))
        dialog.show()

        // Tapping the image reloads it with the current phone text, giving a fresh captcha.
        layout.findViewById<ImageView>(R.id.img_code).setOnClickListener {
            img.loadNoCache("https://www.exam-portal.example" + String.format("/enCode/newverifyCode?phone=%s", etPhone.text.toString()))

        }
        //确定
        btn_confirm.setOnClickListener {
            val picCode = layout.findViewById<EditText>(R.id.etPicCode)
            //提交验证码

            val code = picCode.text.toString()
            // An empty entry keeps the dialog open. Otherwise the code is sent and the dialog
            // closes before the result arrives, so a rejected captcha means tapping tvGetCode
            // again.
            if (TextUtils.isEmpty(code)) {
                val toast = Toast.makeText(this, "请输入图片验证码", Toast.LENGTH_SHORT)
                //调用其show()方法显示出来。
                toast.show()
            } else {
                sendPhoneCode(code)
                dialog.dismiss()
            }


        }
    }


    //验证码按钮点击发送
    private fun requestPhoneCode() {
        // The phone must be non-empty before the dialog opens because the captcha URL includes it;
        // the returned value only serves as this gate.
        val phone = etPhone.text.toString().checkNotEmpty(getString(R.string.hint_input_phone))
        if (phone == null) return
        showPicCodeDialog()
    }


    // Lazily created on first use, so the service is built only when a request is first made.
    private val api: UserApi by lazy { RetrofitClient.getInstance().create(UserApi::class.java) }

}
