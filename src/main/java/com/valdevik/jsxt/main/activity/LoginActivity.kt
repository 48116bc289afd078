/*
 * Logs in with account and password. On success it stores the whole reply in AppSession, marks the
 * session as logged in, opens MainActivity and closes this screen. The register and
 * forgot-password links open their own screens.
 */
package com.valdevik.jsxt.main.activity

import android.widget.EditText
import com.google.gson.Gson
import com.valdevik.jsxt.AppSession
import com.valdevik.jsxt.R
import com.valdevik.jsxt.ToastDialogCallback
import com.valdevik.jsxt.api.UserApi
import com.valdevik.jsxt.bean.UserBean
import com.valdevik.jsxt.core.RetrofitClient
import com.valdevik.jsxt.core.base.BaseActivity
import com.valdevik.jsxt.core.extension.checkNotEmpty
import com.valdevik.jsxt.core.extension.launchNet
import com.valdevik.jsxt.main.MainActivity
import org.jetbrains.anko.startActivity

class LoginActivity : BaseActivity() {
    private val api by lazy { RetrofitClient.getInstance().create(UserApi::class.java) }

    override fun getContentView() = R.layout.activity_login

    override fun setListener() {
        findViewById<android.view.View>(R.id.bt_login).setOnClickListener { login() }
        findViewById<android.view.View>(R.id.tv_register).setOnClickListener { startActivity<RegisterActivity>() }
        findViewById<android.view.View>(R.id.tv_forgot_pwd).setOnClickListener { startActivity<ForgotPwdActivity>() }
    }

    private fun login() {
        // A null from checkNotEmpty ends login before any request is made. The account is checked
        // before the password.
        val account = findViewById<EditText>(R.id.et_account).text.toString().checkNotEmpty("请输入账号") ?: return
        val password = findViewById<EditText>(R.id.et_password).text.toString().checkNotEmpty("请输入密码") ?: return
        // The dialog is made before the request and handed to the callback.
        val loading = dialog("登录中")
        launchNet(api.loginAsync(account, password), object : ToastDialogCallback<UserBean>(true, loading) {
            override fun onSuccess(t: UserBean) {
                // The whole reply is kept: the token and the user's details are read from it.
                AppSession.UserSession.userData = Gson().toJson(t)
                AppSession.UserSession.isLogin = true
                startActivity<MainActivity>()
                // finish removes the login screen, so Back from MainActivity does not return here.
                finish()
            }
        }, scope)
    }
}
