/*
 * Drives a sign-up screen where the user fills in account, phone, SMS code and two password
 * fields, then submits them through UserApi. Getting the SMS code takes two steps:
 * validatePhoneForCode checks the phone, then showPicCodeDialog shows an image captcha for that
 * phone. Only after captcha text is entered does getPhoneCode request the SMS and start a
 * countdown on the send button. Both network calls go through launchNet with a ToastDialogCallback
 * that shows a loading dialog while the call runs. Flags in AppSession.UserSession decide at start
 * which optional views are visible.
 */
package com.valdevik.jsxt.main.activity

import android.app.Dialog
import android.graphics.Paint
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.valdevik.jsxt.AppSession
import com.valdevik.jsxt.R
import com.valdevik.jsxt.ToastDialogCallback
import com.valdevik.jsxt.loadNoCache
import com.valdevik.jsxt.api.UserApi
import com.valdevik.jsxt.bean.RegisterBean
import com.valdevik.jsxt.core.RetrofitClient
import com.valdevik.jsxt.core.base.BaseActivity
import com.valdevik.jsxt.core.extension.checkNotEmpty
import com.valdevik.jsxt.core.extension.launchNet
import com.valdevik.jsxt.core.extension.uiThread
import com.valdevik.jsxt.core.utils.CommonUtils
import kotlinx.android.synthetic.main.activity_register.*
import org.jetbrains.anko.startActivity

class RegisterActivity : BaseActivity() {

    /**
     * Creates the UserApi service once, on first use through getUserApi, so nothing is built
     * unless a request is made.
     */
    private val apiLazy = lazy { RetrofitClient.getInstance().create(UserApi::class.java) }

    override fun getContentView(): Int = R.layout.activity_register

    override fun initView() {
        // A tipsFlag of 0 hides the tips text, and any other value shows it.
        if (AppSession.UserSession.tipsFlag == 0){
            tv_tips.visibility = View.GONE
        }else{
            tv_tips.visibility = View.VISIBLE
        }
        // A companyFlag of 0 hides layout_zbdw and tv_cbdw together, and any other value shows
        // both.
        if (AppSession.UserSession.companyFlag == 0){
            layout_zbdw.visibility = View.GONE
            tv_cbdw.visibility = View.GONE
        }else{
            layout_zbdw.visibility = View.VISIBLE
            tv_cbdw.visibility = View.VISIBLE
        }
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.imgClose -> finish()
            R.id.tvGetCode -> validatePhoneForCode()
            R.id.btRegister -> submitRegister()
            R.id.tv_service -> {
                startActivity<UserAgreementActivity>()
            }
        }
    }

    override fun setListener() {
        imgClose.setOnClickListener(this)
        tvGetCode.setOnClickListener(this)
        btRegister.setOnClickListener(this)
        tv_service.setOnClickListener(this)
        // Assigning flags replaces every paint flag already set, which is why anti-aliasing is
        // switched back on right after.
        tv_service.paint.apply {
            flags = Paint.UNDERLINE_TEXT_FLAG
            isAntiAlias = true
        }
    }

    private fun validatePhoneForCode(){
        // checkNotEmpty yields null to abort; only the phone is required before asking for a captcha.
        etPhone.text.toString().checkNotEmpty(getString(R.string.hint_input_phone))?:return

        showPicCodeDialog()
    }

    /**
     * 注册
     */
    private fun submitRegister() {
        // The agreement checkbox is tested first, so an unchecked box blocks submission even when
        // every field is filled.
        if (!cb_agree.isChecked){
            ToastUtils.showShort("请先同意用户协议")
            return
        }
        // Fields are checked in screen order, and the first empty one aborts with its own hint.
        etAccount.text.toString().checkNotEmpty(getString(R.string.hint_input_account))?:return
        etPhone.text.toString().checkNotEmpty(getString(R.string.hint_input_phone))?:return
        etCode.text.toString().checkNotEmpty(getString(R.string.hint_input_code))?:return
        etPwd.text.toString().checkNotEmpty(getString(R.string.hint_input_pwd))?:return
        etPwd2.text.toString()
            .checkNotEmpty(getString(R.string.hint_confirm_password))?:return

        // Length is checked before the match, so a 5-character password gets the minimum-length
        // tip even when both fields agree.
        if (etPwd.text.toString().length < 6){
            ToastUtils.showShort(getString(R.string.tips_pwd_min_6))
            return
        }
        val pwd1: String = etPwd.getText().toString()
        val pwd2: String = etPwd2.getText().toString()
        if (!pwd1.equals(pwd2)) {
            ToastUtils.showShort(getString(R.string.tips_two_pwd_diff))
            return
        }
        // Values are read from the fields again at call time. On success the screen closes with a
        // toast, and on failure the callback reports the error.
        launchNet(
            getUserApi().registerAsync(etAccount.text.toString(), etPhone.text.toString(), etCode.text.toString(), etPwd.text.toString()),
            object : ToastDialogCallback<RegisterBean.Data>(dialog = dialog(getString(R.string.dialog_register_loading))) {
                override fun onSuccess(result: RegisterBean.Data) {
                    ToastUtils.showShort(getString(R.string.register_success))
                    finish()
                }
            }
        )
    }

    /**
     * 获取验证码
     */
    private fun getPhoneCode(picCode:String) {
        // The phone is read from the field now, not when the dialog opened, so an edit in between
        // changes which number gets the SMS.
        launchNet(getUserApi().getResgisterPhoneCodeAsync(etPhone.text.toString(),picCode),
            object : ToastDialogCallback<String>(dialog = dialog("发送中")) {
                override fun onSuccess(result: String) {
                    ToastUtils.showShort(getString(R.string.send_success))
                    // The countdown changes tvGetCode's text, so it is started through uiThread.
                    uiThread {
                        CommonUtils.startTimer(tvGetCode, getString(R.string.get_code))
                    }
                }
            })
    }

    private fun getUserApi(): UserApi {
        return apiLazy.value
    }

    private fun showPicCodeDialog() {
        // The dialog layout is at least 80% of the screen width, for example 864 px on a 1080 px
        // screen.
        val dialog = Dialog(this, R.style.comment_dialog)
        val layout: View = View.inflate(activity, R.layout.dialog_pic_code, null)
        layout.minimumWidth = (ScreenUtils.getScreenWidth() * 0.8).toInt()
        dialog.setCancelable(true)
        dialog.setContentView(layout)
        val img_code = layout.findViewById<ImageView>(R.id.img_code)
        val phone = etPhone.text.toString()
        // The captcha image is requested for the typed phone and loaded without cache, so each
        // load fetches a fresh image.
        val url = "https://www.training-site.example" + String.format("/enCode/newverifyCode?phone=%s", phone)
        img_code.loadNoCache(url)
        dialog.show()
        // Tapping the image reloads it for whatever phone is currently in etPhone, giving the user
        // a new captcha.
        img_code.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val img_code = layout.findViewById<ImageView>(R.id.img_code)
                val phone = etPhone.text.toString()
                val url = "https://www.training-site.example" + String.format("/enCode/newverifyCode?phone=%s", phone)
                img_code.loadNoCache(url)
            }
        })
        layout.findViewById<Button>(R.id.tvLogin).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val mEdit = layout.findViewById<EditText>(R.id.etPicCode)
                val picCode = mEdit!!.text.toString()
                // An empty captcha keeps the dialog open. Otherwise the SMS request starts and the
                // dialog closes without waiting for its result.
                if (TextUtils.isEmpty(picCode)) {
                    Toast.makeText(this@RegisterActivity, "请输入图片验证码", Toast.LENGTH_SHORT).show()
                } else {
                    getPhoneCode(picCode)
                    dialog.dismiss()
                }
            }
        })
    }
}
